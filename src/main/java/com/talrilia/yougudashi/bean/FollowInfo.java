/*
 * Holds a url and a list of entries, each a content and name.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 关注 标签 
 */
public class FollowInfo {
	public String url;
	private List<FollowDetail> data;

	public static class FollowDetail {
		public String Content;
		public String Name;
	}
}
