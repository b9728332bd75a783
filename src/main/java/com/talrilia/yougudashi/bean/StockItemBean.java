/*
 * Holds one stock row and is the element type of the StockBankuaiInfo and StockZdBean lists.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 概念更多实体类
 */

public class StockItemBean {
	public String seccode;
	public String secname;
	public String price;
	public String zhangdie;
	public String zhangdiefu;
	public String date;
	public int istingpai;
	public String zhenfu;
}
