/*
 * Flat quote record of five string fields, including code and price.
 */
package com.talrilia.yougudashi.bean;

public class LingZhangBean {
	public String secname;
	public String zhangdie;
	public String seccode;
	public String zhangdiefu;
	public String price;
}
