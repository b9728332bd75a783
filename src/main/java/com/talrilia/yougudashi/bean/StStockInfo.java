/*
 * Holds a registration time and a watch count, both as Strings.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 收益看涨等实体
 */

public class StStockInfo {

	public String RegTime;
	public String WatchCount;

}
