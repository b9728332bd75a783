package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名师 直播间 观点 直播推荐
 *
 *
 */
public class MasterTeleRecoData {

    /**
     * UserID : 52	名师ID
     * TrueName : 移动段测试	名师昵称
     * UserImage : 名师头像
     * InteractUrl : ?=	聊天室授权码（在主播身份时候用）
     * PrivateChatUrl : ?=
     * PartCount : 3	下麦人员（应该是直播间人数）
     * ClickCount : 2	点赞数量
     * UserType : 3	用户类型
     * RoleID : 0	角色 班长2 名师0 班级两级 名师1
     * ThemeID : ?=	？这个东西用成我写的TID
     * Title : iOS短视频	直播间推荐标题
     * IsLive : 0	是否正在直播
     * IsClick : 1	是否点赞 1已赞 2未赞
     * LiveName : Null	？没用过 直播直播间名称
     * UserDesc : 名师个人描述	名师个人简介
     */

    public List<Data> data;

    /**
     * Inner, not static, so each Data needs a MasterTeleRecoData instance to be created.
     */
    public class Data {
        public String UserID;
        public String TrueName;
        public String UserImage;
        public String InteractUrl;
        public String PrivateChatUrl;
        public int PartCount;
        public int ClickCount;
        public int UserType;
        public int RoleID;
        public String ThemeID;
        public String Title;
        public int IsLive;
        /**
         * 1 means liked and 2 not liked; an unassigned int reads 0, which matches neither.
         */
        public int IsClick;
        public String LiveName;
        public String UserDesc;
        /**
         * FansCount is not in the sample above and reads 0 if it is never set.
         */
        public int FansCount;
    }
}
