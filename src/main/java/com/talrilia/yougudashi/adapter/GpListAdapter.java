/*
 * Backs a stock-code list view and its search. Each row shows a CodeBean's SECNAME and SECCODE.
 * getFilter builds a Filter that keeps codes whose SECNAME, SECCODE or F005V contains the typed
 * text. Its matches are published by replacing arys, which getCount, getItem and getView all read.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.CodeBean;

import java.util.ArrayList;

public class GpListAdapter extends BaseAdapter {
	private ArrayList<CodeBean> arys = new ArrayList<CodeBean>();
	private final LayoutInflater layoutInflater;
	private Context context;

	public GpListAdapter(Context context, ArrayList<CodeBean> arys) {
		super();
		this.context = context;
		this.arys = arys;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return arys.size();
	}

	public Object getItem(int i) {
		return arys.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public ArrayList<CodeBean> getList() {
		return arys;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated on every call, and the passed-in view is replaced rather than
		// reused.
		view = layoutInflater.inflate(R.layout.quote_list_line, null);
		((TextView) view.findViewById(R.id.gpmc)).setText(arys.get(i)
				.getSECNAME());//股票名称
		((TextView) view.findViewById(R.id.gpdm)).setText(arys.get(i)
				.getSECCODE());//股票代码
		return view;
	}

	public void updateList(ArrayList<CodeBean> codeList) {
		arys = codeList;
		this.notifyDataSetChanged();
	}

	public Filter getFilter(final ArrayList<CodeBean> codes)
	{
		this.arys = codes;
		final ArrayList<CodeBean> source = new ArrayList<CodeBean>(codes);
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence charSequence)
			{
				FilterResults filterResults = new FilterResults();
				ArrayList<CodeBean> list = new ArrayList<CodeBean>();
				// A null query leaves values null and count 0, which publishResults treats the
				// same as no match.
				if(charSequence != null)
				{
					Log.i("toString",charSequence.toString());
					for (int i = 0; i < source.size();i++)
					{
						CodeBean item = source.get(i);
						String SECNAME = item.getSECNAME();
						String SECCODE = item.getSECCODE();
						String F005v= item.getF005V();
						// String.contains is a case-sensitive substring test, and all three fields
						// must be non-null here.
						if(SECNAME.contains(charSequence)||SECCODE.contains(charSequence)||F005v.contains(charSequence))
						{
							list.add(item);
						}
					}
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults)
			{
				// performFiltering searches its own copy of the list given to getFilter, so replacing
				// arys here does not narrow later queries.
				arys = (ArrayList<CodeBean>)filterResults.values;
				// Zero matches, including a null query, swap in an empty list and call
				// notifyDataSetInvalidated instead of notifyDataSetChanged.
				if(filterResults.count > 0)
					notifyDataSetChanged();
				else
				{
					arys = new ArrayList<>();
					notifyDataSetInvalidated();
				}

			}
		};
	}
}
