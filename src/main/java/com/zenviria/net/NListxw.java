package com.zenviria.net;

/** A news, notice or report row; releasedate reads "yyyy-MM-dd...". */
public class NListxw {
	private String name, releasedate, title, id;
	public String getName() { return name; }
	public String getReleasedate() { return releasedate; }
	public String getTitle() { return title; }
	public String getId() { return id; }
}
