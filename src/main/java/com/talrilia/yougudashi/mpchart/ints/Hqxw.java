package com.talrilia.yougudashi.mpchart.ints;

/** A news row of the old Getstocknews reply (Table). */
public class Hqxw {
	private String Date, Title, Secname, Content, From;
	public String getDate() { return Date; }
	public String getTitle() { return Title; }
	public String getSecname() { return Secname; }
	public String getContent() { return Content; }
	public String getFrom() { return From; }
}
