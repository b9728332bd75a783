/*
 * Pairs a url with a list of reminder records, each holding a question's fields and an answer's
 * fields in one flat row.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 问答提醒实体
 */

public class QuesRemindInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String RegTime;
		public String QuestionContent;
		public String QuestionID;
		public String RecordTime;
		public String AnswerDesc;
		/**
		 * The Que-prefixed fields form a second user profile next to the unprefixed one, each with
		 * its own role, id, name, type, description and image.
		 */
		public int QueRoleID;
		public String QueUserID;
		public String QueTrueName;
		public int QueUserType;
		public String QueUserDesc;
		public String QueUserImage;
		public String AnswerID;
		public int AuditState;
		public String TrueName;
		public int UserType;
		public String UserImage;
		public String AnswerRecord;
		public int HeardCount;
		public int ClickCount;
		public int IsClick;
		public String AnsUserID;
		public int IsListen;
		public int IsPers;
		/**
		 * ListenExpend is an int, so it reads 0 when unset rather than null.
		 */
		public int ListenExpend;
		public String UserDesc;
		public int RoleID;
	}
}
