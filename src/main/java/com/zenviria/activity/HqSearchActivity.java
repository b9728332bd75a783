/*
 * Searches stocks by name or code as the user types and lists matches that open a detail screen.
 * Each non-empty edit in ed_hosgp builds a JSON body into pojosnStr and calls getDatas. getDatas
 * posts that body to url off the UI thread, then back on the UI thread parses the "stock" array
 * into ary and binds a new GpSearchAdapter. It also sets a click listener that starts HqxqActivity
 * with the chosen name and code. The list is hidden whenever the field is empty, and newGetDates
 * refills ary in place, so it relies on getDatas having set adapter first.
 */
package com.zenviria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.adapter.GpSearchAdapter;
import com.zenviria.net.NListgp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情传入股票名称或代码-搜索
 */

public class HqSearchActivity extends Activity {
	EditText ed_hosgp;
	private GpSearchAdapter adapter;
	/**
	 * Replaced wholesale by each getDatas response; the item click listener reads it at click
	 * time, so positions refer to the latest list.
	 */
	public ArrayList<NListgp> ary = new ArrayList<>();
	ListView gpss_list;
	String inputStr;
	String url = "http://quotes.example/API/StockSpell";
	/**
	 * Sent as "end" in each request; with start 0 it asks for the first 10 matches.
	 */
	int pageSize;
	/**
	 * Request body shared between the text listener and the background tasks; it must be set
	 * before getDatas or newGetDates runs.
	 */
	String pojosnStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gp_search);

		ed_hosgp = (EditText) findViewById(R.id.ed_hosgp);
		gpss_list = (ListView) findViewById(R.id.gpss_list);
		gpss_list.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		pageSize = 10;
		ed_hosgp.setText("");// 默认显示空
		ed_hosgp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on any editor action; returning false leaves the default
				// action handling to the framework.
				InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// 股票名称或代码监听
		ed_hosgp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the list as soon as there is any text, before afterTextChanged decides
				// whether to query.
				if (s.length() > 0) {
					gpss_list.setVisibility(View.VISIBLE);
				} else {
					gpss_list.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable)) {
					return;
				}
				try {
					// Trimmed, so input of only spaces sends no request and hides the list
					// instead.
					inputStr = ed_hosgp.getText().toString().trim();
					if (!TextUtils.isEmpty(inputStr)) {
						try {
							// For input "600" the body is {"input":"600","start":0,"end":10}.
							JSONObject object = new JSONObject();
							object.put("input", inputStr);
							object.put("start", 0);
							object.put("end", pageSize);
							pojosnStr = object.toString();
							getDatas();
							gpss_list.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						gpss_list.setVisibility(View.GONE);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void getDatas() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String resultretule = OkHttpUtil.postJson(url, pojosnStr);
				return resultretule;
			}
			@Override
			protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (result == null) {
						return;
					} else {
						try {
							Gson mapper = new Gson();
							JSONObject jsonObject = new JSONObject(result);
							// The value is unused, but getInt throws JSONException when "count" is
							// missing or not numeric, so such a response leaves the list
							// unchanged.
							jsonObject.getInt("count");
							String DataString = jsonObject.optString("stock");
							TypeToken<ArrayList<NListgp>> token = new TypeToken<ArrayList<NListgp>>() {};
							ArrayList<NListgp> datalist = mapper.fromJson(DataString, token.getType());
							// A null parse result becomes an empty list, so the adapter is never
							// given null.
							ary = datalist != null ? datalist : new ArrayList<NListgp>();
							// Caps the list at 50 rows, so 73 matches show the first 50; copying
							// the subList detaches it from the larger list.
							if (ary.size() > 50) {
								ary = new ArrayList<>(ary.subList(0, 50));
							}
							adapter = new GpSearchAdapter(HqSearchActivity.this, ary);
							gpss_list.setAdapter(adapter);
							gpss_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,View arg1, int position, long rowid) {
									String gpmc = ary.get(position).getName();
									String gpdm = ary.get(position).getSymbol();
									Intent intent = new Intent(HqSearchActivity.this, HqxqActivity.class);
									intent.putExtra("name", gpmc);
									intent.putExtra("code", gpdm);
									startActivity(intent);
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			}
		}.execute();

	}

	private void newGetDates() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String resultretule = OkHttpUtil.postJson(url, pojosnStr);
				return resultretule;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null) {
					return;
				} else {
					Log.i("mylog", "newGetDates : " + result);
					try {
						Gson mapper = new Gson();
						JSONObject jsonObject = new JSONObject(result);
						jsonObject.getInt("count");
						String DataString = jsonObject.optString("stock");
						TypeToken<ArrayList<NListgp>> token = new TypeToken<ArrayList<NListgp>>() {
						};
						ArrayList<NListgp> datalist = mapper.fromJson(DataString, token.getType());
						try {
							// Refills the existing list so the adapter bound by getDatas sees the
							// change; if adapter or datalist is still null the exception is caught
							// and only printed.
							ary.clear();
							ary.addAll(datalist);
							adapter.notifyDataSetChanged();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

}
