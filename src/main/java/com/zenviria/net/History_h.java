/*
 * Back-adjusted counterpart of History with _h suffixed names, while volume stays unsuffixed;
 * read-only, with an unset number 0 and an unset date null.
 */
package com.zenviria.net;

/** One daily bar with back-adjusted (后复权) prices. */
public class History_h {
	private String date;
	private double open_h, price_h, high_h, low_h, yclose_h, vol;
	public String getDate() { return date; }
	public double getOpen_h() { return open_h; }
	public double getPrice_h() { return price_h; }
	public double getHigh_h() { return high_h; }
	public double getLow_h() { return low_h; }
	public double getYclose_h() { return yclose_h; }
	public double getVol() { return vol; }
}
