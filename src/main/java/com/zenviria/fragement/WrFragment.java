/*
 * Shows a five-day intraday price chart for one stock symbol and keeps it fresh by polling. After
 * the view is inflated and the chart and detail text views are looked up, the activity-created
 * callback builds a JSON request body from the host activity's symbol and starts a repeating task
 * on a main-thread Handler. Each run posts that body over HTTP in the background, turns the
 * returned per-day minute lists into rows of time, price, volume and average price, and passes
 * them to fillMinData, which rebuilds the shared MinData and pushes it into the chart. Polling
 * stops when the view is destroyed or the fragment is hidden, and resumes when it is shown.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.kview.MinData;
import com.zenviria.kview.MinPoint;
import com.zenviria.kview.WMinChart;
import com.zenviria.net.Minute;
import com.zenviria.net.NWrsj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrFragment extends Fragment{
	private View mView=null;
	/**
	 * Per-day records from the latest response. Each successful poll replaces the whole list,
	 * which is then read for the first day's prices and the five date labels.
	 */
	public ArrayList<NWrsj> aryA= new ArrayList<NWrsj>();
	String url =  "http://web4.market.example/API/StockMinuteDay";
	LinearLayout fs_bt;
	/**
	 * JSON request body, built once in initHqData and reused by every poll.
	 */
	String sjpojosnStr;
	String gpdm;
	private Handler handler;
	private WMinChart minChart = null;
	/**
	 * Single chart model that each fillMinData call rewrites in place. The length of its minPoints
	 * array caps how many rows are kept.
	 */
	private MinData m_minData = new MinData();
	private TextView[] landItemDetailValueTvs = null;

	private final String MIN_START_TIME = "093000";
	private String minDataLastTime = MIN_START_TIME;
	private int minDataLen = 0;
	/**
	 * Delay in milliseconds between polls.
	 */
	private int TIME=5000;
	TextView[] tv_texts= new TextView[10];
	private float stk_close=0;  //昨收价
	private float stk_open=0;
	DecimalFormat mFormat1 = new DecimalFormat("#0.00");
	/**
	 * Last positive cumulative volume seen. It is carried across rows so that per-minute volume
	 * can be taken as a difference.
	 */
	private double minLastVol = 0;


	/**
	 * 将分时数据（时间 价格 成交量 均价）填入图表
	 */
	private synchronized void fillMinData(JSONArray jResult,float m_fPreClosePrice) {

		try {
			int len = jResult.length();
			int validLen = m_minData.minPoints.length;
			// Rows beyond the chart's capacity are dropped from the end of the input.
			if (len > validLen) {
				len = validLen;
			}
			m_minData.m_fPreClosePrice = m_fPreClosePrice;
			// Resetting to the start time makes the first branch run, so every call rebuilds the
			// series from index 0.
			minDataLastTime = "093000";
			if (len > 0) {
				if (MIN_START_TIME.equals(minDataLastTime)) {
					minDataLen = len;
					double lastVolTmp = 0;
					for (int i = 0; i < len; i++) {
						JSONArray item = jResult.getJSONArray(i);
						MinPoint point = new MinPoint();
						point.m_fCurPrice = Float.parseFloat(item.optString(1));
						// A zero price is filled from the previous close on the first row and from
						// the previous point on later rows, so the line never drops to zero.
						if (point.m_fCurPrice == 0) {
							if (i == 0) {
								point.m_fCurPrice = m_fPreClosePrice;
							} else {
								point.m_fCurPrice = m_minData.minPoints[i - 1].m_fCurPrice;
							}
						}
						point.m_fAvgPrice = Float.parseFloat(item.optString(3));
						if (point.m_fAvgPrice == 0) {
							point.m_fAvgPrice = i == 0 ? point.m_fCurPrice : m_minData.minPoints[i - 1].m_fAvgPrice;
						}
						point.m_nMinuteNum = item.optString(0);
						// Volumes arrive as running totals, so each row stores the difference from
						// the last positive total. For example, totals 100, 250, 0, 400 give 100,
						// 150, 0, 150.
						double curVol = Double.parseDouble(item.optString(2));
						if (i == 0) {
							if (point.m_fCurPrice == 0) {
								point.m_fCurPrice = m_fPreClosePrice;
							}
							point.m_nVol = curVol;
						} else {
							point.m_nVol = curVol == 0 ? 0 : curVol - lastVolTmp;
						}
						if (curVol > 0) {
							minLastVol = curVol;
							lastVolTmp = curVol;
						}
						m_minData.minPoints[i] = point;
					}
				} else {
					int startIndex = minDataLen - 1;
					double lastVolTmp = 0;
					for (int i = 0; i < len; i++) {
						JSONArray item = jResult.getJSONArray(i);
						MinPoint point = new MinPoint();
						point.m_fCurPrice = Float.parseFloat(item.optString(1));
						if (point.m_fCurPrice == 0) {
							point.m_fCurPrice = m_minData.minPoints[startIndex + i - 1].m_fCurPrice;
						}
						point.m_fAvgPrice = Float.parseFloat(item.optString(3));
						if (point.m_fAvgPrice == 0) {
							point.m_fAvgPrice = m_minData.minPoints[startIndex + i - 1].m_fAvgPrice;
						}
						point.m_nMinuteNum = item.optString(0);
						double curVol = Double.parseDouble(item.optString(2));
						if (i == 0) {
							point.m_nVol = curVol == 0 ? 0 : curVol - minLastVol;
						} else {
							point.m_nVol = curVol == 0 ? 0 : curVol - lastVolTmp;
						}
						if (curVol > 0) {
							minLastVol = curVol;
							lastVolTmp = curVol;
						}
						m_minData.minPoints[startIndex] = point;
					}
					minDataLen = minDataLen + len - 1;
				}
				// The length and today's open price are written into the model before the model is
				// handed to the chart below.
				m_minData.minPointsLen = minDataLen;
				m_minData.m_ftodayOpenPrice = stk_open;

				try{
					ArrayList<String> arrayList = new ArrayList<String>();
					// Date labels come from the first five day records. Fewer than five records
					// throws, but the exception is caught and logged, so the chart data below is
					// still set.
					String duan1=aryA.get(0).getDate()+"";
					String duan2=aryA.get(1).getDate()+"";
					String duan3=aryA.get(2).getDate()+"";
					String duan4=aryA.get(3).getDate()+"";
					String duan5=aryA.get(4).getDate()+"";
					arrayList.add(duan1);
					arrayList.add(duan2);
					arrayList.add(duan3);
					arrayList.add(duan4);
					arrayList.add(duan5);
					minChart.setRqStr(arrayList);
				}catch (Exception e){
					Log.i("mylog","wuri fill rqstr: "+e.toString());
				}


				minChart.setDetailTvs(tv_texts);
				minChart.setData(m_minData,mFormat1);
				minChart.setViewLand(true);
				// The last row's time is kept. Any time starting with 15 is clamped to 150000, and
				// a literal "0" is rebuilt from the point count.
				minDataLastTime = jResult.getJSONArray(len - 1).optString(0);
				if (minDataLastTime.startsWith("15")) {
					minDataLastTime = "150000";
				}
				if ("0".equals(minDataLastTime)) {
					minDataLastTime = correctMinTime(minDataLen - 1);
				}
			}
		}catch (Exception  e){
			Log.i("mylog","wuri fill : "+e.toString());
		}
	}
	/**
	 * Maps a point index to an HHMMSS time by counting minutes from 09:30 and skipping the midday
	 * gap from index 121 on. Index 0 gives 093000 and index 120 gives 113000. Index 121 gives
	 * 570+121+89=780 minutes, which is 130000.
	 */
	private String correctMinTime(int index) {
		int aTime = 9 * 60 + 30 + index;
		if(index>=121){
			aTime += 89; //中间11：30到13：00没有数据，需要纠正
		}
		int hour = aTime/60;
		int minute = aTime%60;

		String strHour = String.valueOf(hour);
		if(hour<10){
			strHour = "0"+strHour;
		}
		String strMin = String.valueOf(minute);
		if(minute < 10){
			strMin = "0" + strMin;
		}
		String str = strHour+strMin+"00";
		return str;
	}

	/**
	 * 获取五日分时数据
	 */
	private void getdata() {
		new AsyncTask<Void, Integer, String>(){

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread. A null result makes onPostExecute return without
				// touching the chart.
				return OkHttpUtil.postJson(url, sjpojosnStr);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result==null){
					return;
				}
				try {

					Gson gson = new Gson();
					JSONObject json = new JSONObject(result);
					aryA = gson.fromJson(json.optString("list"), new TypeToken<ArrayList<NWrsj>>() {
					}.getType());
                    try {
                        if (aryA != null && !aryA.isEmpty()) {
                            // The previous close and open come from the first day record only. The
                            // close becomes the fallback price for zero rows, and the open is
                            // stored for the model.
                            String price = aryA.get(0).getYclose() + "";
                            String openStr = (aryA.get(0).getOpen() + "");
                            float preClosePrice = Float.parseFloat(price);
                            float openPrice = Float.parseFloat(openStr);
                            stk_close=preClosePrice;
                            stk_open=openPrice;
                            JSONArray jResult = new JSONArray();
                            for (int i = 0; i < aryA.size(); i++) {
                                for (int j = 0; j < (aryA.get(i).getMinute()).size(); j++) {
                                    JSONArray jj = new JSONArray();
                                    Minute minu = (Minute) aryA.get(i).getMinute().get(j);
                                /**
                                 时间 价格 成交量 均价
                                 */
                                    int time=minu.getTime();
                                    // Times arrive as integers such as 931. Zero-padding to four
                                    // digits and inserting a colon gives "09:31". The four values
                                    // go in the column order fillMinData reads: 0 time, 1 price, 2
                                    // volume, 3 average.
                                    String str=String.format(Locale.CHINA,"%04d",time);
                                    jj.put(String.format("%s%s:%s%s",str.substring(0,1),str.substring(1,2),str.substring(2,3),str.substring(3,4)));
                                    jj.put(minu.getPrice() + "");
                                    jj.put(minu.getVol() + "");
                                    jj.put(minu.getAvprice() + "");
                                    jResult.put(jj);
                                }
                            }
                            fillMinData(jResult, preClosePrice);
                        }
                    } catch (Exception e) {
                        Log.i("mylog", "wuri e in : " + e.toString());
                    }
				} catch (JSONException e) {
					Log.i("mylog", "wuri e : "+e.toString());
				}

			}
		}.execute();

	}


	private void initHqData() {
		// Requires the host to be HqxqActivity; any other activity throws ClassCastException here.
		gpdm = ((HqxqActivity) getActivity()).gpdm;

		try {
			JSONObject s = new JSONObject();
			s.put("symbol",gpdm);
			// A count of 5 requests five days, which matches the five date labels that fillMinData
			// sets.
			s.put("count",5);
			sjpojosnStr = s.toString();
		} catch (JSONException e) {
			Log.i("mylog", "wuri hdata : "+e.toString());
		}
		// Polling starts here, after onCreateView has already looked up the chart, so the first
		// response has a chart to fill.
		handler=new Handler();
		handler.post(runnable);
	}
	Runnable runnable=new Runnable() {

		@Override
		public void run() {
			try{
				getdata();

				// The runnable reschedules itself every TIME milliseconds and keeps polling until
				// its callbacks are removed. Each run starts a new request whether or not the
				// previous one has finished.
				handler.postDelayed(this, TIME);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};



	private void initView(){
		fs_bt= (LinearLayout) mView.findViewById(R.id.wr_bt);
		minChart=(WMinChart)mView.findViewById(R.id.chartView_wr);
		// Only the first six of the ten slots are filled. The array is passed to the chart as its
		// detail text views.
		tv_texts[0]=(TextView) mView.findViewById(R.id.wr_sj);
		tv_texts[1]=(TextView) mView.findViewById(R.id.wr_jg);
		tv_texts[2]=(TextView) mView.findViewById(R.id.wr_jj);
		tv_texts[3]=(TextView) mView.findViewById(R.id.wr_zf);
		tv_texts[4]=(TextView) mView.findViewById(R.id.wr_cjl);
		tv_texts[5]=(TextView) mView.findViewById(R.id.wr_cje);
	}

	public WrFragment() {
		super();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHqData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.view_wuri,container,false);
		initView();
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every pending poll, so no new request starts after the view is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding removes the pending poll. Showing posts it again, which triggers an immediate
		// fetch.
		if (hidden){
			handler.removeCallbacks(runnable);
		}else {
			handler.post(runnable);
		}
	}
}
