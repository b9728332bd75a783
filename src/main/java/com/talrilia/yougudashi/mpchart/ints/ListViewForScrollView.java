package com.talrilia.yougudashi.mpchart.ints;

import android.content.Context;
import android.util.AttributeSet;

import com.talrilia.yougudashi.view.MyListView;

/** A ListView that takes its full height inside a scrolling parent (the same view as MyListView). */
public class ListViewForScrollView extends MyListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
