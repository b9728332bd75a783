/*
 * Pairs a url with a list of reminder records; each Data carries two parallel user profiles, one
 * unprefixed and one Tea-prefixed, each with its own id, name, role, type, image and time field.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 帖子提醒实体
 */

public class PostRemindInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String ReplyID;
		public String PostID;
		public String PostTitle;
		public String UserID; // 提问人UserID
		public String TrueName; // 提问人名称
		public String RoleID;
		public int UserType;
		public String UserImage;  // 提问人头像
		public String ReplyPostID;
		public String TeaUserID; // 回复人ID
		public String TeaTrueName; // 回复人名称
		public String TeaRoleID; 
		public int TeaUserType; 
		public String TeaUserImage;  // 回复人头像
		public String ReplyPostContent; 
		public String Contents; // 回复文本
		/**
		 * IsAnswer and the two user types are the only ints here, so they read 0 when unset.
		 */
		public int IsAnswer; // 是否语音
		public String RegTime; // 时间
		public String TeaRegTime; // 回复时间
	}
}
