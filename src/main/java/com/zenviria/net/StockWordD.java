package com.zenviria.net;

/** A tag row: the word, its leading stock's name and that stock's change in %. */
public class StockWordD {
	private String searchkey, name, increase;
	public StockWordD(String searchkey, String name, String increase) { this.searchkey = searchkey; this.name = name; this.increase = increase; }
	public String getSearchkey() { return searchkey; }
	public String getName() { return name; }
	public String getIncrease() { return increase; }
}
