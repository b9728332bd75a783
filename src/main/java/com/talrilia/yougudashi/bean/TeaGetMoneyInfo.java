/*
 * Holds a list of records with three amounts, all stored as Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 收益实体类
 */

public class TeaGetMoneyInfo {

	public List<Data> data;

	public static class Data {
		public String PLCount;
		public String SumMoney;
		public String TodayMoney;
	}

}
