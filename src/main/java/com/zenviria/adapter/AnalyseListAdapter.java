/*
 * Adapts Analyse rows to one-cell hq_row items: HqRowAdapter inflates and resets each row, then
 * fill joins heading and text with a full-width colon.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.Analyse;

import java.util.ArrayList;

/** The quote's analysis lines ("heading：text"). */
public class AnalyseListAdapter extends HqRowAdapter<Analyse> {
	public AnalyseListAdapter(Context context, ArrayList<Analyse> list) {
		super(context, list, 1);
	}

	void fill(Analyse a, TextView[] t) {
		t[0].setText(a.getTitle() + "：" + a.getContent());
	}
}
