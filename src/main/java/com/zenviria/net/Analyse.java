package com.zenviria.net;

/** One row of the quote's "analyse" list: a heading and its text. */
public class Analyse {
	private String title, content;
	public String getTitle() { return title; }
	public String getContent() { return content; }
}
