/*
 * Adapts a list of Jksj items for a ListView: each row is a freshly inflated hqjk_line view whose
 * tx_nr text is the item's getNr() value run through HqUtils.getZFColorStr.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviria.R;
import com.zenviria.net.Jksj;
import com.zenviria.utils.HqUtils;

import java.util.ArrayList;

public class HqJkListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Jksj> arys = new ArrayList<Jksj>();
	private final LayoutInflater layoutInflater;
	public HqJkListAdapter(Context context, ArrayList<Jksj> arys) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so getList() hands back that same list object.
		this.arys = arys;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arys.size();
	}

	@Override
	public Object getItem(int position) {
		return arys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Jksj> getList() {
		return arys;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so every call inflates a new row.
		View view = layoutInflater.inflate(R.layout.hqjk_line,null);

		TextView tv_nr = (TextView) view.findViewById(R.id.tx_nr);
			// If reading or formatting the item fails, the row keeps the layout's default text.
			try {
				tv_nr.setText(HqUtils.getZFColorStr("" + arys.get(position).getNr()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		return view;
	}

}
