/*
 * Read by HqZdListAdapter, which shows the name, the price to two places and increase as a signed,
 * coloured percentage.
 */
package com.zenviria.net;

/** A board member's quote. */
public class Plate {
	private String symbol, name;
	private double price, increase;
	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public double getPrice() { return price; }
	public double getIncrease() { return increase; }
}
