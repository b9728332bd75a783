package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

public class NearBranchInfo {

	public String url;
	public List<Data> data;

	public class Data implements Serializable{
		/**
		 * Changing this id stops previously serialized Data objects from deserializing.
		 */
		private static final long serialVersionUID = 2l;
		public String RegTime;// "2016-01-05 07:54:06",发布日期
		public String RID;// 77, 主见
		public String RegUser;//  "2号账号", 发布人
		public int SeeCount;// 173, 阅读数量
		public String FilePath;// "http://203.0.113.12:501/Img/t/1602083.mp4", 视频地址
		public String URL;// 网页地址
		public String Title;// 标题
		public String Abstract;// 简介
		public String Contents;// null, 内容
		public int MType;
		public int TextStyle;// 1, 
		public String SortID;// 00000002,暂时无用
		/**
		 * Here 0 means live and 1 review; an unassigned int also reads 0, which is live.
		 */
		public int IsPause;// 直播状态  0直播  1回顾
		public int Type;// 3, 3最新资讯 4最新公告 5最新锦囊 6精彩策略
		public String MTitle;// 最新资讯, 班级名称
		public String MID;// "267", 班级id
		public String UserID;// "12", 名师id
	}
}
