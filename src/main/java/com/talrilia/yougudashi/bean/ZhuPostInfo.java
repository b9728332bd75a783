/*
 * Holds a url and a list of post Data entries, each combining a post's title, content, image,
 * counters and audit state with its author's user fields.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名称：贴子信息的实体类
 *
 */
public class ZhuPostInfo {
    public String url;
    public List<Data> data;

    public static class Data {
        public int AuditState;
        public int ClickCount;
        /**
         * ImageH and ImageW are ints, kept apart from the PostImg string beside them.
         */
        public int ImageH;
        public int ImageW;
        public int IsClick;
        public String PostContent;
        public String PostID;
        public String PostImg;
        public String PostTitle;
        public String PostTypeID;
        public int ReadCount;
        public String RegTime;
        public int ReplyCount;
        public int RoleID;
        public String SortID;
        public String TrueName;
        public String UserDesc;
        public String UserID;
        public String UserImage;
        public int UserType;
    }
}
