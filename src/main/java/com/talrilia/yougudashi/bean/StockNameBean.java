/*
 * Pairs a url with a list of stock name, code, price and time records, all as Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 猜你想搜索到股票名称实体
 */

public class StockNameBean {
	public String url;
	public List<Data> data;
	public static class Data {
		public String RegTime;
		public String CreateDate;
		public String StockName;
		public String StockCode;
		public String Price;
	}
}
