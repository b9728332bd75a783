/*
 * Holds one post's fields with its author's profile fields beside them in a single flat record;
 * counters and flags are ints reading 0 when unset, while ImageH and ImageW are Strings, unlike
 * the int sizes in PostTypeInfo.Data.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 帖子详情
 */

public class PostDetailInfo {

	public String UserID;
	public String PostID;
	public String PostTitle;
	public String PostContent;
	public int PostTypeID;
	public String PostImg;
	public String ImageH;
	public String ImageW;
	public String RegTime;
	public int ClickCount;
	public int IsClick;
	public int CollectCount;
	public int ReadCount;
	public int ReplyCount;
	public int AuditState;
	public int SortID;
	public String TrueName;
	public int UserType;
	public String UserDesc;
	public String UserImage;
	public int IsAtt;
	public int RoleID;
	public String ReplyPostID;

}
