/*
 * Holds a list of records that each carry a single Date string.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 赛时间实体
 */

public class SsTimeBean {

	public List<Data> data;

	public static class Data {
		public String Date;
	}

}
