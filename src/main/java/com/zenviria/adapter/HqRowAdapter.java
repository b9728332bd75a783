/*
 * Base adapter for the quote lists: getView inflates or reuses an hq_row, shows as many of its
 * four cells as the subclass asked for, resets their text and colour, then lets the subclass's
 * fill set them; zf and day are shared formatters for fill.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviria.R;

import java.text.DecimalFormat;
import java.util.List;

/** Base of the quote lists: one hq_row (up to four cells, the first one wider) per item. */
abstract class HqRowAdapter<T> extends BaseAdapter {
	static final int RED = 0xfff34e42, GREEN = 0xff0b982c, TEXT = 0xff333333;
	static final DecimalFormat DF = new DecimalFormat("0.00");
	private final LayoutInflater inflater;
	/**
	 * Visible cells per row, 1 to 4; cells from this index on are set GONE.
	 */
	private final int cells;
	final List<T> list;

	HqRowAdapter(Context context, List<T> list, int cells) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.cells = cells;
	}

	public int getCount() { return list.size(); }

	public Object getItem(int position) { return list.get(position); }

	public long getItemId(int position) { return position; }

	public List<T> getList() { return list; }

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = inflater.inflate(R.layout.hq_row, parent, false);
		TextView[] t = {(TextView) view.findViewById(R.id.t1), (TextView) view.findViewById(R.id.t2),
				(TextView) view.findViewById(R.id.t3), (TextView) view.findViewById(R.id.t4)};
		// The reset is needed because recycled rows keep the previous item's text and colour, and
		// fill may leave cells untouched.
		for (int i = 0; i < t.length; i++) {
			t[i].setVisibility(i < cells ? View.VISIBLE : View.GONE);
			t[i].setText("");
			t[i].setTextColor(TEXT);
		}
		// An exception in fill is printed and swallowed, so cells fill had not reached stay blank
		// instead of the list crashing.
		try {
			fill(list.get(position), t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	abstract void fill(T item, TextView[] t);

	/** Shows a change in % ("+1.23%" red, "-1.23%" green) from a number or its text. */
	static void zf(TextView tv, String value) {
		// E.g. "1.234" gives "+1.23%" in red, "-0.5" gives "-0.50%" in green, "0" gives "0.00%" in
		// red; non-numeric text throws.
		double v = Double.parseDouble(value);
		tv.setText((v > 0 ? "+" : "") + DF.format(v) + "%");
		tv.setTextColor(v < 0 ? GREEN : RED);
	}

	/** The "yyyy-MM-dd" part of a date text. */
	static String day(String date) {
		return date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
	}
}
