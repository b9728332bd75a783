package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * "code":0,"message":"查询成功","data":
 * 热点标签下面的购买逻辑偶
 * 
 * Abstract 标题
 * Tags 标签(数字，不用转换String类型)
 * ReadCount 阅读数
 * TipImg 图片地址
 * IsClick 是否点赞 1已点赞，2未点赞
 * ClickCount 点赞次数
 * ReplyCount 回复数
 * RegTime发布时间
 * 
 *
 */
public class IdeaBuyBeen {


    /**
     * TipTitle : 微利策略额
     * TipID : 126
     * RoleID : 0
     * SortID : 00000002
     * UserID : 49
     * TrueName : test测试
     * UserImage : 用户头像
     * UserType : 3
     * TipImg : 图片地址
     * TipContent : 社么东西
     * ReadCount : 2
     * ClickCount : 1
     * AuditState : 1 审核 1已审核 0未审核
     * IsClick : 1
     * Abstract : 策略简述 沙发沙发沙发沙发沙发沙发沙发沙发沙发
     * Tags : 标签
     * ImageW : 1
     * ImageH : 0
     * HotTipID : 1000000000
     * ReplyCount : 回复数量
     * scClick 点击数量
     * PurID 金额
     * RegTime : 2015-08-07 15:41:47
     */

    public String url;
    /**
     * 这个属性是 默认图片信息的
     */
    public List<Data> data;

    public static class Data {
        public String TipTitle;
        public String TipID;
        public String RoleID;
        public String SortID;
        public String UserID;
        public String TrueName;
        public String UserImage;
        public String UserType;
        public String TipImg;
        public String TipContent;
        public String ReadCount;
        public int ClickCount;
        /**
         * AuditState is a string, so compare it with "1" for reviewed rather than with an int.
         */
        public String AuditState;
        /**
         * 1 means liked and 2 not liked, per the header; an unassigned int reads 0.
         */
        public int IsClick;
        public String Abstract;
        /**
         * An int, matching the header note that Tags needs no String conversion.
         */
        public int Tags;
        public int ImageW;
        public int ImageH;
        public String RegTime;

        public String HotTipID;
        
        public int ReplyCount;
        public int scClick;
        /**
         * Held as an int, so only whole amounts fit here.
         */
        public int PurID;
        
        
    }
}
