/*
 * Holds version update details: version strings, an int code, a description, a url and an int
 * forcible flag.
 */
package com.talrilia.yougudashi.bean;

/**
 * 名称：版本更新的实体类
 *
 */
public class UpdateInfo {
    public String version;
    public int versionCode;
    public String versionName;
    public String description;
    public String url;
    public int forcible;
}
