/*
 * Wraps a url and a list of stock decision entries, all string fields.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class MtCelueInfo {
	public String url;
	public List<Data> data;

	public static class Data {

		/**
		 * StockCode股票代码 000001 StockName股票简称
		 */

		public String StockName;// 平安银行
		/**
		 * A String keeps leading zeros; as a number, 000001 would become 1.
		 */
		public String StockCode;// 000001
		public String DecisionID;// 决策ID
		public String Positions;// 持仓占计划仓位的百分比 20
		public String InDate;// 录入时间
		public String DecisionDesc;// 描述
	}
}
