/*
 * Plain data holder with public fields: a url and a list of Data entries, each describing one live
 * content item by ids, time, title, icon and text.
 */
package com.talrilia.yougudashi.util;

import java.util.List;

public class MsgNearInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public int MAXCID;
		/**
		 * 直播内容ID
		 */
		public String ContID;
		/**
		 * 直播日期
		 */
		public String RegTime;
		/**
		 * 直播主题
		 */
		public String Title;
		/**
		 * 图片地址
		 */
		public String Icon;
		public String CommName;
		/**
		 * 直播文字内容
		 */
		public String LiveContent;
		public int CommID;
	}
}
