/*
 * Wraps a list of entries with title, time, text, two counters and a state, all strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class HomeInfo {
	public List<homeInfoDetail> data;

	public static class homeInfoDetail {
		public String Title;
		public String Time;
		public String Context;
		public String ReadNumer;
		public String zambiaNumer;
		public String State;
	}
}
