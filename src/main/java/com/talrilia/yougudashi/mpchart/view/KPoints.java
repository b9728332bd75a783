package com.talrilia.yougudashi.mpchart.view;

/** One KLine candle: prices, moving averages, volume, and its date (m_nDate; m_nDate2 = day of an intraday bar). */
public class KPoints {
	public float m_fOpenPrice, m_fHighPrice, m_fLowPrice, m_fCurPrice, m_nM5Price, m_nM10Price, m_nM20Price;
	public long m_lVol;
	public int m_nDate, m_nDate2;
}
