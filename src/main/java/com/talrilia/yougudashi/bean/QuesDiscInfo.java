/*
 * Pairs a url with a list of discussion items and is marked @Deprecated, so every use draws a
 * compiler warning.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 问答实体
 * @Deprecated
 */
@Deprecated
public class QuesDiscInfo {

	public String url;
	public List<QuesDiscItem> data;

	public static class QuesDiscItem {
		public String UserID;
		public String TopicID;
		public String DiscussionDesc;
		public String DiscussionID;
		public String DiscussionRecord;
		/**
		 * HeardCount and ClickCount are Strings here, while QuesDiscAnswerItem keeps them as ints,
		 * so values need converting when copied between the two.
		 */
		public String HeardCount;
		public String ReadCount;
		public String ClickCount;
		public String RecordTime;
		public String RegTime;
		public String RoleID;
		public String TrueName;
		public String UserDesc;
		public int UserType;
		public String UserImage;
		public String TopicContent;
		public int ReplyCount;
		public int IsListen;
		public int AuditState;
	}

}
