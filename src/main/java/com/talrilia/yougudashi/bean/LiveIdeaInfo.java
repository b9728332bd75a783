/*
 * Wraps a list of serializable product records plus a url; each record merges the seller's profile
 * with the product's name, pricing, dates and sale flags.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课程 直播观点
 *
 */
public class LiveIdeaInfo {


	public List<Data> data;
    public String url;



    public static class Data implements Serializable {
        /**
         * Bumping this version makes earlier serialized Data records unreadable.
         */
        private static final long serialVersionUID = 3L;

		public String UserID;
        public String TrueName;
        public String UserImage;
        public String UserDesc;
        public int UserType;
        public int RoleID;

        public String TipName;
        public String TipDesc;
        public String TipUrl;

        public String PresaleTime;
        public String IsForever;
        public String RegTime;
        public String TipID;
        public String Deadline;
        public String Feature;
        public String CapacityCircle;
        public String Painter;
        /**
         * Price and Unit are strings, so any arithmetic must parse Price first.
         */
        public String Price;

        public String UpdateFrequency;

        public String Icon;
        public String FansCount;
        public String IsPer;

        public String UserIntro;

        public String PartCount;

        /**
         * PurID is the only int among the product fields apart from the display flags ActTag,
         * IsRun and IsSale.
         */
        public int PurID;

        public String Permission;
        public String Unit;

        public String days;
        public String Risktip;
        public String RecordReview;
        /**
		 * 活动内容标识 0不需要显示 1活动
		 */
        public int ActTag;
        
        public int IsRun;// 是否上架 1上架 0下架
		public int IsSale;// 购物车按钮 1正常显示 0 按钮不可用
		

    }

}
