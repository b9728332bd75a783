package com.zenviria.kview;

/** One minute: price, average price, volume of that minute and its time label ("09:31"). */
public class MinPoint {
	public float m_fCurPrice, m_fAvgPrice;
	public double m_nVol;
	public String m_nMinuteNum;
}
