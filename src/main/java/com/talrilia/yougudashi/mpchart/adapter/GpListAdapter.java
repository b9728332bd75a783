/*
 * Adapts a list of Code items to rows showing name and code, and builds a Filter that narrows the
 * list by substring match on SECNAME, SECCODE or F005V. getFilter snapshots the list it is given,
 * performFiltering searches that snapshot, and publishResults swaps in the list that getCount,
 * getItem and getView all read.
 */
package com.talrilia.yougudashi.mpchart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Code;

import java.util.ArrayList;

/**
 * 股票列表适配器
 * 
 *
 */
public class GpListAdapter extends BaseAdapter{

	private final LayoutInflater layoutInflater; // 投影仪对象
	private ArrayList<Code> arys = new ArrayList<Code>();
	private Context context;

	public GpListAdapter(Context context,ArrayList<Code> ary) {
		this.context = context;
		this.arys = ary;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return arys.size() ;
	}

	/**
	 * Shows ary at once and copies it into source, so later updateList calls do not change what
	 * this filter searches.
	 */
	public Filter getFilter(ArrayList<Code> ary){
		arys = ary;
		final ArrayList<Code> source = new ArrayList<Code>(ary);
		return new Filter(){
			@Override
			protected FilterResults performFiltering(CharSequence s) {

				FilterResults results = new FilterResults();
				ArrayList<Code> filterAry = new ArrayList<Code>();
				Code sry;

				// A null query leaves values null and count 0, so publishResults clears the list;
				// an empty query matches every item, because contains("") is true.
				if(s != null){
					Log.i("toString",s.toString());
					//用一个新的list来存储过滤的结果
					for(int i = 0; i < source.size(); i++){
						// Matching is case-sensitive and by substring: the query "00" keeps every
						// item whose name, code or F005V text contains "00".
						sry = source.get(i);
						String gpmc = sry.getSECNAME();
						String gpdm = sry.getSECCODE();
						String pypy = sry.getF005V();

						// 股票名称，股票代码或股票拼音简称匹配搜索结果的添加到filterlist
						if (gpmc.contains(s)
								|| gpdm.contains(s)
								|| pypy.contains(s)) {
							filterAry.add(sry);
						}
					}
					results.values = filterAry;
					results.count = filterAry.size();
				}
				return results;
			}
			@Override
			protected void publishResults(CharSequence s, FilterResults results) {
				//显示过滤的结果
				arys = (ArrayList<Code>)results.values;
				// No match swaps in an empty list and invalidates, so the view shows no rows
				// rather than the previous ones.
				if(results.count > 0){
					notifyDataSetChanged();
				} else  {
					arys = new ArrayList<Code>();
					notifyDataSetInvalidated();
				}
			}
		};
	}

	public Object getItem(int position) {
		return arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Code> getList() {
		return arys;
	}

	/**
	 * Inflates a new row on each call and fills it from the list currently shown.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		//加载布局为一个视图
		View view = layoutInflater.inflate(R.layout.quote_list_line, null);
		TextView gpmc = (TextView)view.findViewById(R.id.gpmc);
		TextView gpdm = (TextView)view.findViewById(R.id.gpdm);
		gpmc.setText(arys.get(position).getSECNAME());
		gpdm.setText(arys.get(position).getSECCODE());
		return view;
	}

	public void updateList(ArrayList<Code> ary)
	{
		arys = ary;
		notifyDataSetChanged();
	}

}
