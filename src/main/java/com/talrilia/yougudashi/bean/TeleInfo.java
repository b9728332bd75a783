/*
 * Pairs a url with a list of text entries; TeleDetail has the same fields and types as TeachTop,
 * and both lists and Strings stay null until assigned.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 电视直播文字播报实体
 */
public class TeleInfo {

    public String url;
    public List<TeleDetail> data;

    public static class TeleDetail {
        public int SeeCount;
        public String Contents;
        public String RegTime;
        public String RegUser;
        public int IsPause;
        public int SortID;
        public String Abstract;
        public String RID;
        public String Type;
        public String MID;

        public String MTitle;
        public String FilePath;
        public String URL;
        public String MType;
        public String TextStyle;
        public String Title;


    }
}
