/*
 * Holds a list of note entries, each a flat record of String fields only; the list stays null
 * until assigned, so check it before iterating.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 笔记直播实体类
 */

public class NoteInfo {

	public List<NoteInfoDetail> data;

	public static class NoteInfoDetail {
		public String NoteName;
		public String State;
		public String Profit_number;
		public String Success_number;
		public String Per_number;
		public String CurrenProfit;
		public String DayOne;
		public String DayTwo; 
		public String Title;
		public String Planday;
	}
}
