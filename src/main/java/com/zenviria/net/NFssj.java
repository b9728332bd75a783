package com.zenviria.net;

import java.util.List;

/** Intraday reply for one stock: previous close, latest price, open and today's minutes. */
public class NFssj {
	private double yclose, price, open;
	private List<Minute> minute;
	public double getYclose() { return yclose; }
	public double getPrice() { return price; }
	public double getOpen() { return open; }
	public List<Minute> getMinute() { return minute; }
}
