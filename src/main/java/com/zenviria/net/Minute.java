package com.zenviria.net;

/** One minute of a day's chart: time as HHMM (931 = 09:31), price, cumulative volume, average price. */
public class Minute {
	private int time;
	private double price, vol, avprice;
	public int getTime() { return time; }
	public double getPrice() { return price; }
	public double getVol() { return vol; }
	public double getAvprice() { return avprice; }
}
