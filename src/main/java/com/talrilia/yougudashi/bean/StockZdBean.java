/*
 * Holds one Table object with three StockItemBean lists, each null until assigned.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 涨跌幅实体类
 */

public class StockZdBean {

	public Data Table;

	public static class Data {
		public List<StockItemBean> zhangfubang;
		public List<StockItemBean> diefubang;
		public List<StockItemBean> zhenfubang;
	}

}
