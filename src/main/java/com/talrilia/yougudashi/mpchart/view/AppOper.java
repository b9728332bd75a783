/*
 * Callback a drawing control can store through setListener, taking a position and any object.
 */
package com.talrilia.yougudashi.mpchart.view;

public interface AppOper {
	public void OnAction(int position, Object obj);
}
