/*
 * Holds a single Data record, not a list, for one VIP subscription.
 */
package com.talrilia.yougudashi.bean;

/**
 * 名称：VIP内参订阅详情的实体类
 *
 */
public class VipPushInfo {

    public Data data;

    public static class Data {
        public String UserID;
        public String Type;
        public String CommID;
        public String RegTime;
        public String Deadline;
        public String EntityState;
        public String EntityKey;
        /**
         * HotTipsVal, ContentVal and TtacticsVal are the only int fields; the rest are Strings.
         */
        public int HotTipsVal;
        public int ContentVal;
        public int TtacticsVal;
        public String SendID;
        public String IsMethod;
    }
}
