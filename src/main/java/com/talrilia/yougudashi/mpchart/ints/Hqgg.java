package com.talrilia.yougudashi.mpchart.ints;

/** A notice row of the old Getstocknotice reply (Table). */
public class Hqgg {
	private String Date, Title, Secname, Url;
	public String getDate() { return Date; }
	public String getTitle() { return Title; }
	public String getSecname() { return Secname; }
	public String getUrl() { return Url; }
}
