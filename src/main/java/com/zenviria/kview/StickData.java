/*
 * Plain mutable holder for one candle that KLineView reads: high and low set the vertical range,
 * close against open picks the colour, close against last gives the change, and count draws the
 * volume bars and readout.
 */
package com.zenviria.kview;

/** One candle of the K-line: date, open, high, low, close, previous close (last) and volume (count). */
public class StickData {
	private String time;
	private double open, close, high, low, last;
	private long count;
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public double getOpen() { return open; }
	public void setOpen(double open) { this.open = open; }
	public double getClose() { return close; }
	public void setClose(double close) { this.close = close; }
	public double getHigh() { return high; }
	public void setHigh(double high) { this.high = high; }
	public double getLow() { return low; }
	public void setLow(double low) { this.low = low; }
	public double getLast() { return last; }
	public void setLast(double last) { this.last = last; }
	public long getCount() { return count; }
	public void setCount(long count) { this.count = count; }
}
