/*
 * Candle rows under Table with float prices; VOL is an int, so it holds volumes up to 2147483647.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class KlBean {
	public List<KlDetailBean> Table;

	public static class KlDetailBean {
		public int Date;// 时间戳 1382583600
		public float OPrice;// 开盘价 12.39
		public float CPrice;// 收盘价 12.26
		public float HPrice;// 最高价 12.39
		public float LPrice;// 最低价 12.21
		public int VOL;// 成交量 68958000
	}
}
