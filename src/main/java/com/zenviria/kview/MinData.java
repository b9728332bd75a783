package com.zenviria.kview;

/** The minute points a chart draws; room for five days (WMinChart.MAX_NUM). */
public class MinData {
	public MinPoint[] minPoints = new MinPoint[1205];
	public int minPointsLen;
	public float m_fPreClosePrice, m_ftodayOpenPrice;
	public int DecimalNum;
}
