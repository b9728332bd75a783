/*
 * Renders tag rows in three cells, the change going through zf for sign and colour.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenviria.net.StockWordD;

import java.util.ArrayList;

/** Concept tags: the word, its leading stock and that stock's change. */
public class HqBiaoqianAdapter extends HqRowAdapter<StockWordD> {
	public HqBiaoqianAdapter(Context context, ArrayList<StockWordD> list) {
		super(context, list, 3);
	}

	void fill(StockWordD d, TextView[] t) {
		t[0].setText(d.getSearchkey());
		t[1].setText(d.getName());
		// An empty or null change leaves the third cell as getView cleared it; non-numeric text
		// makes zf throw into getView's catch.
		if (!TextUtils.isEmpty(d.getIncrease())) zf(t[2], d.getIncrease());
	}
}
