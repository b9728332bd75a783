/*
 * Holds one title and content pair of Strings with no methods.
 */
package com.talrilia.yougudashi.bean;

/**
 * @描述 赛终极操作实体
 */

public class SljcInfo {

	public String title;
	public String content;

}
