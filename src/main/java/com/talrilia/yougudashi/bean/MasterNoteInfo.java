/*
 * Deprecated flat record of four strings: Stock, Date, Titme and ID.
 */
package com.talrilia.yougudashi.bean;

@Deprecated
public class MasterNoteInfo {


	public String Stock;
	public String Date;
	public String Titme;
	public String ID;

}
