/*
 * Pairs a url with a list of purchase records; Data is a non-static inner class, so creating one
 * needs an enclosing TaSilkBagBean instance.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 TA私密丝袋
 */
public class TaSilkBagBean {
	public String url;
	public List<Data> data;

	public class Data {
		public int PurID;
		public String TipID;
		public String UserID;
		public String TipName;
		public String RegTime;
		public String Deadline;
		public String IsForever;
		public int IsExpire;
		public String PresaleTime;
		public String Permission;
		public String Icon;
		public int ActTag;
	}
}
