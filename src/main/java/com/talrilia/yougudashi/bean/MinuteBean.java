/*
 * Rows under Table, all floats; a float is exact only up to 16777216, so larger Vol values round.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class MinuteBean {
	public List<MinuteListBean> Table;

	public static class MinuteListBean {
		public float per;
		public float MHPrice;
		public float MPrice;
		public float MWPrice;
		public float Vol;
		public float MLPrice;
	}
}
