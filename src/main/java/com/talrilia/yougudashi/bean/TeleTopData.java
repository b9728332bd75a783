/*
 * Holds one session record as Strings, except LivePrefer, an int reading 0 when unset; LiveType is
 * a String, so checks against its values must compare strings.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 老师历史列表
 */
public class TeleTopData {

    public int LivePrefer; // 是否私密聊天
    public String Title;
    public String LiveType; // 直播类型，1=在线直播，2=录播，过去栏目为1
    public String LiveUrl; // 直播视频流地址或者取值为1=5时的视频回放地址
    public String LiveID; // 开播人ID
    public String TimeSpan; // 时长
    public String Speech;
    public String Wings;
    public String LiveDesc;
    public String StartTime; // 开始时间
    public String CourseName;
    public String NeteaseUrl;
    public String LiveCode; // 包括名称+时间

}
