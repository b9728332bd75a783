/*
 * Holds one flat record; PositionID, DelFlag and EntityState are ints, while RegistrationBean
 * keeps DelFlag and EntityState as Strings.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 看涨选股实体类
 */

public class StrategyInfo {

	public int PositionID;
	public String PositionPro;
	public String StrongPlate;
	public String ShortPlot;
	public String GoodPlate;
	public String LongPlot;
	public String EntityKey;
	public String RegTime;
	public int DelFlag;
	public int EntityState;

}
