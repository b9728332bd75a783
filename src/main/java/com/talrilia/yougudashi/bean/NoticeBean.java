package com.talrilia.yougudashi.bean;

public class NoticeBean {

	public String HUserID;
	public String TID; // 直播教室号
	public String MID; // 直播视频号
	/**
	 * IsVideo is a string rather than a boolean, so compare its text with equals.
	 */
	public String IsVideo; // 是否视频
	public String Url; // 跳转地址

}
