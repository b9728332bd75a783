/*
 * Shows a daily candlestick chart for one security and reloads it when the user toggles the
 * price-adjustment label. onCreateView inflates the layout, shows the loading panel jzz and hides
 * the chart. onActivityCreated reads the code and type from the hosting HqsjActivity, builds the
 * request URL and calls getdata. getdata fetches that URL off the main thread and hands the body
 * to processZkData, which parses the "Table" rows, reverses them into StickData and swaps the
 * loading panel for the chart. The url field is shared state: every click on tv_fuquan rewrites it
 * before calling getdata again, so a fetch always uses the URL set just before it.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.Kxsj;
import com.talrilia.yougudashi.mpchart.ints.StickData;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.CrossView;
import com.talrilia.yougudashi.mpchart.view.KLineView;
import com.talrilia.yougudashi.util.HttpGetString;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZkFragmentss extends LineBaseFragment {
	private CrossView crossView;
	private KLineView kLineView;
	private String gpDm;
	private String url;
	private TextView msgText;
	private ProgressBar progressbar;
	private TextView tv_fuquan;
	public int mStype;
	private LinearLayout jzz;
	/**
	 * Chart entries built from the latest response; cleared and refilled on each successful parse
	 * and handed to kLineView.
	 */
	private ArrayList<StickData> list = new ArrayList<>();
	/**
	 * Raw rows from the most recent response; the whole list is replaced by each parse, even one
	 * that then returns early.
	 */
	public ArrayList<Kxsj> ary = new ArrayList<Kxsj>();
	/**
	 * Toggle state of the adjustment label: 0 while it reads 不复权, 1 while it reads 前复权.
	 */
	private int mFuquan = 0;
	/**
	 * Reads the url field only when the background task runs, so callers must set url first; mtype
	 * is passed unchanged to processZkData and then to kLineView.setData.
	 */
	private void getdata(final int mtype) {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HttpGetString.requestByGet(url);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null body skips parsing, so the loading panel stays visible and the chart
				// keeps its previous data.
				if (result != null) {
					processZkData(result, mtype);
				}
			}
		}.execute();
	}

	/**
	 * Packs type and cid into the fragment's arguments bundle before returning the new instance.
	 */
	public static ZkFragmentss newInstance(int type, String cid) {
		Bundle args = new Bundle();
		args.putString("cid", cid);
		args.putInt("type", type);
		ZkFragmentss fragment = new ZkFragmentss();
		fragment.setArguments(args);
		return fragment;
	}

	private void processZkData(String result, int mtype) {
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// If "Table" is missing or yields no rows, the early return below leaves the loading
			// panel and the old chart as they were.
			String jsonArrays = jsonObject.optString("Table");
			ary = gson.fromJson(jsonArrays, new TypeToken<ArrayList<Kxsj>>() {
			}.getType());
			if (ary == null || ary.isEmpty())
				return;
			list.clear();
			// the server returns newest first; the chart wants oldest first
			for (int i = ary.size() - 1; i >= 0; i--) {
				StickData data = new StickData();
				data.setTime(ary.get(i).getDate());
				data.setOpen(ary.get(i).getOPrice());
				data.setClose(ary.get(i).getCPrice());
				data.setHigh(ary.get(i).getHPrice());
				data.setLow(ary.get(i).getLPrice());
				// The volume is boxed as a Double and longValue truncates it toward zero, so
				// 1234.9 becomes 1234.
				data.setCount(new Double(ary.get(i).getVOL()).longValue());
				// Each entry's last value is set to its own close price.
				data.setLast(ary.get(i).getCPrice());
				list.add(data);
			}

			// The loading panel is hidden only after the rows are converted, so any failure above
			// leaves it showing.
			jzz.setVisibility(View.GONE);
			kLineView.setVisibility(View.VISIBLE);
			// The entries are given to the chart first, and only then setData passes the security
			// type, mtype, the code and the constant 1.
			kLineView.setDataAndInvalidate(list);
			kLineView.setData(mStype, mtype, gpDm, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the fragment is hosted by any other activity, because the
		// code and type are read from its public fields.
		HqsjActivity activity = (HqsjActivity) getActivity();

		gpDm = activity.gpCode;
		mStype = activity.mStype;

		// These calls use views found in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		kLineView.setUsedViews(crossView, msgText,mStype);
		kLineView.setType(1);
		kLineView.setOnDoubleTapListener(this);
		kLineView.showVOL();
		tv_fuquan.setText("不复权");
		// mStype 1 uses the index endpoint and asks for the MA indicator list; every other value
		// uses the stock endpoint and asks for VOL only. Both request DateType=1, Type=0,
		// DataOffset=0 and ReadCount=100.
		if (mStype == 1) {
			url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?Symbol="
					+ gpDm
					+ "&DateType=1&Type="
					+0
					+ "&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
		} else {
			url = "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?Symbol="
					+ gpDm
					+ "&DateType=1&Type="
					+ 0
					+ "&DataOffset=0&ReadCount=100&Index=VOL";
		}
		// The first load is always made with Type 0 in the URL and mtype 0, matching the 不复权 label
		// set above.
		getdata(0);
		tv_fuquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Becomes 2 when switching to 前复权 and 0 when switching back. The same number goes
				// into the URL's Type parameter and into getdata.
				int fuquanType=0;
				if(mFuquan==0){
					tv_fuquan.setText("前复权");
					mFuquan = 1;
					fuquanType=2;
					if (mStype == 1) {
						url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?Symbol="
								+ gpDm
								+ "&DateType=1&Type="
								+2
								+ "&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
					} else {
						url = "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?Symbol="
								+ gpDm
								+ "&DateType=1&Type="
								+ 2
								+ "&DataOffset=0&ReadCount=100&Index=VOL";
					}
				}else{
					mFuquan=0;
					tv_fuquan.setText("不复权");
					fuquanType=0;
					if (mStype == 1) {
						url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?Symbol="
								+ gpDm
								+ "&DateType=1&Type="
								+0
								+ "&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
					} else {
						url = "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?Symbol="
								+ gpDm
								+ "&DateType=1&Type="
								+ 0
								+ "&DataOffset=0&ReadCount=100&Index=VOL";
					}
				}
				// Shows the loading panel over the current chart; processZkData hides it again
				// only after a non-empty response.
				jzz.setVisibility(View.VISIBLE);
				getdata(fuquanType);
			}

		});
		// KLineView drives the progress bar through these two callbacks.
		kLineView.setOnChangeProgressbar(new KLineView.OnChangeProgressbar() {
			@Override
			public void onVisibility() {
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onGone() {
				progressbar.setVisibility(View.GONE);
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters from XML are not applied
		// against a container.
		View inflate = inflater.inflate(R.layout.quote_view_new_rks, null);
		jzz = (LinearLayout) inflate.findViewById(R.id.jzz);
		kLineView = (KLineView) inflate.findViewById(R.id.ckf_klineview);
		crossView = (CrossView) inflate.findViewById(R.id.cff_cross);
		tv_fuquan=(TextView)inflate.findViewById(R.id.tv_fuquan);
		msgText = (TextView) inflate.findViewById(R.id.cff_msg);
		progressbar = (ProgressBar) inflate.findViewById(R.id.progressbar);
		// Starting state: the loading panel is shown and the chart is hidden until the first
		// successful parse.
		jzz.setVisibility(View.VISIBLE);
		kLineView.setVisibility(View.GONE);
		return inflate;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		int position = tab.getPosition();
	}
}
