package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 认证详情
 */
public class TaLessonBean {

	public List<Data> data;

	/**
	 * Non-static inner class: each instance needs an enclosing TaLessonBean instance.
	 */
	public class Data {
		public int PLID; // 课程Id
		public String UserID; // 用户Id
		public String Title; // 课程名称
		public String RegTime; // 申请时间
		public int IsExpire; // 是否过期
		public String Deadline;
	}
}
