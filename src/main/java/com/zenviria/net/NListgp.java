package com.zenviria.net;

/** A search hit: code and name. */
public class NListgp {
	private String symbol, name;
	public String getSymbol() { return symbol; }
	public String getName() { return name; }
}
