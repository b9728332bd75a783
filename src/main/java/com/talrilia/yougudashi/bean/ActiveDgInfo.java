/*
 * Deprecated serializable record with an id, title, image URL and link URL, all strings.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;

@Deprecated
public class ActiveDgInfo implements Serializable{
	private static final long serialVersionUID = 2l;
	public String Id;
	public String  Title;
	public String ImageUrl;
	public String  LinkUrl;
}
