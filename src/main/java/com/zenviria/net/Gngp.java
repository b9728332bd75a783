package com.zenviria.net;

/** A board (industry, concept or region) a stock belongs to. */
public class Gngp {
	private String symbol, name;
	public String getSymbol() { return symbol; }
	public String getName() { return name; }
}
