package com.zenviria.net;

/** A board row of the profile tab; nr is the text shown, e.g. "银行(1.23%)". */
public class Jksj {
	private String symbol, name, nr;
	public Jksj(String symbol, String name, String nr) { this.symbol = symbol; this.name = name; this.nr = nr; }
	public String getNr() { return nr; }
}
