package com.talrilia.yougudashi.bean;

import java.util.List;

public class MsgJnInfo {

	public String url;
	public List<Data> data;

	public static class Data {
		public String Abstract;
		/**
		 * TipName holds the message type code as a string, for example "3".
		 */
		public String TipName;// 消息类型类型 0 * 1 交易接口 2 资讯 3名师观点 4名师直播 5名师集合 6名师贴子 7名师回顾8 选择设置计算公式
		public String TipTitle;// 消息内容标题 可能是标题
		public int TipID;
		public int MAXCID;
		public String TrueName;
		public String UserID;
		public String RegTime;
		
		public String UserImage;
		public String HotTipID;
	}
}
