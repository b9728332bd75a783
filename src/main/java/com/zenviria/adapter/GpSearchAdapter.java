/*
 * Shows each search hit in a two-cell hq_row; HqRowAdapter.getView clears the cells and calls
 * fill, which puts the name first and the code second.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.NListgp;

import java.util.ArrayList;

/** Search hits: name and code. */
public class GpSearchAdapter extends HqRowAdapter<NListgp> {
	public GpSearchAdapter(Context context, ArrayList<NListgp> list) {
		super(context, list, 2);
	}

	void fill(NListgp d, TextView[] t) {
		t[0].setText(d.getName());
		t[1].setText(d.getSymbol());
	}
}
