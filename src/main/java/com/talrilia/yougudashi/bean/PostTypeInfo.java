/*
 * Pairs a url with a list of post summaries that flatten post and author fields into one record;
 * ImageW and ImageH are ints here, so a missing size reads 0, whereas PostDetailInfo keeps them as
 * Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 帖子列表实体
 */

public class PostTypeInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String PostID;
		public String PostTitle;
		public String PostContent;
		public int PostTypeID;
		public String PostImg;
		public int ImageW;
		public int ImageH;
		public String RegTime;
		public int ClickCount;
		public int IsClick;
		public int CollectCount;
		public int ReadCount;
		public int ReplyCount;
		public int AuditState;
		public int SortID;
		public int RoleID;
		public String UserID;
		public String TrueName;
		public int UserType;
		public String UserDesc;
		public String UserImage;
	}
}
