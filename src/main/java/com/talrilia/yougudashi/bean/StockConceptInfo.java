/*
 * Holds rows in Table, each with String price values and a nested LingZhangBean in lingzhangmodel
 * that stays null unless assigned.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 概念实体类
 */

public class StockConceptInfo {

	public List<Data> Table;

	public static class Data {
		public String seccode;
		public String secname;
		public String price;
		public String zhangdie;
		public String zhangdiefu;
		public String date;
		public LingZhangBean lingzhangmodel;
		public String zhenfu;
	}

}
