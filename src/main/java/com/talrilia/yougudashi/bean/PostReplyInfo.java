/*
 * Pairs a url with a list of reply records, each of which may nest one ReplyAnsInfo in
 * TeaReplyPost.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 帖子评论实体
 */

public class PostReplyInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String ReplyPostID;
		public String UserID;
		public String RegTime;
		public String ReplyPostContent;
		public String ReplyPostImg;
		public int ClickCount;
		public int IsClick;
		public int AuditState;
		public String TrueName;
		public int UserType;
		public String UserImage;
		public int RoleID;
		/**
		 * Stays null unless assigned, so check it before reading any of its fields.
		 */
		public ReplyAnsInfo TeaReplyPost;
	}

	/**
	 * Carries its own ReplyPostID, the same field name Data uses, plus its own click counter and
	 * flag as ints.
	 */
	public static class ReplyAnsInfo {
		public String ReplyID;
		public String UserID;
		public String TrueName;
		public int UserType;
		public String UserImage;
		public int RoleID;
		public String ReplyPostID;
		public String Contents;
		public String RegTime;
		public int ClickCount;
		public int IsClick;
	}
}
