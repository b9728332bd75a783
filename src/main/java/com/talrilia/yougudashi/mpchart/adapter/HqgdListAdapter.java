/*
 * Fills one row per Hqgd item with its SHName, Change, Pct rounded to two decimals with a percent
 * sign, and ChangeRate, which is blanked when its text is exactly "0". Every getView inflates a
 * new quote_hqgd_line row and reads the list passed to the constructor.
 */
package com.talrilia.yougudashi.mpchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Hqgd;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 大盘行情股东列表适配器
 * 
 *
 */
public class HqgdListAdapter extends BaseAdapter{

	private final LayoutInflater layoutInflater; // 投影仪对象
	
	private ArrayList<Hqgd> arys = new ArrayList<Hqgd>();
	private Context context;
	
	public HqgdListAdapter(Context context,ArrayList<Hqgd> ary) {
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

	public ArrayList<Hqgd> getList() {
		return arys;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//加载布局为一个视图
		View view = layoutInflater.inflate(R.layout.quote_hqgd_line, null);
		TextView gdmc = (TextView)view.findViewById(R.id.gdmc);
		TextView zb = (TextView)view.findViewById(R.id.zb);
		TextView bd = (TextView)view.findViewById(R.id.bd);
		TextView zjf = (TextView)view.findViewById(R.id.zjf);
		
		// All setters run in order inside one try, so a failure keeps whatever was set before it
		// and leaves the later cells as inflated.
		try{
			gdmc.setText(""+ arys.get(position).getSHName());
			bd.setText(""+ arys.get(position).getChange());
			String pct = "" + arys.get(position).getPct();
			// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so "12.345" shows as "12.35%"; text
			// that does not parse as a number throws and lands in the catch.
			zb.setText(new BigDecimal(pct).setScale(2, 4)+"%"); 
			String ChangeRate = ""+ arys.get(position).getChangeRate();
			// Only the exact text "0" is blanked; "0.0" or "0.00" is still shown.
			zjf.setText("0".equals(ChangeRate)? "":""+ChangeRate); 
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
}
