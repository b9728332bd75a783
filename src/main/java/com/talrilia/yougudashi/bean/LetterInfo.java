package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 底部直播 我的订阅 的数据
 *
 *
 */
public class LetterInfo {

	
	public List<Data> data;
	public String url;

	public static class Data implements Serializable {


		private static final long serialVersionUID = 5l;
		/**
		 * An int, so the sample 00000001 becomes 1 and its leading zeros are dropped.
		 */
		public int SortID;// 00000001, 分类 暂无
		public int MID;// 1085,短图文id
		public String TID;// 30,名师id
		public String TrueName;// 真实姓名
		public String UserImage;// 头像
		public String LiveTitle;// 标题后面会删除标题
		/**
		 * 详情地址
		 */
		public String DynID;

		/**
		 * IsVideo is an int here, though other beans hold it as a string.
		 */
		public int IsVideo;
		/**
		 * 阅读数
		 */
		public int ReadCount;// 0阅读数
		public int ClickCount;// 0点赞
		public int PushNum;
		/**
		 * 发布时间
		 */
		public String RegTime;// 2015-12-05 02:49:36 发布时间

		public String ImageUrl;

		public String Title;// 内容标题

		public String Abstract;
		public String UserID;// 30,老师id

		public String CID;

		public String Contents;
		public String InteractUrl;
		public String PrivateChatUrl;
		
		public int IsLive;//是否正在直播 1正在直播0不直播
		
	}
}
