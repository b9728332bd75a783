/*
 * Shows one stock's financial figures, loaded once when the fragment's activity is created.
 * onCreateView inflates view_cw and binds the TextViews, and onActivityCreated then builds a
 * request for the code held by HqxqActivity and starts getdates, whose AsyncTask POSTs it and
 * reads the finance block of the first returned stock. Five per-share values are rounded with
 * commonUtil.decimal, and eleven totals are formatted with commonUtil.DealAmount and written to
 * their views. Nothing reloads the data afterwards.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenviria.R;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwFragment extends Fragment {
	private View mView = null;
	/**
	 * All of these except tx_gpdm are bound in initView and stay null until onCreateView has run;
	 * getdates writes to them.
	 */
	TextView mgsy, mgjzc, mgzbgj, mgwfplr, mgjyxxjl, yyzsr, zyywlr, yylr, jlr, ldzc, yszk, cwfy, jyxxjll, zczj,
			fczj, syzqyhj, tx_gpdm;
	String sjpojosnStr;
	String url = "http://quotes.example/API/Stock";
	/**
	 * Replaced, not cleared, by each response; only entry 0 is read.
	 */
	public ArrayList<HqgpTwo> ary = new ArrayList<HqgpTwo>();
	String dm;

	private void getdates() {
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread; onPostExecute runs on the main thread and may update
				// views.
				String u = OkHttpUtil.postJson(url, sjpojosnStr);
				return u;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null response leaves every view unchanged.
				if (result != null) {
					Gson gson = new Gson();
					JSONObject jsonObject;
					System.out.println(result);
					try {
						jsonObject = new JSONObject(result);
						String dt = jsonObject.optString("stock");
						ArrayList<HqgpTwo> list = (ArrayList<HqgpTwo>) gson.fromJson(dt, new TypeToken<ArrayList<HqgpTwo>>() {
						}.getType());

						// If the parsed list is null or empty, the ary.get(0) below throws and the
						// catch around the whole block skips every view.
						ary = list;
						try {
							// The five per-share values are computed before any view is set; if
							// any of them throws, control jumps to the outer catch and neither the
							// totals nor these values are shown.
							String sy = "" + commonUtil.decimal("" + ary.get(0).getFinance().getPersearning(), "2");
							String zbgj = "" + commonUtil.decimal("" + ary.get(0).getFinance().getPercreserve(), "2");
							String jly = "" + commonUtil.decimal("" + ary.get(0).getFinance().getPeruprofit(), "2");
							String jyjl = "" + commonUtil.decimal("" + ary.get(0).getFinance().getPerccfo(), "2");
							String jzc = "" + commonUtil.decimal("" + ary.get(0).getFinance().getPernetasset(), "2");

							// Each total has its own try so one bad field leaves only its own view
							// unchanged. The sign is split off before formatting and put back in
							// front: "-1234.5" becomes "-" plus DealAmount(1234.5, false), while
							// "1234.5" is passed as is.
							try {
								String jlrs = "" + ary.get(0).getFinance().getNprofit();
								// An empty value throws on substring(0, 1), and a null getter
								// result becomes the text "null", which Double.valueOf rejects;
								// both are caught below.
								if ("-".equals(jlrs.substring(0, 1))) {
									String s = jlrs.substring(1, jlrs.length());
									jlr.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									jlr.setText("" + commonUtil.DealAmount(Double.valueOf(jlrs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String ldzcs = "" + ary.get(0).getFinance().getCassets();
								if ("-".equals(ldzcs.substring(0, 1))) {
									String s = ldzcs.substring(1, ldzcs.length());
									ldzc.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									ldzc.setText("" + commonUtil.DealAmount(Double.valueOf(ldzcs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String yszks = "" + ary.get(0).getFinance().getAreceivable();
								if ("-".equals(yszks.substring(0, 1))) {
									String s = yszks.substring(1, yszks.length());
									yszk.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									yszk.setText("" + commonUtil.DealAmount(Double.valueOf(yszks), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String cwfys = "" + ary.get(0).getFinance().getFinancialcost();
								if ("-".equals(cwfys.substring(0, 1))) {
									String s = cwfys.substring(1, cwfys.length());
									cwfy.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									cwfy.setText("" + commonUtil.DealAmount(Double.valueOf(cwfys), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String jyxxjlls = "" + ary.get(0).getFinance().getCcfo();
								if ("-".equals(jyxxjlls.substring(0, 1))) {
									String s = jyxxjlls.substring(1, jyxxjlls.length());
									jyxxjll.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									jyxxjll.setText("" + commonUtil.DealAmount(Double.valueOf(jyxxjlls), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String yyzsrs = "" + ary.get(0).getFinance().getOrevenues();
								if ("-".equals(yyzsrs.substring(0, 1))) {
									String s = yyzsrs.substring(1, yyzsrs.length());
									yyzsr.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									yyzsr.setText("" + commonUtil.DealAmount(Double.valueOf(yyzsrs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String zyywlrs = "" + ary.get(0).getFinance().getMoprofit();
								if ("-".equals(zyywlrs.substring(0, 1))) {
									String s = zyywlrs.substring(1, zyywlrs.length());
									zyywlr.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									zyywlr.setText("" + commonUtil.DealAmount(Double.valueOf(zyywlrs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String ylrs = "" + ary.get(0).getFinance().getOprofit();
								if ("-".equals(ylrs.substring(0, 1))) {
									String s = ylrs.substring(1, ylrs.length());
									yylr.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									yylr.setText("" + commonUtil.DealAmount(Double.valueOf(ylrs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String zczjs = "" + ary.get(0).getFinance().getTotalassets();
								if ("-".equals(zczjs.substring(0, 1))) {
									String s = zczjs.substring(1, zczjs.length());
									zczj.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									zczj.setText("" + commonUtil.DealAmount(Double.valueOf(zczjs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String fczjs = "" + ary.get(0).getFinance().getTotalliabilities();
								if ("-".equals(fczjs.substring(0, 1))) {
									String s = fczjs.substring(1, fczjs.length());
									fczj.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									fczj.setText("" + commonUtil.DealAmount(Double.valueOf(fczjs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String syzqyhjs = "" + ary.get(0).getFinance().getTotalownersequity();
								if ("-".equals(syzqyhjs.substring(0, 1))) {
									String s = syzqyhjs.substring(1, syzqyhjs.length());
									syzqyhj.setText("-" + commonUtil.DealAmount(Double.valueOf(s), false));
								} else {
									syzqyhj.setText("" + commonUtil.DealAmount(Double.valueOf(syzqyhjs), false));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Reached only when all five decimal calls succeeded; the totals above
							// have been written by then.
							mgsy.setText("" + sy);
							mgzbgj.setText("" + zbgj);
							mgwfplr.setText("" + jly);
							mgjyxxjl.setText("" + jyjl);
							mgjzc.setText("" + jzc);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (JSONException e) {
						// Malformed JSON is only logged, as is a JsonSyntaxException from a
						// "stock" value Gson cannot map to the list type.
						e.printStackTrace();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * Needs mView to be set, so it runs from onCreateView after inflation.
	 */
	private void initView() {
		mgsy = (TextView) mView.findViewById(R.id.mgsy);
		mgjzc = (TextView) mView.findViewById(R.id.mgjzc);
		mgzbgj = (TextView) mView.findViewById(R.id.mgzbgj);
		mgwfplr = (TextView) mView.findViewById(R.id.mgwfplr);
		mgjyxxjl = (TextView) mView.findViewById(R.id.mgjyxxjl);
		yyzsr = (TextView) mView.findViewById(R.id.yyzsr);
		zyywlr = (TextView) mView.findViewById(R.id.zyywlr);
		yylr = (TextView) mView.findViewById(R.id.yylr);
		jlr = (TextView) mView.findViewById(R.id.jlr);
		ldzc = (TextView) mView.findViewById(R.id.ldzc);
		yszk = (TextView) mView.findViewById(R.id.yszk);
		cwfy = (TextView) mView.findViewById(R.id.cwfy);
		jyxxjll = (TextView) mView.findViewById(R.id.jyxxjll);
		zczj = (TextView) mView.findViewById(R.id.zczj);
		fczj = (TextView) mView.findViewById(R.id.fczj);
		syzqyhj = (TextView) mView.findViewById(R.id.syzqyhj);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// The activity must be an HqxqActivity; a failed cast or JSON error is logged and no
			// request is sent.
			dm = ((HqxqActivity) getActivity()).gpdm;
			JSONArray symbol = new JSONArray();
			symbol.put(dm);
			JSONArray field = new JSONArray();
			// The request body is {"symbol":[code],"field":["decimal","symbol","name","finance"]}.
			field.put("decimal");
			field.put("symbol");
			field.put("name");
			field.put("finance");
			JSONObject jsOb = new JSONObject();
			jsOb.put("symbol", symbol);
			jsOb.put("field", field);
			sjpojosnStr = jsOb.toString();
			// The views are already bound here because onCreateView runs before onActivityCreated
			// in the fragment lifecycle.
			getdates();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false for attachToRoot leaves adding the view to container to the fragment
		// manager.
		mView = inflater.inflate(R.layout.view_cw, container, false);
		initView();
		return mView;
	}
}
