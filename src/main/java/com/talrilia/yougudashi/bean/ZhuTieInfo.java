/*
 * Four plain String fields; the @Deprecated mark makes the compiler warn wherever the class is
 * used.
 */
package com.talrilia.yougudashi.bean;

/**
 * demo的实体类,实际使用中不用此类
 *
 */

@Deprecated
public class ZhuTieInfo {
    public String name;
    public String title;
    public String content;
    public String date;
}
