/*
 * Holds a url and a list of course Data entries, each a flat record of class, video and user
 * fields.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名称：课程的实体信息类
 *
 */
public class VideoBeen {
	public String url;
	public List<Data> data;

	public static class Data {
		public String ClassContent;
		public String ClassDesc;
		public String ClassID;
		public String ClassImage;
		public String DelFlag;
		public String EntityKey;
		public String EntityState;
		public String IsPay;
		public String lessonID;
		public String RegTime;
		/**
		 * StuCount, like every other field here, is a String, so it has to be parsed before any
		 * arithmetic.
		 */
		public String StuCount;
		public String TYVideoUrl;
		public String UserID;
		public String UserImage;
		public String UserName;
		public String VideoUrl;
	}

	
}
