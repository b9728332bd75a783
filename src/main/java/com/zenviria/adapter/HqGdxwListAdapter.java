/*
 * Renders news rows as two cells; HqGgListAdapter reuses this fill unchanged for notices.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.NListxw;

import java.util.ArrayList;

/** News rows: title and date. */
public class HqGdxwListAdapter extends HqRowAdapter<NListxw> {
	public HqGdxwListAdapter(Context context, ArrayList<NListxw> list) {
		super(context, list, 2);
	}

	void fill(NListxw d, TextView[] t) {
		t[0].setText(d.getTitle());
		// A null release date shows as an empty cell; longer text is cut to ten characters.
		t[1].setText(day(d.getReleasedate()));
	}
}
