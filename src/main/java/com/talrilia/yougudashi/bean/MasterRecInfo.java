package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名师推荐的Mode
 * 
 * 
 */
public class MasterRecInfo {

	/**
	 * UserImage：用户头像
	 * AnswerCount：应答数量
	 * AppUserInfoID：用户表主见
	 * Qu esExpend：应答价格默认 钻石
	 * UserDesc老师简介
	 * UserType类型
	 * UserID：用户ID
	 * TrueName真实姓名
	 * RoleID：角色类型
	 */

	public List<Data> data;
	public String url;

	/**
	 * Static nested, so entries are created without a MasterRecInfo instance.
	 */
	public static class Data {

		public String UserImage;
		/**
		 * AnswerCount is a string while QuesExpend below is an int.
		 */
		public String AnswerCount;
		public String AppUserInfoID;
		/**
		 * 应答价格(默认 钻石)
		 */
		public int QuesExpend;
		public String UserDesc;
		public int UserType;
		public String UserID;
		public String TrueName;
		public int RoleID;
	}
}
