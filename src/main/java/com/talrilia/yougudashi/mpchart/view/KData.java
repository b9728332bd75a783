package com.talrilia.yougudashi.mpchart.view;

/** The candles KLine draws. */
public class KData {
	public KPoints[] m_KPoints;
	public int kPointsLen;
	public int DecimalNum;
}
