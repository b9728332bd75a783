package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 关注
 */
public class AskFocBeen {

    /**
     * RoleID : 0
     * UserID : 49
     * TrueName : test测试
     * UserImage : 用户头像
     * UserType : 3
     * UserDesc : 股声大哭
     * AnswerCount : 0
     * AppUserInfoID : 2
     * IsAtten : 1  0不关注/1已关注/2两人互粉
     * QuesExpend : 0
     * ClassID : 49
     * ListenExpend : 1
     * Focus : 买进谷歌
     * IsClick : 1
     * ClickCount : 2
     * UserLabel : 关注标签
     * FocusID : 关注ID
     * FansCount : 粉丝数量
     * RecomImgUrl : 图片地址
     */

    public List<Data> data;
 
    public String url;//后台分配的实名认证的url
	/**
	 * One entry per user, with fields named exactly as in the key list above.
	 */
	public static class Data {
        public int RoleID;
        public String UserID;
        public String TrueName;
        public String UserImage;
        public int UserType;
        public String UserDesc;
        public int AnswerCount;
        public String AppUserInfoID;
        /**
         * Three states, not a boolean: 2 is mutual following, so checking only for 1 misses users
         * who are followed.
         */
        public int IsAtten;
        public int QuesExpend;
        public String ClassID;
        public int ListenExpend;
        public String Focus;
        public int IsClick;
        public int ClickCount;
        public String UserLabel;
        public String FocusID;
        public int FansCount;
        public String RecomImgUrl;
    }

}
