/*
 * Holds quote rows in Table; every value is a String except the int istingpai.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 行情中心实体
 */

public class QuotesCenterBean {

	public List<Data> Table;

	public static class Data {
		public String seccode;
		public String secname;
		public String price;
		public String zhangdie;
		public String zhangdiefu;
		public int istingpai;
		public String zhenfu;
	}
}
