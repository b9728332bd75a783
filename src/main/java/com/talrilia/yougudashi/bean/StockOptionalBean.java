/*
 * Pairs a url with a list of saved stock records; SortID and IsShare are ints reading 0 when
 * unset, and the rest are Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 自选股实体类
 */

public class StockOptionalBean {

	public String url;
	public List<Data> data;

	public static class Data {
		public String UserID;
		public String StockName;
		public String StockCode;
		public String FreeReason;
		public String OptionalStockID;
		public int SortID;
		public String RegTime;
		public int IsShare;
	}
}
