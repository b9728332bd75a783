package com.talrilia.yougudashi.wheel;

/**
 * Items are text; getItem may return null, and getMaximumLength returns -1 when no trimming is
 * needed.
 */
public interface WheelAdapter {
	/**
	 * 获取元素的数量
	 *
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 获取一个项目
	 *
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * 返回的最大长度，去掉多余的字符(e.g. " ", " ", ";", " ..."), 在<code>item.length() <= getMaximumLength()</code>条件下使用
	 *
	 * @return the maximum length of item, -1 if no trimming is needed
	 */
	public int getMaximumLength();
}
