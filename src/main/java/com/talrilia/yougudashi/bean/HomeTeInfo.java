/*
 * Wraps a list of entries, each an int ID and title.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class HomeTeInfo {

	public List<Data> data;
	public static class Data{
		public int ID;
		public String Title;
	}

}
