/*
 * Fetches a short list of news items of the third kind for the host screen's stock and shows them
 * with a more link or an empty-state label. The lifecycle drives three steps. onCreateView finds
 * the views and hides both labels. onActivityCreated runs initData to read the stock code and name
 * from HqxqActivity, build the request JSON and register the click handlers. onStart runs getdates
 * to post the request in the background, then parse the reply's list on the main thread into a
 * fresh adapter. getdates reads url and pojosnStr, which initData sets first, so that call order
 * must hold.
 */
package com.zenviria.fragement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.activity.HqxwxqActivity;
import com.zenviria.adapter.HqGdxwListAdapter;
import com.zenviria.net.NListxw;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XwggFragment extends Fragment {

	private View mView = null;
	ListViewForScrollView xw;
	TextView tx_gd;
	TextView tx_zwsj;
	private HqGdxwListAdapter adapter;
	/**
	 * Replaced by each reply's parsed list; a reply without a list yields an empty list, not null.
	 */
	public ArrayList<NListxw> ary = new ArrayList<NListxw>();
	String dm;
	String mc;
	String url;
	/**
	 * Current day as a yyyyMMdd integer, sent as the end of the date range.
	 */
	int inyr;
	/**
	 * JSON request body built in initData and posted unchanged on each fetch.
	 */
	String pojosnStr;
	/**
	 * Triggered from onStart, so every return to the fragment refetches and rebuilds the list.
	 */
	private void getdates() {
		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String stringAry = OkHttpUtil.postJson(url, pojosnStr);
				return stringAry;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// With a null result nothing is updated, so a failed first fetch leaves both
				// labels hidden.
				if (result != null) {

					Gson mapper = new Gson();
					System.out.println(result);
					try {
						JSONObject n_Hq = new JSONObject(result);
						// A missing list key gives an empty string from optString, which Gson
						// parses to null; the next check replaces that with an empty list.
						ary = mapper.fromJson(n_Hq.optString("list"),
								new TypeToken<ArrayList<NListxw>>() {
								}.getType());
						if (ary == null) {
							ary = new ArrayList<NListxw>();
						}
						try {
							adapter = new HqGdxwListAdapter(getActivity(),ary);
							xw.setAdapter(adapter);
							// Because the list is inside a scroll view, its height is set from its
							// rows each time the adapter changes.
							ConnectServer.setListViewHeightBasedOnChildren(xw);
							// No items shows the empty label and hides the more link; any items do
							// the opposite.
							if (ary.size() < 1) {
								tx_gd.setVisibility(View.GONE);
								tx_zwsj.setVisibility(View.VISIBLE);
							} else {
								tx_gd.setVisibility(View.VISIBLE);
								tx_zwsj.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.execute();
	}

	private void initData() {
		// Only HqxqActivity can host this fragment, since the cast and the field reads depend on
		// it.
		HqxqActivity activity = (HqxqActivity) getActivity();
		dm = activity.gpdm;
		mc = activity.gpmc;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		java.util.Date dateBegin = new java.util.Date(System.currentTimeMillis());
		// The current date formatted as yyyyMMdd parses to an eight-digit int, ordered numerically
		// against the fixed 20160101 start.
		inyr = Integer.parseInt(sdf.format(dateBegin));
		url = "http://news-api.example/API/NewsTopManagersList";
		try{
		JSONArray jsryS=new JSONArray();
		jsryS.put(""+dm);
		JSONArray jsryF=new JSONArray();
		jsryF.put("name");
		jsryF.put("symbol");
		jsryF.put("releasedate");
		jsryF.put("title");
		jsryF.put("id");
		JSONObject json_arry =new JSONObject();
		json_arry.put("StartDate", 20160101);
		json_arry.put("EndDate", inyr);
		// The body bundles calccount 1, start 0, end 5, the date range, the field names to return
		// and the single stock code.
		JSONObject json_all =new JSONObject();
		json_all.put("calccount",1);
		json_all.put("start",0);
		json_all.put("end",5);
		json_all.put("querydate",json_arry);
		json_all.put("filed",jsryF);
		json_all.put("symbol",jsryS);
		// Appending an empty string serializes the object, the same as calling toString.
		pojosnStr = json_all + "";
		}catch (JSONException e) {
			e.printStackTrace();
		}
		//查看更多
		tx_gd.setOnClickListener(v -> {
			// Gives the more screen this tab's endpoint, stock name, code and tag so it can run
			// the same query.
			Intent intent = new Intent(getActivity(), HqMoreActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("gpmc", mc);
			intent.putExtra("gpdm", dm);
			intent.putExtra("xwpd","zxgg");
			startActivity(intent);
		});
		xw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
				// The position indexes the adapter's current list; a failure, such as no adapter
				// yet, is printed and nothing opens.
				NListxw	 hqxwALLItemDetail = (NListxw) adapter.getList().get(position);
					Intent i = new Intent(getActivity(), HqxwxqActivity.class);
					i.putExtra("gpmc", hqxwALLItemDetail.getName());
					i.putExtra("date", hqxwALLItemDetail.getReleasedate());
					i.putExtra("title", hqxwALLItemDetail.getTitle());
					i.putExtra("id", hqxwALLItemDetail.getId());
					i.putExtra("xwpd","zxgg");
					startActivity(i);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_xinwen, container, false);
		xw = (ListViewForScrollView) mView.findViewById(R.id.lv_xw);
		tx_gd = (TextView) mView.findViewById(R.id.tv_xw_more);
		tx_zwsj = (TextView) mView.findViewById(R.id.tv_xw_empty);

		tx_gd.setText("查看更多高管");
		// Both labels stay hidden until a reply decides between the more link and the empty label.
		tx_gd.setVisibility(View.GONE);
		tx_zwsj.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		getdates();
	}

}
