package com.talrilia.yougudashi.bean;

/**
 * @描述 TA格式实体类
 */
public class TaItemFormatBean {

	public String TipName; // 投顾收费功能名称
	/**
	 * Deadline is a plain string, and the status is carried by IsExpire, not by this field.
	 */
	public String Deadline;
	public int IsExpire; // 状态（0开通，101已过期）

}
