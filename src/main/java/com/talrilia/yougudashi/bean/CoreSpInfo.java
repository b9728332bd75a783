/*
 * Flat record with an int Pid and string name, price and dates.
 */
package com.talrilia.yougudashi.bean;

/**
 * 核心商品
 * 
 */
public class CoreSpInfo {
	public int Pid;
	public String Name;
	public String price;
	public String RegTime;
	public String DeadLine;
	public String util;
}
