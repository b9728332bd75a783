/*
 * One day of that reply: its date, previous close, price, open and the day's minutes, each with
 * its time in HHMM form.
 */
package com.zenviria.net;

import java.util.List;

/** One day of the five-day minute reply. */
public class NWrsj {
	private String date;
	private double yclose, price, open;
	private List<Minute> minute;
	public String getDate() { return date; }
	public double getYclose() { return yclose; }
	public double getPrice() { return price; }
	public double getOpen() { return open; }
	public List<Minute> getMinute() { return minute; }
}
