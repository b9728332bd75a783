/*
 * Implements Serializable without a serialVersionUID, so its stream id is computed from the class
 * and changes with its members; StockDetail fixes its own id.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 股聊天MQTTPublishMsg实体
 */

public class StockInfo implements Serializable {
	public String url;
	public List<StockDetail> data;

	public static class StockDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Abstract;
		public String RegTime;
		public String RID;
		public String URL;
		public String MTitle;
		public String FilePath;
		public String fromWhere;
	}

}
