package com.zenviria.net;

/** A stock of a concept word. */
public class StockWordList {
	private String seccode, name;
	public String getSeccode() { return seccode; }
	public String getName() { return name; }
}
