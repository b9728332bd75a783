/*
 * Rows come under Table; Date is a long, unlike KlBean's int Date, and the indicator values are
 * floats.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class JinKLineBean {

	public List<Data> Table;

	public class Data {
		public long Date;// 日期
		public float MoreEnergyLines;// 多方能量线（橘色)
		public float EmptyEnergyLines;// 空方能量线（蓝色）
		public String Symbol;
		public float Angel;// 天使低于50买，大于50卖
		public float Devil;// 魔鬼无论高于低于50信号强烈的时候发出指令
	}

}
