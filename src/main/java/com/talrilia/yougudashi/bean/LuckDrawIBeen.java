package com.talrilia.yougudashi.bean;

/**
 * 是否显示抽奖按钮及抽奖方式
 */
public class LuckDrawIBeen {


    /**
     * DrawNum : 0
     * DrawType : 0
     * 0：没有抽奖
     * 1：可以进行移动端抽奖
     * 2：扫码抽奖
     */

    public String DrawNum;
    /**
     * Both are strings, so compare DrawType with "0", "1" or "2".
     */
    public String DrawType;
}
