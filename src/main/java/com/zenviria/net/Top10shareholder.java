package com.zenviria.net;

/** One of the ten largest holders: name, share of the total in %, and its change ("不变", "+1000"...). */
public class Top10shareholder {
	private String name, change;
	private double pct;
	public String getName() { return name; }
	public String getChange() { return change; }
	public double getPct() { return pct; }
}
