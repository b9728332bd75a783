/*
 * Flat record of six string fields including a message, time and URL.
 */
package com.talrilia.yougudashi.bean;

public class JiFenInfo {

	public String Msg;
	public String RegTime;
	public String Url;
	public String NewJf;
	public String IsDown;
	public String WatchCount;
}
