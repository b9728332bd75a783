package com.zenviria.net;

/** A board's quote: code, name and change in %. */
public class NListzxsj {
	private String symbol, name;
	private double increase;
	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public double getIncrease() { return increase; }
}
