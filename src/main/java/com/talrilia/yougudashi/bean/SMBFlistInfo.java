/*
 * Holds a list of symbols, each with a list of name-value Field pairs.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 个股详情数据实体
 */

public class SMBFlistInfo {

	public List<Data> list;

	public static class Data {
		public String symbol;
		public String name;
		public String decimal;
		public List<Field> field;

		/**
		 * Field nests two levels deep, so outside code names it SMBFlistInfo.Data.Field.
		 */
		public static class Field {
			public String name;
			public String value;
		}
	}
}
