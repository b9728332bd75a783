/*
 * Renders visit rows in three cells through HqRowAdapter's fill hook.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.NListdy;

import java.util.ArrayList;

/** Investor-relations visits: title, visitors, date. */
public class HqDiaoyanAdapter extends HqRowAdapter<NListdy> {
	public HqDiaoyanAdapter(Context context, ArrayList<NListdy> list) {
		super(context, list, 3);
	}

	void fill(NListdy d, TextView[] t) {
		t[0].setText(d.getTitle());
		t[1].setText(d.getResearcher());
		// Prefers the visit date, falling back to the inherited release date when it is null; day
		// keeps the first ten characters.
		t[2].setText(day(d.getResearchdate() != null ? d.getResearchdate() : d.getReleasedate()));
	}
}
