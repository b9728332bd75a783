/*
 * Holds one answer as flat fields; the counters HeardCount and ClickCount and the flags IsClick,
 * IsListen and IsPers are ints reading 0 when unset.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 问答提问答案实体
 */

public class QuesAskAnswerInfo {

	public String AnswerID;
	public String UserID;
	public String TrueName;
	public int UserType;
	public String UserImage;
	public String UserDesc;
	public String AnswerDesc;
	public String RecordTime;
	public int HeardCount;
	public int ClickCount;
	public String AnswerRecord;
	public int IsClick;
	public int IsListen;
	public int IsPers;
	public String RegTime;

}
