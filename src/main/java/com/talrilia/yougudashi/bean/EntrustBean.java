package com.talrilia.yougudashi.bean;

import java.util.List;

public class EntrustBean {
	public List<EntrustItemBean> data;

	public static class EntrustItemBean {
		/**
		 * Held as a string, so compare it with "1" and "0", not with ints.
		 */
		public String bs;// 1意味着买 0意味着卖
		public String num;// 数量
		public String price;// 价格
		public String name;// 名字
		public String state;// 状态
		public String freeze;// 剩余
		public String date;// 时间
	}
}
