/*
 * Pairs a url with a list of user records; in Data only IsClick is an int, reading 0 when unset
 * while the other fields read null.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 在线教学
 */

public class PlayTeachInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String UserID;
		public String TrueName;
		public String RoleID;
		public String UserType;
		public String ClickCount;
		public int IsClick;
		public String UserDesc;
		public String UserImage;
	}
}
