/*
 * Read-only daily bar with no setters; an unset number reads 0 and an unset date null. yclose is
 * the previous close, vol the volume.
 */
package com.zenviria.net;

/** One daily bar, unadjusted (price = close). */
public class History {
	private String date;
	private double open, price, high, low, yclose, vol;
	public String getDate() { return date; }
	public double getOpen() { return open; }
	public double getPrice() { return price; }
	public double getHigh() { return high; }
	public double getLow() { return low; }
	public double getYclose() { return yclose; }
	public double getVol() { return vol; }
}
