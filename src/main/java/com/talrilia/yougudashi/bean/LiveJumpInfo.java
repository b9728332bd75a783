/*
 * Flat record of ids, URLs, titles and flags; every field is a String, including IsVideo, isLive
 * and IsHLight, so flag checks compare text, not ints.
 */
package com.talrilia.yougudashi.bean;

public class LiveJumpInfo {
	public String PartCount;
	public String ImageUrl;
	public String LiveContent;
	public String UserImage;
	public String RegTime;
	public String ThemeID;
	public String PrivateChatUrl;
	public String IsVideo;
	public String LiveTitle;
	public String ContID;// 列表的ID
	public String MID;// 观点ID
	public String UserID;
	public String isLive;
	public String InteractUrl;
	public String IsHLight;
	public String TrueName;
	public String HUserID;//直播室ID
	public String TID;// 老师id
	
	public String Title;
	public String VideoUrl;

}
