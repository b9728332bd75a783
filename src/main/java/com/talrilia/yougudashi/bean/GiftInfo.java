/*
 * Pairs an int img value with a count held as a String.
 */
package com.talrilia.yougudashi.bean;

public class GiftInfo {
	public int img;
	public String count;
}
