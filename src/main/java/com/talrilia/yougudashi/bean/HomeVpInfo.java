/*
 * Wraps a list of serializable entries linking a person, an activity and its image, URL and
 * description; IsVideo is text while IsFull is an int.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

public class HomeVpInfo {

	public List<Data> data;
	
	public static class Data implements Serializable{
		private static final long serialVersionUID = 2l;
		public String MID;
		public String TrueName;
		public String TID;
		public String ActivityID;
		
		public String HUserID;
		public String UserImage;
		
		public String IsVideo;
		public String RegTime;
		public String ActivityImage;
		public String ActivityUrl;
		public String ActivityDesc;
		public int IsFull;
	}

}
