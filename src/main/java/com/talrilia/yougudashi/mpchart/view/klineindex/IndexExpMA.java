/*
 * Smoothing helpers for the chart indicators: a weighted moving average, an exponential moving
 * average in double and float forms, and a plain trailing-window mean. The calc_ and clac_ methods
 * seed the output with the first input value. They then feed each previous output back into the
 * EMA step, so every result depends on all earlier ones and dst must be filled in index order.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KPoints;

public class IndexExpMA 
{
	/**
	 * Keeps (iLen-weight)/iLen of the previous value and adds weight/iLen of the new one; with
	 * iLen 3, weight 1, previous 60 and current 90 the result is 40 + 30 = 70.
	 */
	double QuoteLvKIndex_calcSMA(float fPrePrice, double dCurPrice, int iLen, float weight)
	{
		return fPrePrice*(iLen - weight)/iLen  + dCurPrice*(weight/iLen);
	}

	/**
	 * EMA step with smoothing factor 2/(fLen+1); with fLen 12, previous 10 and current 23 it gives
	 * (110 + 46)/13 = 12.
	 */
	public double calcEMA_f(double fPrePrice, double dCurPrice,float fLen)
	{
		return (fPrePrice*(fLen-1)+dCurPrice*2.0)/(1+fLen);
	}
	public float calcEMA_fd(float fPrePrice, float dCurPrice,float fLen)
	{
		return (fPrePrice*(fLen-1)+dCurPrice*2.0f)/(1.0f+fLen);
	}
	/**
	 * Mean of the cnt values ending at iPos inclusive, or 0 when the window would start before
	 * index 0.
	 */
	public double calcMA_d(double[] arraydob, int iPos, int cnt)
	{
		int iStart = iPos - cnt + 1;
		double daver = 0;
		if (iStart < 0)
		{
			return 0;
		}
		else
		{
			for (int i = iStart; i <= iPos; ++i)
			{
				daver += arraydob[i];
			}
		}
		return (float) (daver/cnt);
	}
	public double calcMA_d(KPoints[] arraydob, int iPos, int cnt)
	{
		int iStart = iPos - cnt + 1;
		double daver = 0;
		if (iStart < 0)
		{
			return 0;
		}
		else
		{
			for (int i = iStart; i <= iPos; ++i)
				daver += arraydob[i].m_fCurPrice;
		}
		return (float) (daver/cnt);
	}	
	/**
	 * The count arrives as a float and the loop runs while i < iDataLen, so dst must hold at least
	 * that many entries; a count below 1 leaves dst untouched.
	 */
	public boolean calc_f(float[] array,double[] dst, float iDataLen,float dEMA)
	{
		if (iDataLen < 1)	return true;
		dst[0] = array[0];
		for(int i=1;i<iDataLen;i++)
		{
			dst[i] = calcEMA_f(dst[i-1],array[i],dEMA);
		}
		return true;
	}

	public boolean calc_fd(float[] array,float[] dst, float iDataLen,float dEMA)
	{
		if (iDataLen < 1)	return true;
		dst[0]=array[0];
		for(int i=1;i<iDataLen;i++)
		{
			dst[i] = calcEMA_fd(dst[i-1],array[i],dEMA);
		}
		return true;
	}

	public boolean clac_f( KData dd,double[] dst, float iDataLen,float dEMA)
	{
		if (iDataLen < 1)	return true;
		dst[0]=dd.m_KPoints[0].m_fCurPrice;
		for(int i=1;i<iDataLen;i++)
			dst[i] = calcEMA_f(dst[i-1],dd.m_KPoints[i].m_fCurPrice,dEMA);
		return true;
	}

	public boolean clac_f(KData dd,float[] dst, float iDataLen,float dEMA)
	{
		if (iDataLen < 1)	return true;
		dst[0]=dd.m_KPoints[0].m_fCurPrice;
		for(int i=1;i<iDataLen;i++)
			dst[i] = calcEMA_fd(dst[i-1],dd.m_KPoints[i].m_fCurPrice,dEMA);
		return true;
	}
}
