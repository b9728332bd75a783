package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 认证详情
 */
public class TaQuanziBean {

	public List<Data> data;

	/**
	 * Non-static inner class: each instance needs an enclosing TaQuanziBean instance.
	 */
	public class Data {
		public int CommID; // 圈子Id
		public String UserID; // 用户Id
		public String CommName; // 圈子名称
		public String RegTime; // 申请时间
		public int IsExpire; // 是否过期
		public String Deadline;
	}
}
