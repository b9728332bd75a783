/*
 * Pairs a url with a list of records that merge a reply, its author and the post it belongs to
 * into one flat row.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 回复或者点击实体
 */

public class ReplyPostInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String ReplyPostID;
		public String UserID;
		public String TrueName; // 评论人昵称
		public int UserType; // 评论人身份
		public String UserImage; // 评论人头像
		public String UserDesc; // 身份描述
		public int RoleID; // 还是身份
		public String ReplyPostContent; // 评论内容
		public String ReplyPostImg; // 评论图片
		public String RegTime; // 评论时间
		public String ReplyUserID; // 发贴人
		public String ReplyTrueName; // 发贴人昵称
		/**
		 * ClickCount, IsClick, ReadCount, AuditState and the image sizes are ints, so absent
		 * values read 0 rather than null.
		 */
		public int ClickCount;
		public int IsClick;
		public String PostID; 
		public String PostTitle;
		public String PostContent;
		public String PostImg;
		public int ReplyCount; // 评论次数
		public int AuditState;
		public int ReadCount;
		public int ImageW;
		public int ImageH;
	}
}
