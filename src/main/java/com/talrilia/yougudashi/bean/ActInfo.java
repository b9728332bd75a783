/*
 * Holds a list of entries with id, image URL, link URL and title.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 活动广告页
 */
public class ActInfo {
	public List<Data> data;

	public static class Data{
		public int Id;
		public String ImageUrl;
		public String LinkUrl;
		public String Title;
	}
}
