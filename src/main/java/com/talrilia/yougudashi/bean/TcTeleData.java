/*
 * Pairs a url with a list of room records, each combining room fields, two url strings and the
 * host's profile.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 电视直播间
 */
public class TcTeleData {

    public String url;
    public List<Data> data;

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing TcTeleData.
     */
    public class Data {
        public String ThemeID;
        public String RoleID;
        public int UserType;
        /**
         * IsLive, IsClick and ClickCount are ints reading 0 when unset, while PartCount is a
         * String.
         */
        public int IsLive;
        public String PartCount;
        public String InteractUrl;
        public String PrivateChatUrl;
        public String RegTime;
        public int IsClick;
        public int ClickCount;
        public String Title;
        public String TrueName;
        public String UserDesc;
        public String UserIntro;
        public String UserImage;
        public String LiveName;
        public String LiveContent;
        public String UserID;
    }
}
