package com.talrilia.yougudashi.bean;

import java.util.List;

public class TaInteractInfo {
	public String url;
	public List<Data> data;

	public static class Data {
		/**
		 * The three ids are ints, while TeaID and UserID are strings. Unset ints read as 0.
		 */
		public int ReplyID; // 回复Id
		public int PostID; // 帖子Id
		public String PostTitle; // 帖子标题
		public String TeaID; // 发贴人用户名
		public String TName; // 发贴人昵称
		public String TUserImage; // 发贴人头像URL
		public String UserID; // 回复人用户名
		public String TrueName; // 回复人昵称
		public String UserImage; // 回复人头像URL
		public int ReplyPostID; // 回复者Id
		public String ReplyPostContent; // 回复人提问内容
		public String Contents; // 发贴人回复内容
		public String RegTime; // 回复时间
	}
}
