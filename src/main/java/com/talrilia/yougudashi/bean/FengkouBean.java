/*
 * Wraps a list of non-static inner Data records, so each instance needs an enclosing FengkouBean;
 * EntityKey is typed Object, so its value must be cast before use.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class FengkouBean {
	public List<Data> data;


	public class Data {
		public String HotName2;
		public String HotTitle;
		public int Rate;//当前持续性
		public String Persistence;//之前持续性
		public String RegTime;
		public String HotName1;
		public Object EntityKey;
		public String HotDesc;
		public String HotCode1;
		public int DelFlag;
		public String HotCode2;
		public int EntityState;
		public String WindGap;
		public int HotID;

	}
}
