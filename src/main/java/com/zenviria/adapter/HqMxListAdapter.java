/*
 * Renders trade rows in four cells, colouring the price against the previous close passed in as
 * zsj.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrilia.yougudashi.mpchart.newbeen.Deal;

import java.util.ArrayList;
import java.util.Locale;

/** Latest trades: time (seconds since midnight), price against the previous close, volume in 手, B/S. */
public class HqMxListAdapter extends HqRowAdapter<Deal> {
	private final String zsj;

	public HqMxListAdapter(Context context, ArrayList<Deal> list, String zsj) {
		super(context, list, 4);
		this.zsj = zsj;
	}

	void fill(Deal d, TextView[] t) {
		long s = d.getTime();
		// Seconds since midnight become hh:mm:ss, e.g. 34260 gives 34260/3600 = 9, 1860/60 = 31
		// and 0, shown as "09:31:00".
		t[0].setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60));
		t[1].setText(DF.format(d.getPrice()));
		// zsj is parsed again for every row; a price below it shows green, equal or above it red.
		t[1].setTextColor(d.getPrice() < Double.parseDouble(zsj) ? GREEN : RED);
		t[2].setText(String.valueOf(d.getVol() / 100));
		t[3].setText(d.getBs() == 0 ? "B" : "S");
		t[3].setTextColor(d.getBs() == 0 ? RED : GREEN);
	}
}
