/*
 * Pairs a url with a list of interaction records, each nesting one TcTeleActReplyData in Reply;
 * both classes are @Deprecated.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 电视直播间
 * @Deprecated
 */
@Deprecated
public class TcTeleActData {

	public String url;
	public List<Data> data;

	public class Data {
		public String InteractID;
		public int RoleID;
		public String ThemeID;
		public String InterContent;
		public int UserType;
		public String TrueName;
		public int AuditState;
		public String UserImage;
		public String UserDesc;
		public String RegTime;
		public String UserID;
		/**
		 * Stays null unless assigned, so check it before reading the reply.
		 */
		public TcTeleActReplyData Reply;
	}
}
