/*
 * Wraps a list of entries with name, content, comment, user, date and title strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class DiscussInfo {

	public List<Data> data;

	public static class Data {
		public String DName;
		public String DContent;
		public String Comment;
		public String UserName;
		public String Date;
		public String DTitle;
	}
}
