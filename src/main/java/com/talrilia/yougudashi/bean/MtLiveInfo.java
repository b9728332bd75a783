package com.talrilia.yougudashi.bean;

import java.util.List;

public class MtLiveInfo {
	public String url;

	public List<Data> data;

	/**
	 * Static nested; all four fields are strings, so no numeric checks apply.
	 */
	public static class Data {
		public String LiveTitle;
		public String LiveContent;// 0 不显示 1 显示 一般都显示
		public String RegTime;// 时间 2015-08-07 15:39
		public String LiveID;// 有想我就处理 没想我就不处理
	}
}
