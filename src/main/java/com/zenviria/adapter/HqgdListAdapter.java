/*
 * Renders top-holder rows in three cells; the change text is shown as given.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.Top10shareholder;

import java.util.ArrayList;

/** The ten largest holders: name, share in %, change. */
public class HqgdListAdapter extends HqRowAdapter<Top10shareholder> {
	public HqgdListAdapter(Context context, ArrayList<Top10shareholder> list) {
		super(context, list, 3);
	}

	void fill(Top10shareholder d, TextView[] t) {
		t[0].setText(d.getName());
		// Two decimals plus a percent sign, e.g. 12.3 shows "12.30%".
		t[1].setText(DF.format(d.getPct()) + "%");
		t[2].setText(d.getChange());
	}
}
