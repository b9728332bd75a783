package com.talrilia.yougudashi.bean;

import java.util.List;

public class LiveRoomJumpInfo {

	public List<Data> data;


	/**
	 * NoticeType is a string, so compare it with "1" to "11" rather than with ints.
	 */
	public static class Data {
		public String RegTime;
		public String UserImage;
		public String ActivityUrl;
		public String TrueName;
		public String Contents;
		public String NoticeType;// 1直播间 2名师集合 3名师帖子 4名师回顾 5名师课程 6 图文观点 7商品购买 8 外链 9资讯 10悬浮直播间 11公告

        public String IsVideo;
        public String MID;
        public String NoticeID;


        public String HUserID;// 课程id
        public String TID;

        public String Name;
        public String moduleID;
        
	}
}
