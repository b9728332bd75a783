/*
 * Wraps a single Data object, not a list; its ContentVal is the push result, while the other
 * fields are strings.
 */
package com.talrilia.yougudashi.bean;

public class IdeaPushInfo {

	public Data data;

	public static class Data {
		public int ContentVal;// 1 推送成功 0推送失败
		public String EntityState;
		public String RegTime;
		public String EntityKey;
		public String TeaID;
		public String SendID;
		public String UserID;
		public String IsAtt;
	}
}
