/*
 * Holds a list of follow relations and a url; each entry pairs a user's profile fields with
 * AttentionID and AttentionUserID, ids kept as strings while UserType and RoleID are ints.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class AttentionTea {


    /**
     * TrueName : 真实姓名
     * UserID : 50
     * UserImage : 用户头像
     * UserType : 3
     * AttentionID : 94
     * AttentionUserID : 49
     * RoleID : 0
     */

    public List<Data> data;

    public String url;

    public static class Data {
        public String TrueName;
        public String UserID;
        public String UserImage;
        public int UserType;
        public String AttentionID;
        public String AttentionUserID;
        public int RoleID;
    }

	
}
