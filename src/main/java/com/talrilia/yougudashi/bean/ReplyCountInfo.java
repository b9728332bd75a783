/*
 * Holds a post type name with its post and reply counts, all as Strings.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 帖子统计
 */

public class ReplyCountInfo {

	public String PostTypeName;
	public String PostCount;
	public String ReplyPostCount;

}
