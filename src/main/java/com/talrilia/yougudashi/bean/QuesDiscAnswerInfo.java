/*
 * Pairs a url with a list of discussion answer items, each holding discussion fields plus a
 * topic's content and owner id; marked @Deprecated, so every use draws a compiler warning.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 问答答案实体
 * @Deprecated
 */
@Deprecated
public class QuesDiscAnswerInfo {

	public String url;
	public List<QuesDiscAnswerItem> data;

	public static class QuesDiscAnswerItem {
		public String DiscussionID;
		public String UserID;
		public String TopicID;
		public String DiscussionDesc;
		public String DiscussionRecord;
		/**
		 * HeardCount is an int but ReadCount is a String, so the two counters need different
		 * handling when read or compared.
		 */
		public int HeardCount;
		public String ReadCount;
		public String RecordTime;
		public String RegTime;
		public String UserDesc;
		public String RoleID;
		public String TrueName;
		public int UserType;
		public String UserImage;
		public String TopicContent;
		public String TopicUserID;
		public int IsListen;
		public int ClickCount;
		public int IsClick;
	}
}
