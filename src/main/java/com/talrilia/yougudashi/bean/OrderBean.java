/*
 * Pairs a url string with a list of order records; both fields stay null until assigned, and the
 * int fields TID, PurID and IsPay read 0 when unset.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 申请记录
 */

public class OrderBean {

	public String url;
	public List<Data> data;

	/**
	 * Data is a non-static inner class, so each instance needs an enclosing OrderBean to be
	 * created.
	 */
	public class Data implements Serializable {

		private static final long serialVersionUID = 3L;
		public String OrderID;
		public String UserID;
		public int TID;
		public int PurID;
		public String TeaID;
		public String TrueName;
		public String RegTime;
		public String CommName;
		public String Deadline;
		public String Price;
		public String Monthly;
		public int IsPay;
		public String PayType;
		public String OrderCode;
	}
}
