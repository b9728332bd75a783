package com.talrilia.yougudashi.bean;

import java.util.List;

public class InfoInfo {
	
	public String url;

	public List<Data> data;

	/**
	 * TypeID picks the layout; values outside 1 to 6 match none of the listed styles.
	 */
	public static class Data {
		public String Week;
		public String Icon;
		public String DetailUrl;
		public int ReadCount;
		public int IsShow;// 0 无要求不显示 1 显示 2显示详情
		public String Id;
		public String InfoMsgContent;
		public String Date;// 如果是周聚焦的日期
		public String Title;// 是周预告 日聚焦
		public String Abstract;// 内容根据不同条项目显示不同的内容
		public int TypeID;// 显示样式1 周聚焦 2日聚焦 3机会 4风险 5日点评 6周预告
	}
}
