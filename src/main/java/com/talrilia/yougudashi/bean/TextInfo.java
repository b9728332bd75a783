/*
 * Pairs a url with a list of Serializable content records that carry a fixed serialVersionUID.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 咨询实体
 */
public class TextInfo {

    public String url;
    public List<Data> data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Field names match TeleInfo.TeleDetail, but SeeCount, IsPause and SortID are Strings and
         * RID and MID are ints, so values need converting when moved between the two.
         */
        public String SeeCount;
        public int RID;
        public String Contents;
        public String RegTime;
        public String RegUser;
        public String IsPause;
        public String SortID;
        public String Abstract;
        public int MID;
        public String Type;
        public String MTitle;
        public String FilePath;
        public String URL;
        public String MType;
        public String TextStyle;
        public String Title;
    }
}
