package com.zenviria.adapter;

import android.content.Context;

import com.zenviria.net.NListxw;

import java.util.ArrayList;

/** Notice rows: title and date, like the news rows. */
public class HqGgListAdapter extends HqGdxwListAdapter {
	public HqGgListAdapter(Context context, ArrayList<NListxw> list) {
		super(context, list);
	}
}
