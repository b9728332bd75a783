/*
 * Holds one question with separate answerer and asker ids plus a single set of profile fields.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 问答提问实体
 */

public class QuesAskQuestionInfo {

	public String AnsUserID;
	public String QueUserID;
	public String QuestionContent;
	public String TrueName;
	public String UserDesc;
	public int RoleID;
	public String UserImage;
	public int UserType;

}
