/*
 * Wraps a list of question-and-answer records plus a url string; each record joins the question,
 * its answer, the answerer's profile and the asker's profile.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的提问 我的回答 我的偷听
 *
 */
public class AskQuestionInfo {


	public List<Data> data;
	public String url;

	public static class Data implements Serializable {

		/**
		 * Fixes the stream version for serialized Data records; changing it makes previously
		 * serialized records fail to deserialize.
		 */
		private static final long serialVersionUID = 3L;
		public String QuestionID;

		public String QuestionContent;
		public String RegTime;

		public String AnswerID;
		public String AnswerRecord;

		public String AnswerDesc;
		public String RecordTime;
		public int AuditState;
		public String AnsUserID;
		public int RoleID;
		public int UserType;
		public String TrueName;
		public String UserImage;
		public String UserDesc;
		public int ClickCount;
		/**
		 * 1：未点赞 2：已点赞
		 */
		public int IsClick;
		public int HeardCount;
		/**
		 * 0：不屏蔽 1：屏蔽
		 */
		public int IsPers;
		/**
		 * Fields prefixed Que describe the asker, while AnsUserID and the unprefixed profile
		 * fields above describe the answerer.
		 */
		public String QueUserID;
		public String QueTrueName;
		/**
		 * 偷听价格
		 */
		public int ListenExpend;
		public String QueUserImage;
		public String QueUserDesc;
		/**
		 * 0用户 2名师
		 */
		public int QueUserType;
		public String RID;
		public int QueRoleID;
		/**
		 * 1未偷听，2已经偷听
		 */
		public int IsListen;
	}
}
