/*
 * Holds ViewPager entries as an ArrayList of VPDetail items, each with an id, a link url, an image
 * url and a title.
 */
package com.talrilia.yougudashi.bean;

import java.util.ArrayList;

/**
 * 名称：ViewPager条目的实体类
 */
public class VPInfo {

    public ArrayList<VPDetail> data;

    public static class VPDetail {
        public String Id;
        public String LinkUrl;
        public String ImageUrl;
        public String Title;
    }
}
