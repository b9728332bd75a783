package com.talrilia.yougudashi.bean;

import java.util.List;

public class LessonReviewBean {
	

	public List<Data> data;
	public String url;


	public static class Data {
		public String RegTime;// "2015-11-29",
		public String TrueName;// 名师姓名
		public String UserImage;// 名师头像
		public String ImageUrl;// 封面
		public String ChatUrl;// 聊天直播间
		public String LiveUrl;// 直播间
		public int ReadCount;// 副本
		public int IsPause;// 是否暂停 1 直播暂停 0 直播正常

		/**
		 * An int, so the sample 00000002 arrives as 2 and its leading zeros are lost.
		 */
		public int SortID;// 00000002 ？分类
		public String PLID;// 回顾id
		public String UserID;// 名师id
		public String Title;// 标题
		
		/**
		 * 支付状态(回顾)，同课程列表中IsPay
		 * 1未支付，2已支付，取值同课程列表中IsPay
		 */
		public int PayState;
		public String ReviID;// 观点ID
	}
}
