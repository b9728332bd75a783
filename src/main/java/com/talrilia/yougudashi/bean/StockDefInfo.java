/*
 * Holds rows in Table whose fields match StockItemBean minus date and match QuotesCenterBean.Data
 * exactly.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 新闻详情实体类
 */

public class StockDefInfo {
	public List<Data> Table;

	public static class Data {
		public String seccode;
		public String secname;
		public String price;
		public String zhangdie;
		public String zhangdiefu;
		public String zhenfu;
		public int istingpai;
	}
}
