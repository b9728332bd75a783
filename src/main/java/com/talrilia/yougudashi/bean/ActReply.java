package com.talrilia.yougudashi.bean;

/**
 * 短视频 评论列表
 */
public class ActReply {
	public String TrueName;
	public String UserImage;
	public String ReplyContent;//	评论内容
	public int RoleID;
	public int UserType;
	public String UserID;
	/**
	 * An int left unassigned reads 0, which means unreviewed, not the stated default of 1.
	 */
	public int AuditState;//	审核状态 0未审核 1 审核通过 2审核不通过 默认1
	public String RegTime;//	回复时间
	public int InteractID;//	短视频id
	public String UserDesc;
	public int ReplyID;
}
