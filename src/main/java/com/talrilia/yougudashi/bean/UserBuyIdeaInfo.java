/*
 * Wraps a list of Data entries, each only a UserID and a TrueName.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * 名称：购买观点的用户的实体类
 *
 */
public class UserBuyIdeaInfo {
    public List<Data> data;

    public static class Data {
        public String TrueName;
        public String UserID;
    }
}
