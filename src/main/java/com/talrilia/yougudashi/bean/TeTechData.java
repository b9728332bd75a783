/*
 * Holds a list of schedule entries, each with a course name, String start and end times, and a
 * host profile.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 电视直播间头部轮播实体
 */
public class TeTechData {

    public List<Data> data;

    public static class Data {
        public String UserID;
        public String CourseName;
        public String StartTime;
        public String EndTime;
        public String RoleID;
        public int UserType;
        public String UserImage;
        public String UserName;
    }
}
