/*
 * Shows one row per Hqgg item with its title and a date rebuilt with dashes from its first eight
 * characters, inflating a new quote_hqxw_line row for every position.
 */
package com.talrilia.yougudashi.mpchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Hqgg;

import java.util.ArrayList;

/**
 * 行情标题和发布日期列表适配器
 * 
 *
 */
public class HqggListAdapter extends BaseAdapter{

	private final LayoutInflater layoutInflater; // 投影仪对象
	
	private ArrayList<Hqgg> arys = new ArrayList<Hqgg>();
	private Context context;
	
	public HqggListAdapter(Context context,ArrayList<Hqgg> ary) {
		this.context = context;
		this.arys = ary;

		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return arys.size() ;
	}

	public Object getItem(int position) {
		return arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Hqgg> getList() {
		return arys;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//加载布局为一个视图
		View view = layoutInflater.inflate(R.layout.quote_hqxw_line, null);
		TextView bt = (TextView)view.findViewById(R.id.bt);
		TextView fbrq = (TextView)view.findViewById(R.id.fbrq);

		
		try{
			bt.setText(arys.get(position).getTitle());	
			String date = arys.get(position).getDate();
			// Dashes go after the fourth and sixth characters, so "abcdefgh" becomes "abcd-ef-gh"
			// and anything past the eighth is dropped; a null or shorter date throws, the catch
			// prints it, and the row keeps its title with no date.
			fbrq.setText(date.subSequence(0, 4)+"-"+date.subSequence(4, 6)+"-"+date.subSequence(6, 8));  
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
}
