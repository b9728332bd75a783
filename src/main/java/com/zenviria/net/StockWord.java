package com.zenviria.net;

import java.util.List;

/** A concept word with the stocks that lead it (first = leading stock). */
public class StockWord {
	private String name;
	private List<StockWordList> list;
	public String getName() { return name; }
	public List<StockWordList> getList() { return list; }
}
