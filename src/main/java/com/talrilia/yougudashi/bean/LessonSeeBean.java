package com.talrilia.yougudashi.bean;

/**
 * 课程学习量
 * 
 *
 */
public class LessonSeeBean {
	/**
	 * plId :课程id lessonPwd:课程密码
	 */
	public String plId;
	/**
	 * A plain holder with no checks; either field may be null.
	 */
	public String lessonPwd;
}
