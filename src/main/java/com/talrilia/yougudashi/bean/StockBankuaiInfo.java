/*
 * Holds one Table object rather than a list, with String summary values and a gegulist of
 * StockItemBean entries; gegulist stays null until assigned.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 板块实体类
 */

public class StockBankuaiInfo {
	public Table Table;
	public static class Table {
		public String seccode;
		public String secname;
		public String price;
		public String zhangdie;
		public String zhangdiefu;
		public String zhenfu;
		public String pingpan;
		public String shangzhang;
		public String xiadie;
		public List<StockItemBean> gegulist;
	}
}
