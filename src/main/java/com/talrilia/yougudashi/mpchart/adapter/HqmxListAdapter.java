/*
 * Shows trade detail rows from Hqmx items: time split into hours and minutes, price coloured
 * against the zsj text given at construction, volume with its last two characters cut, and a B or
 * S marker chosen by the Bs value. Each part runs in order in one try, so a failure leaves the
 * later cells empty.
 */
package com.talrilia.yougudashi.mpchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Hqmx;

import java.util.ArrayList;

/**
 * 行情成交明细列表适配器
 * 
 *
 */
public class HqmxListAdapter extends BaseAdapter{

	private final LayoutInflater layoutInflater; // 投影仪对象
	
	private ArrayList<Hqmx> arys = new ArrayList<Hqmx>();
	private Context context;
	/**
	 * Parsed as a double on every getView and compared with each row's price.
	 */
	String zsj;
	
	
	/**
	 * Opaque ARGB colours: red marks B and prices at or above zsj, green marks S and prices below
	 * it.
	 */
	private int RedColor = 0xFFF34E42;
	private int  GreenColor= 0xFF0B982C;   
	
	public HqmxListAdapter(Context context,ArrayList<Hqmx> ary,String zsj) {
		this.context = context;
		this.arys = ary;
		this.zsj = zsj;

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

	public ArrayList<Hqmx> getList() {
		return arys;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//加载布局为一个视图
		View view = layoutInflater.inflate(R.layout.quote_mx_item, null);
		TextView sj = (TextView)view.findViewById(R.id.sj);
		TextView price = (TextView)view.findViewById(R.id.price);
		TextView vol = (TextView)view.findViewById(R.id.vol); 
		TextView bs = (TextView)view.findViewById(R.id.bs);
		try{
			// Time is read as seconds: 34200 gives 9 hours and 30 minutes, shown as "9:30";
			// minutes are not zero-padded, so 32700 shows "9:5".
			String time = ""+ (arys.get(position).getTime() / 3600);
			String time2 = ""+ (arys.get(position).getTime() % 3600/60);
			sj.setText(time+":"+time2);

			
			String price1 = arys.get(position).getPrice();
			price.setText(""+ price1 );
			// A separate try keeps a failed parse of zsj or the price from skipping the volume and
			// side cells.
			try{
				price.setTextColor( Double.valueOf(zsj) > Double.valueOf(price1) ? GreenColor : RedColor);
			}
			catch(Exception e){e.printStackTrace();}
			
			String vol1 = ""+ arys.get(position).getVol();
			// Text "1200.0" shows as "1200"; text shorter than two characters throws, and the
			// outer catch leaves volume and side unset.
			vol.setText(""+ vol1.substring(0, vol1.length() - 2));

			
			// The side is compared by its text form, so only a value printing as "0" shows B.
			if ("0".equals(String.valueOf(arys.get(position).getBs()))) {
				bs.setText("B");
				bs.setTextColor(RedColor);
			} else {
				bs.setText("S");
				bs.setTextColor(GreenColor);
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
}
