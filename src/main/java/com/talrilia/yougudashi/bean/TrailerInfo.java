/*
 * Wraps a list of Data entries, each holding a course name, start and end times and user details,
 * all as Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名称：课程预告的实体类
 *
 */
public class TrailerInfo {
    public List<Data> data;

    public static class Data {
        public String CourseName;
        public String EndTime;
        /**
         * IsLive is a String here, while ThemeLive.Data declares it as int.
         */
        public String IsLive;
        public String RoleID;
        public String StartTime;
        public String UserID;
        public String UserImage;
        public String UserName;
        public String UserType;
        public String Wings;
    }
}
