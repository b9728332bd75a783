/*
 * Pairs a url with a list of user records and is marked @Deprecated; AnswerCount and AppUserInfoID
 * are ints, while UserType is a String.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 搜索实体
 * @Deprecated
 */
@Deprecated
public class SearchInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public int AppUserInfoID;
		public String UserID;
		public String TrueName;
		public String UserType;
		public int AnswerCount;
		public String UserDesc;
		public String UserImage;
	}

}
