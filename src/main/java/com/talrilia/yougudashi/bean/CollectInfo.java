package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectInfo {
    public String url;

    /**
     * SeeCount : 阅读数（默认@个看过）
     * ClickCount : 1 点赞数
     * UserImage : 用户头像
     * RoleID : 2 用户角色（0普通成员 1班长 2名师）
     * TrueName : 用户真实姓名
     * UserType : 3 用户类型
     * ImageUrl : 拼接好的直播图片链接
     * RegTime : 收藏时间
     * Title : 收藏类型（短图文 视频 资料 问答）
     * IsClick : 是否点赞 1已点赞 2未点赞
     * MTitle : 标题
     * PostContent : 帖子内容
     * CollectionID : 收藏类型
     * ID : 直播室的ID
     * PostImg : 帖子图片
     * PostID : 帖子id
     */

    public List<Data> data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 2L;
        public String PostID;
        public String PostImg;
        /**
         * Here 1 means liked and 2 means not liked; an unassigned int reads 0, which is neither.
         */
        public int IsClick;
        /**
         * SeeCount is held as a string while the other counts are ints.
         */
        public String SeeCount;
        public int ClickCount;
        public String UserImage;
        public int RoleID;
        public String ImageUrl;
        public String TrueName;
        public int UserType;
        public String RegTime;
        public String CollectionID;
        public String FilePath;

        public String MTitle;
        public String Title;
        public String ID;
        
        public String PostTitle;
        public String PostContent;
        
        public String UserID;
        /**
         * Both read 0 when absent, so guard any aspect-ratio division that uses them.
         */
        public  int ImageW;
        public  int ImageH;
        public int ReadCount;
        public int ReplyCount;
        
        
        
    }
}
