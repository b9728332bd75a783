/*
 * Holds one reply as flat fields tied to an interaction by InteractID, which TcTeleActData.Data
 * also carries; marked @Deprecated.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 主播电视间消息实体
 * @Deprecated
 */
@Deprecated
public class TcTeleActReplyData {

	public String ReplyID;
	public String InteractID;
	public String UserID;
	public String UserDesc;
	public String ReplyContent;
	public String UserImage;
	public int UserType;
	public int AuditState;
	public int RoleID;
	public String TrueName;
	public String RegTime;

}
