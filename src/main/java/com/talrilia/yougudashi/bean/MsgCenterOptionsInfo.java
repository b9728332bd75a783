package com.talrilia.yougudashi.bean;

public class MsgCenterOptionsInfo {
	/**
	 * optionImg is an int, not a URL string.
	 */
	public int optionImg;// 显示图标
	public String optionName;// 显示的名字
	public int isTip;// 是否显示阴影,1加点，0不加点
	public String date;// 1.非智点，未读消息， 系统时间。2.非智点，已读消息，接口数据的时间
	public String content;// 根据传的Type显示相应的内容
}
