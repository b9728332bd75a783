/*
 * Pairs a url with a list of reply records joined with author profile fields; PostTypeID is a
 * String here, though PostDetailInfo and PostTypeInfo store it as an int.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 帖子评论对回复者实体
 */

public class ReplyPostAnsInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String UserID;
		public String PostTypeID;
		public String ReplyPostID;
		public String PostID;
		public String RegTime;
		public String ReplyPostContent;
		public String ReplyPostImg;
		public int ImageW;
		public int ImageH;
		public int ClickCount;
		public int IsClick;
		public int AuditState;
		public int RoleID;
		public String TrueName;
		public String UserDesc;
		public int UserType;
		public String UserImage;
	}
}
