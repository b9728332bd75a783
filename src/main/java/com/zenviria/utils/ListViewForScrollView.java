package com.zenviria.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.talrilia.yougudashi.view.MyListView;

/** A ListView that measures all of its rows, so it can sit inside a ScrollView (the same view as MyListView). */
public class ListViewForScrollView extends MyListView {
	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
