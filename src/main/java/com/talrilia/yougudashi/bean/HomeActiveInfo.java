/*
 * Wraps a list of activity entries whose ActType picks the destination while ActUrl, ThemeID,
 * InteractUrl and PrivateChatUrl carry the targets; Data is a non-static inner class, so each
 * instance needs an enclosing HomeActiveInfo.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 首页活动
 *
 */
public class HomeActiveInfo {

	public List<Data> data;

	public class Data{
		public String ActTitle;
		public int ActType;//1直播、2回顾、3资讯

		public String ThemeID;
		
		public String ActUrl;
//		ActType=1,进直播间
//		ActType=2，进回顾
//		ActType=3，进资讯

		public String UserID;
		public String TrueName;
		public String InteractUrl;
		public String PrivateChatUrl;
		public String Title;
		
		
		public int IsLive;
		public int ClickCount;
		
		public int ActTag;
		//0不需求显示 1直播 2回顾 3资讯
	}
}
