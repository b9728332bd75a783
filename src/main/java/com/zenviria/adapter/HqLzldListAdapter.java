/*
 * Renders gainer or loser rows in four cells from the data's public text fields.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrilia.yougudashi.bean.HqZdListInfo;

import java.util.List;

/** An index's leading gainers or losers: name, code, price, change. */
public class HqLzldListAdapter extends HqRowAdapter<HqZdListInfo.Data> {
	public HqLzldListAdapter(Context context, List<HqZdListInfo.Data> list) {
		super(context, list, 4);
	}

	void fill(HqZdListInfo.Data d, TextView[] t) {
		t[0].setText(d.secname);
		t[1].setText(d.seccode);
		// price is text; if parseDouble throws on null or non-numeric input, getView catches it
		// and the price and change cells stay blank.
		t[2].setText(DF.format(Double.parseDouble(d.price)));
		zf(t[3], d.zhangdiefu);
	}
}
