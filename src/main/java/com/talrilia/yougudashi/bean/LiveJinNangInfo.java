package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 直播间成员的 锦囊 这里每页都有加载更多按钮
 *
 */
@Deprecated
public class LiveJinNangInfo {


	public List<Data> data;

    /**
     *这个节点可能会为空
     */
    public String url;

	public static class Data{

        public String TipID;

        public String TipDesc;
		public String TipTitle;
		public String TipUrl;
		
		/**
		 * Per the note below, 0 is unclicked, 1 clicked and 2 missing; an unassigned int also
		 * reads 0.
		 */
		public int IsRead;
        /**
		 * 是否被阅读 0未点击我 1点击过 2 锦囊不存在
		 */

        public String RegTime;

		public String TipContent;
		public String TipType;
//		☆锦囊类型 Files直接显示文件地址  Pic图片地址  Link文件链接地址  ChatLink直播间聊天室地址
        public String IntegNum;
        /**
		 * 所需积分可能为空 大于0情况为可领取积分锦囊
		 */
	}
}
