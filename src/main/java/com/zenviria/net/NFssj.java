package com.zenviria.net;

import java.util.List;

/** Intraday reply for one stock: previous close, latest price and today's minutes. */
public class NFssj {
	private double yclose, price;
	private List<Minute> minute;
	public double getYclose() { return yclose; }
	public double getPrice() { return price; }
	public List<Minute> getMinute() { return minute; }
}
