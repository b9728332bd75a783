/*
 * Holds a url and a list of Data entries, each a flat record of theme and user fields, with no
 * behaviour.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class ThemeLive {
    public List<Data> data;
    public String url;

    public static class Data {
        public int ActTag;
        public int ClickCount;
        public String InteractUrl;
        public int IsClick;
        public int IsLive;
        public int PartCount;
        public String PrivateChatUrl;
        public String RegTime;
        /**
         * RoleID and UserType are Strings here, but ints in UserBean and ZhuPostInfo.
         */
        public String RoleID;
        public int ThemeID;
        public String Title;
        public String TrueName;
        public String UserDesc;
        public String UserID;
        public String UserImage;
        public String UserIntro;
        public String UserType;
    }
}
