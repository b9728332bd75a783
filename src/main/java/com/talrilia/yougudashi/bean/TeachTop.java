/*
 * Holds one flat media record with the same field names and types as TeleInfo.TeleDetail,
 * including SeeCount, IsPause and SortID as ints.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 在线教学广告实体
 */

public class TeachTop {

	public String MID;
	public String MTitle;
	public String Title;
	public String Type;
	public String MType;
	public String Contents;
	public int SeeCount;
	public int IsPause;
	public String RegUser;
	public String RegTime;
	public int SortID;
	public String FilePath;
	public String URL;
	public String TextStyle;
	public String Abstract;
	public String RID;

}
