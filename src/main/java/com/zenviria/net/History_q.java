/*
 * Forward-adjusted counterpart of History with _q suffixed names and the same plain vol;
 * read-only, with an unset number 0 and an unset date null.
 */
package com.zenviria.net;

/** One daily bar with forward-adjusted (前复权) prices. */
public class History_q {
	private String date;
	private double open_q, price_q, high_q, low_q, yclose_q, vol;
	public String getDate() { return date; }
	public double getOpen_q() { return open_q; }
	public double getPrice_q() { return price_q; }
	public double getHigh_q() { return high_q; }
	public double getLow_q() { return low_q; }
	public double getYclose_q() { return yclose_q; }
	public double getVol() { return vol; }
}
