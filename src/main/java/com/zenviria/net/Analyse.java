package com.zenviria.net;

import java.io.Serializable;

/** One row of the quote's "analyse" list: a heading and its text. */
public class Analyse implements Serializable {
	private String title, content;
	public String getTitle() { return title; }
	public String getContent() { return content; }
}
