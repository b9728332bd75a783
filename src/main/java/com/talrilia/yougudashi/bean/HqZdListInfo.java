/*
 * Rows arrive under the key Table; every field is a String except the int istingpai flag.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class HqZdListInfo {

	public List<Data> Table;

	public static class Data {
		public String date;
		public String price;
		public String zhangdiefu;
		public String secname;
		public String zhangdie;
		public String zhenfu;
		public int istingpai;
		public String seccode;
	}
}
