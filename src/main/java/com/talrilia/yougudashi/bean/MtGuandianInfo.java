/*
 * Wraps a list of notes and a url; each note has title, time, content and id strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class MtGuandianInfo {

	public List<Data> data;
	public String url;

	public static class Data {
		public String NotesTitle;// 标题
		public String RegTime;// 发表时间
		public String NotesContent;// 内容
		public String NoteID;// 观点ID
	}
}
