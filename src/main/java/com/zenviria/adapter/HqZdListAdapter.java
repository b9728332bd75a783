/*
 * Renders board member rows in three cells.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.Plate;

import java.util.ArrayList;

/** A board's members: name, price, change. */
public class HqZdListAdapter extends HqRowAdapter<Plate> {
	public HqZdListAdapter(Context context, ArrayList<Plate> list) {
		super(context, list, 3);
	}

	void fill(Plate d, TextView[] t) {
		t[0].setText(d.getName());
		t[1].setText(DF.format(d.getPrice()));
		// increase is a double turned into text only so zf can parse it back; e.g. 2.5 shows
		// "+2.50%".
		zf(t[2], String.valueOf(d.getIncrease()));
	}
}
