/*
 * Shows a paged list of items for one stock code by POSTing a JSON query to a URL passed in
 * through the launching Intent. The "xwpd" extra picks the mode. Each mode has a first-load method
 * that replaces its list and builds a new adapter, and a load-more method that refills that same
 * list in place. Every request body is first written to the shared pojosnStr field and then read
 * by the background task, so that field must be set before each fetch call. Pull-to-refresh goes
 * back to ten rows, and each load-more widens the window by ten while still requesting from row
 * zero.
 */
package com.zenviria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.zenviria.adapter.HdyListAdapter;
import com.zenviria.adapter.HqDiaoyanAdapter;
import com.zenviria.adapter.HqGdxwListAdapter;
import com.zenviria.adapter.HqGgListAdapter;
import com.zenviria.net.NListdy;
import com.zenviria.net.NListhdy;
import com.zenviria.net.NListxw;
import com.zenviria.net.TxUrl;
import com.zenviria.utils.HqUtils;
import com.zenviria.view.GListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener so that the close button can send its clicks to onClick.
 */
public class HqMoreActivity extends Activity implements View.OnClickListener {

	/**
	 * Values read from the launching Intent in onCreate: url is the endpoint every request posts
	 * to, gpmc is shown as the heading text, and gpdm becomes the only entry of the "symbol" array
	 * in each query.
	 */
	String url,gpmc,gpdm;
	Button bt_more_xq_x;
	TextView tx_gpmc,tx_pdxs;

	/**
	 * The single list view used by every mode; whichever first-load method runs sets its adapter.
	 */
	GListView xw_list;

	/**
	 * Adapter for the "zxgs", "zxgg" and "zxfm" modes; gsgetdates creates it over gsary and
	 * gsnewgetdates reuses it.
	 */
	private HqGdxwListAdapter adapter;

	/**
	 * Rows for the news-style modes; gsgetdates reassigns this field to the parsed list, while
	 * gsnewgetdates clears and refills the existing object.
	 */
	public ArrayList<NListxw> gsary = new ArrayList<NListxw>();

	/**
	 * Adapter and rows for the "zxgggg" mode, filled from the response's "report" key instead of
	 * "list".
	 */
	private HqGgListAdapter ggadapter;
	public ArrayList<NListxw> ggary = new ArrayList<NListxw>();

	/**
	 * Adapter and rows for the "zxdy" mode, whose query asks for extra research fields.
	 */
	private HqDiaoyanAdapter dyadapter;
	public ArrayList<NListdy> dyary = new ArrayList<NListdy>();

	/**
	 * Adapter and rows for the "zxhdy" mode; the item-click handler has no branch for this mode.
	 */
	private HdyListAdapter hdyadapter;
	public ArrayList<NListhdy> hdyary = new ArrayList<NListhdy>();

	/**
	 * pdxs holds the mode string from the "xwpd" extra, user holds the stored user name, and
	 * pojosnStr holds the JSON body that the next fetch will post.
	 */
	String pdxs,user,pojosnStr;
	ArrayList<TxUrl> txary = new ArrayList<TxUrl>();

	String xxUrl = "http://data.example/API/MultiUserInfo";

	String xxStr = "";
	/**
	 * inyr is today's date as an eight-digit yyyyMMdd integer, sent as EndDate. pageSize is the
	 * end of the requested row window: init and onRefresh set it to 10, and onLoadMore adds 10
	 * each time.
	 */
	int inyr,pageSize;

	JSONArray useridArray = new JSONArray();
	/**
	 * Made visible in init and hidden only after a response parses successfully, so it stays shown
	 * after a null or malformed reply or when the mode is unknown.
	 */
	LinearLayout jc_jzz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_xq);
		HqUtils.setStatusBarColor(this);
		Intent in =getIntent();
		// A missing extra leaves its field null; the later +"" concatenations turn that null into
		// the text "null" instead of throwing.
		gpmc = in.getStringExtra("gpmc");
		gpdm = in.getStringExtra("gpdm");
		url = in.getStringExtra("url");
		pdxs = in.getStringExtra("xwpd");
		init();
	}


	/**
	 * Binds the views, builds the first query for the current mode and starts its first load, then
	 * installs the refresh, load-more and item-click listeners. The fetch result reaches
	 * onPostExecute on the main thread, so it is handled only after this method has returned and
	 * the listeners are in place.
	 */
	private void init() {

		bt_more_xq_x = (Button) this.findViewById(R.id.bt_more_xq_x);
		// Both the close button and the loading layout register this activity, but onClick acts
		// only on the close button.
		bt_more_xq_x.setOnClickListener(this);
		tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);
		tx_gpmc.setText(gpmc);
		tx_pdxs = (TextView) findViewById(R.id.tx_pdxs);
		jc_jzz = (LinearLayout) findViewById(R.id.tab_jzz);
		jc_jzz.setVisibility(View.VISIBLE);
		jc_jzz.setOnClickListener(this);
		xw_list = (GListView) findViewById(R.id.xw_list);

		// The signed-in user's name, "" for a guest.
		user = SPUtil.getString(this, SPUtil.USER_NAME, "");

		// Formats the current day as yyyyMMdd and parses it to an int; eight digits fit in an int.
		// The value is computed once here, so every later query from this screen reuses the same
		// EndDate.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String syr = dateFormat.format(new Date(System.currentTimeMillis()));
		inyr = Integer.parseInt(syr);

		pageSize = 10;
		// Picks the mode: "zxgs" and "zxgg" share one query and gsgetdates, "zxfm" builds the same
		// query under a different label, "zxgggg" uses gggetdates, and "zxdy" and "zxhdy" request
		// their own field lists. Any other value, including a missing extra seen as "null", sends
		// no request.
		if("zxgs".equals(pdxs+"") || "zxgg".equals(pdxs+"")){
			tx_pdxs.setText("-新闻");
			try {
				// The query names exactly one stock, the gpdm value.
				JSONArray symbol1 = new JSONArray();
				symbol1.put(gpdm+"");

				// Field names requested for each row; the news and announcement modes ask for the
				// same five.
				JSONArray field1 = new JSONArray();
				field1.put("name");
				field1.put("symbol");
				field1.put("releasedate");
				field1.put("title");
				field1.put("id");

				// The date range runs from the fixed StartDate constant to today's inyr value.
				JSONObject datep1 = new JSONObject();
				Integer intTimep1  = new Integer(20160101);
				Integer intTimenow  = new Integer(inyr);
				datep1.put("StartDate",intTimep1);
				datep1.put("EndDate",intTimenow);

				JSONObject nobjnd = new JSONObject();

				nobjnd.put("userid",user+"");
				nobjnd.put("calccount", new Integer(1));
				nobjnd.put("start", new Integer(0));
				// Rows are requested as the window from start to end; on first load that is 0 to
				// 10.
				nobjnd.put("end", new Integer(pageSize));
				nobjnd.put("querydate",datep1);
				// The field list goes under the key "filed", as in every query built in this
				// class; changing the key changes what the server receives.
				nobjnd.put("filed", field1);
				nobjnd.put("symbol",symbol1);
				// Concatenating a JSONObject gives its compact JSON text; it is stored in the
				// shared field that gsgetdates reads on its worker thread.
				pojosnStr = nobjnd+"";
				gsgetdates();

			} catch (JSONException e){
				e.printStackTrace();

			}
		}else if("zxgggg".equals(pdxs+"")){
			tx_pdxs.setText("-公告");
			try {
				JSONArray symbol1 = new JSONArray();
				symbol1.put(gpdm+"");

				JSONArray field1 = new JSONArray();
				field1.put("name");
				field1.put("symbol");
				field1.put("releasedate");
				field1.put("title");
				field1.put("id");

				JSONObject datep1 = new JSONObject();
				Integer intTimep1  = new Integer(20160101);
				Integer intTimenow  = new Integer(inyr);
				datep1.put("StartDate",intTimep1);
				datep1.put("EndDate",intTimenow);

				JSONObject nobjnd = new JSONObject();

				nobjnd.put("userid",user+"");
				nobjnd.put("calccount", new Integer(1));
				nobjnd.put("start", new Integer(0));
				nobjnd.put("end", new Integer(pageSize));
				nobjnd.put("querydate",datep1);
				nobjnd.put("filed", field1);
				nobjnd.put("symbol",symbol1);
				pojosnStr = nobjnd+"";
				gggetdates();

			} catch (JSONException e){
				e.printStackTrace();

			}
		}else if("zxfm".equals(pdxs+"")){
			tx_pdxs.setText("-负面新闻");
			try {
				JSONArray symbol1 = new JSONArray();
				symbol1.put(gpdm+"");

				JSONArray field1 = new JSONArray();
				field1.put("name");
				field1.put("symbol");
				field1.put("releasedate");
				field1.put("title");
				field1.put("id");

				JSONObject datep1 = new JSONObject();
				Integer intTimep1  = new Integer(20160101);
				Integer intTimenow  = new Integer(inyr);
				datep1.put("StartDate",intTimep1);
				datep1.put("EndDate",intTimenow);

				JSONObject nobjnd = new JSONObject();

				nobjnd.put("userid",user+"");
				nobjnd.put("calccount", new Integer(1));
				nobjnd.put("start", new Integer(0));
				nobjnd.put("end", new Integer(pageSize));
				nobjnd.put("querydate",datep1);
				nobjnd.put("filed", field1);
				nobjnd.put("symbol",symbol1);
				pojosnStr = nobjnd+"";
				gsgetdates();

			} catch (JSONException e){
				e.printStackTrace();

			}
		}else if("zxdy".equals(pdxs+"")){
			tx_pdxs.setText("-调研");
			try {
				JSONArray symbol1 = new JSONArray();
				symbol1.put(gpdm+"");

				// Besides the common five fields, this mode also asks for research date, content,
				// type, researcher and level.
				JSONArray field1 = new JSONArray();
				field1.put("name");
				field1.put("symbol");
				field1.put("releasedate");
				field1.put("title");
				field1.put("id");
				field1.put("researchdate");
				field1.put("content");
				field1.put("type");
				field1.put("researcher");
				field1.put("level");


				JSONObject datep1 = new JSONObject();
				Integer intTimep1  = new Integer(20160101);
				Integer intTimenow  = new Integer(inyr);
				datep1.put("StartDate",intTimep1);
				datep1.put("EndDate",intTimenow);

				JSONObject nobjnd = new JSONObject();

				nobjnd.put("userid",user+"");
				nobjnd.put("calccount", new Integer(1));
				nobjnd.put("start", new Integer(0));
				nobjnd.put("end", new Integer(pageSize));
				nobjnd.put("querydate",datep1);
				nobjnd.put("filed", field1);
				nobjnd.put("symbol",symbol1);
				pojosnStr = nobjnd+"";
				dygetdates();

			} catch (JSONException e){
				e.printStackTrace();

			}
		}else if("zxhdy".equals(pdxs+"")){
			tx_pdxs.setText("-互动易");
			try {
				JSONArray symbol1 = new JSONArray();
				symbol1.put(gpdm+"");
				// This mode asks for question and answer fields and does not request name,
				// releasedate or title; the keys, including "questondate", are sent exactly as
				// written.
				JSONArray field1 = new JSONArray();
				field1.put("symbol");
				field1.put("questioner");
				field1.put("question");
				field1.put("questondate");
				field1.put("answerer");
				field1.put("answer");
				field1.put("answerdate");
				field1.put("id");


				JSONObject datep1 = new JSONObject();
				Integer intTimep1  = new Integer(20160101);
				Integer intTimenow  = new Integer(inyr);
				datep1.put("StartDate",intTimep1);
				datep1.put("EndDate",intTimenow);

				JSONObject nobjnd = new JSONObject();

				nobjnd.put("userid",user+"");
				nobjnd.put("calccount", new Integer(1));
				nobjnd.put("start", new Integer(0));
				nobjnd.put("end", new Integer(pageSize));
				nobjnd.put("querydate",datep1);
				nobjnd.put("filed", field1);
				nobjnd.put("symbol",symbol1);
				pojosnStr = nobjnd+"";
				hdygetdates();

			} catch (JSONException e){
				e.printStackTrace();

			}
		}
		// Both pull directions are enabled here; the result handlers later keep load enabled and
		// may call setsetjawan.
		xw_list.setPullLoadEnable(true);
		xw_list.setPullRefreshEnable(true);
		xw_list.setXListViewListener(new GListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh resets the window to ten rows and runs the mode's first-load method,
				// which replaces the list and its adapter. Here "zxfm" is grouped with "zxgs" and
				// "zxgg", but init also sends all three to gsgetdates, so they behave the same.
				pageSize = 10;
				if("zxgs".equals(pdxs+"") || "zxgg".equals(pdxs+"") || "zxfm".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						gsgetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxgggg".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						gggetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxdy".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");
						field1.put("researchdate");
						field1.put("content");
						field1.put("type");
						field1.put("researcher");
						field1.put("level");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						dygetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxhdy".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("symbol");
						field1.put("questioner");
						field1.put("question");
						field1.put("questondate");
						field1.put("answerer");
						field1.put("answer");
						field1.put("answerdate");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						hdygetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}
			}

			@Override
			public void onLoadMore() {
				// Each load-more grows the window by ten (10, 20, 30 and so on) while the query
				// still starts at 0. The server is therefore asked for every row up to the new
				// end, and the reply replaces the list rather than being appended to it.
				pageSize += 10;
				if("zxgs".equals(pdxs+"") || "zxgg".equals(pdxs+"") || "zxfm".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						// Load-more uses the in-place method, so the adapter created at first load
						// keeps showing the list.
						gsnewgetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxgggg".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						ggnewgetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxdy".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("name");
						field1.put("symbol");
						field1.put("releasedate");
						field1.put("title");
						field1.put("id");
						field1.put("researchdate");
						field1.put("content");
						field1.put("type");
						field1.put("researcher");
						field1.put("level");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						dynewgetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}else if("zxhdy".equals(pdxs+"")){
					try {
						JSONArray symbol1 = new JSONArray();
						symbol1.put(gpdm+"");

						JSONArray field1 = new JSONArray();
						field1.put("symbol");
						field1.put("questioner");
						field1.put("question");
						field1.put("questondate");
						field1.put("answerer");
						field1.put("answer");
						field1.put("answerdate");
						field1.put("id");

						JSONObject datep1 = new JSONObject();
						Integer intTimep1  = new Integer(20160101);
						Integer intTimenow  = new Integer(inyr);
						datep1.put("StartDate",intTimep1);
						datep1.put("EndDate",intTimenow);

						JSONObject nobjnd = new JSONObject();

						nobjnd.put("userid",user+"");
						nobjnd.put("calccount", new Integer(1));
						nobjnd.put("start", new Integer(0));
						nobjnd.put("end", new Integer(pageSize));
						nobjnd.put("querydate",datep1);
						nobjnd.put("filed", field1);
						nobjnd.put("symbol",symbol1);
						pojosnStr = nobjnd+"";
						hdynewgetdates();

					} catch (JSONException e){
						e.printStackTrace();

					}
				}
			}
		});
		// Opens HqxwxqActivity for the tapped row and passes its name, release date, title, id and
		// the current mode as extras.
		xw_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				try{
					if("zxgs".equals(pdxs+"")){
						// The clicked position is reduced by one before indexing, so position 1
						// opens element 0 and position 0 gives index -1.
						@SuppressWarnings("unchecked")
						NListxw items = (NListxw) adapter.getList()
						.get(arg2 - 1);

						intent = new Intent(HqMoreActivity.this, HqxwxqActivity.class);
						intent.putExtra("gpmc",items.getName());
						intent.putExtra("date",items.getReleasedate());
						intent.putExtra("title",items.getTitle());
						intent.putExtra("id",items.getId());
						intent.putExtra("xwpd", "zxgs");
						startActivity(intent);
					}else if("zxgggg".equals(pdxs+"")){
						@SuppressWarnings("unchecked")
						NListxw items = (NListxw) ggadapter.getList()
						.get(arg2 - 1);
						intent = new Intent(HqMoreActivity.this, HqxwxqActivity.class);
						intent.putExtra("gpmc",items.getName());
						intent.putExtra("date",items.getReleasedate());
						intent.putExtra("title",items.getTitle());
						intent.putExtra("id",items.getId());
						intent.putExtra("xwpd", "zxgggg");
						startActivity(intent);
					}else if("zxgg".equals(pdxs+"")){
						@SuppressWarnings("unchecked")
						NListxw items = (NListxw) adapter.getList()
						.get(arg2 - 1);

						intent = new Intent(HqMoreActivity.this, HqxwxqActivity.class);
						intent.putExtra("gpmc",items.getName());
						intent.putExtra("date",items.getReleasedate());
						intent.putExtra("title",items.getTitle());
						intent.putExtra("id",items.getId());
						intent.putExtra("xwpd", "zxgg");
						startActivity(intent);

					}else if("zxfm".equals(pdxs+"")){
						@SuppressWarnings("unchecked")
						NListxw items = (NListxw) adapter.getList()
						.get(arg2 - 1);

						intent = new Intent(HqMoreActivity.this, HqxwxqActivity.class);
						intent.putExtra("gpmc",items.getName());
						intent.putExtra("date",items.getReleasedate());
						intent.putExtra("title",items.getTitle());
						intent.putExtra("id",items.getId());
						intent.putExtra("xwpd", "zxfm");
						startActivity(intent);

					}else if("zxdy".equals(pdxs+"")){
						// The research mode passes the same five extras from its NListdy row.
						// Because "zxhdy" has no branch, tapping its rows opens nothing.
						@SuppressWarnings("unchecked")
						NListdy items = (NListdy) dyadapter.getList()
						.get(arg2 - 1);
						intent = new Intent(HqMoreActivity.this, HqxwxqActivity.class);
						intent.putExtra("gpmc",items.getName());
						intent.putExtra("date",items.getReleasedate());
						intent.putExtra("title",items.getTitle());
						intent.putExtra("id",items.getId());
						intent.putExtra("xwpd", "zxdy");
						startActivity(intent);

					} 
				} catch(Exception e){
					// Any exception in the branches above, such as a null adapter before a first
					// load has succeeded or an index outside the list, is printed and the tap is
					// dropped.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * First load for the "zxgs", "zxgg" and "zxfm" modes: posts pojosnStr to url off the main
	 * thread and rebuilds gsary and adapter from the reply.
	 */
	private void gsgetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				// pojosnStr is read here on the worker thread when the task runs, not captured
				// when the task was created.
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// Both stop calls run before the null check, so they happen even when the request
				// gave back null.
				xw_list.stopLoadMore();
				xw_list.stopRefresh();

				// A null result leaves the list, the adapter and the loading layout as they were.
				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					Log.i("llc", "获取的字段："+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// getInt throws JSONException when "count" is missing or not numeric,
						// which skips the whole update and leaves the loading layout visible.
						// count is compared against pageSize below.
						int count = jsonObject.getInt("count");
						// optString returns "" when "list" is absent, and Gson returns null for
						// empty input; the next line replaces that null with an empty list.
						gsary = mGson.fromJson(
								jsonObject.optString("list"),
								new TypeToken<ArrayList<NListxw>>() {
								}.getType());

						if (gsary == null) gsary = new ArrayList<NListxw>();
						// Every first load creates a new adapter and sets it on the list,
						// replacing whatever adapter was there before.
						adapter = new HqGdxwListAdapter(HqMoreActivity.this, gsary);
						xw_list.setAdapter(adapter);
						// Pull-to-load stays enabled in every branch; the branches differ only in
						// whether setsetjawan is called. It is called when fewer than 10 rows came
						// back or when count does not exceed pageSize. For example, 20 rows with
						// count 35 and pageSize 20 skip it, while 20 rows with count 20 call it.
						if(gsary.size() < 10){
							xw_list.setPullLoadEnable(true);
							xw_list.setsetjawan();
						}else{
							if(count > pageSize){
								xw_list.setPullLoadEnable(true);
							}else{
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}
						}

						// The loading layout is hidden only on this success path.
						adapter.notifyDataSetChanged();
						jc_jzz.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * Load-more for the news-style modes: sends the same request as gsgetdates, but copies the
	 * reply into the existing gsary so the adapter set earlier shows the new rows. Only
	 * stopLoadMore runs here, not stopRefresh.
	 */
	private void gsnewgetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						int count = jsonObject.getInt("count");
						ArrayList<NListxw> newlist = mGson.fromJson(
								jsonObject.optString("list"),new TypeToken<ArrayList<NListxw>>() {}.getType());
						if (newlist == null) newlist = new ArrayList<NListxw>();
						try
						{

							// Clearing and then adding replaces the whole contents, matching the
							// window from 0 to pageSize that was sent. If no first load has set
							// the adapter, it is still null, so the notify call throws and the
							// catch below prints it.
							gsary.clear();
							gsary.addAll(newlist);
							adapter.notifyDataSetChanged();
							jc_jzz.setVisibility(View.GONE);
							// Applies the same setsetjawan rule as gsgetdates to the refilled
							// list.
							if(gsary.size() < 10){
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}else{
								if(count > pageSize){
									xw_list.setPullLoadEnable(true);
								}else{
									xw_list.setPullLoadEnable(true);
									xw_list.setsetjawan();
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * Load-more for "zxgggg": reads rows from "report", refills ggary in place and notifies
	 * ggadapter, which must already exist from gggetdates.
	 */
	private void ggnewgetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						int count = jsonObject.getInt("count");
						ArrayList<NListxw> newlist = mGson.fromJson(
								jsonObject.optString("report"),new TypeToken<ArrayList<NListxw>>() {}.getType());
						if (newlist == null) newlist = new ArrayList<NListxw>();
						try
						{
							ggary.clear();
							ggary.addAll(newlist);
							ggadapter.notifyDataSetChanged();
							jc_jzz.setVisibility(View.GONE);
							if(ggary.size() < 10){
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}else{
								if(count > pageSize){
									xw_list.setPullLoadEnable(true);
								}else{
									xw_list.setPullLoadEnable(true);
									xw_list.setsetjawan();
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}
	
	/**
	 * First load for "zxgggg": works like gsgetdates but parses the "report" key into ggary and
	 * wraps it in HqGgListAdapter.
	 */
	private void gggetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				xw_list.stopRefresh();

				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					Log.i("llc", "获取的字段："+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						
						int count = jsonObject.getInt("count");
						// Unlike the other modes, rows are taken from the "report" key; a reply
						// that carries them only under "list" would show an empty list.
						ggary = mGson.fromJson(
								jsonObject.optString("report"),
								new TypeToken<ArrayList<NListxw>>() {
								}.getType());

						if (ggary == null) ggary = new ArrayList<NListxw>();
						ggadapter = new HqGgListAdapter(HqMoreActivity.this, ggary);
						xw_list.setAdapter(ggadapter);
						if(ggary.size() < 10){
							xw_list.setPullLoadEnable(true);
							xw_list.setsetjawan();
						}else{
							if(count > pageSize){
								xw_list.setPullLoadEnable(true);
							}else{
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}
						}

						ggadapter.notifyDataSetChanged();
						jc_jzz.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * First load for "zxdy": parses "list" into NListdy rows and shows them through
	 * HqDiaoyanAdapter.
	 */
	private void dygetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				xw_list.stopRefresh();

				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					Log.i("llc", "获取的字段："+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						int count = jsonObject.getInt("count");
						dyary = mGson.fromJson(
								jsonObject.optString("list"),
								new TypeToken<ArrayList<NListdy>>() {
								}.getType());

						if (dyary == null) dyary = new ArrayList<NListdy>();
						dyadapter = new HqDiaoyanAdapter(HqMoreActivity.this, dyary);
						xw_list.setAdapter(dyadapter);

						if(dyary.size() < 10){
							xw_list.setPullLoadEnable(true);
							xw_list.setsetjawan();
						}else{
							if(count > pageSize){
								xw_list.setPullLoadEnable(true);
							}else{
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}
						}

						dyadapter.notifyDataSetChanged();
						jc_jzz.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * Load-more for "zxdy": refills dyary in place from "list" and notifies dyadapter, which must
	 * already exist from dygetdates.
	 */
	private void dynewgetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				xw_list.stopLoadMore();
				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						int count = jsonObject.getInt("count");
						ArrayList<NListdy> newlist = mGson.fromJson(
								jsonObject.optString("list"),new TypeToken<ArrayList<NListdy>>() {}.getType());
						if (newlist == null) newlist = new ArrayList<NListdy>();
						try
						{

							dyary.clear();
							dyary.addAll(newlist);
							dyadapter.notifyDataSetChanged();
							jc_jzz.setVisibility(View.GONE);
							if(dyary.size() < 10){
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}else{
								if(count > pageSize){
									xw_list.setPullLoadEnable(true);
								}else{
									xw_list.setPullLoadEnable(true);
									xw_list.setsetjawan();
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * First load for "zxhdy": parses "list" into NListhdy rows and shows them through
	 * HdyListAdapter.
	 */
	private void hdygetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				xw_list.stopRefresh();

				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					Log.i("llc", "获取的字段："+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						int count = jsonObject.getInt("count");
						hdyary = mGson.fromJson(
								jsonObject.optString("list"),
								new TypeToken<ArrayList<NListhdy>>() {
								}.getType());

						if (hdyary == null) hdyary = new ArrayList<NListhdy>();
						hdyadapter = new HdyListAdapter(HqMoreActivity.this, hdyary);
						xw_list.setAdapter(hdyadapter);
						if(hdyary.size() < 10){
							xw_list.setPullLoadEnable(true);
							xw_list.setsetjawan();
						}else{
							if(count > pageSize){
								xw_list.setPullLoadEnable(true);
							}else{
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}
						}

						hdyadapter.notifyDataSetChanged();
						jc_jzz.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * Load-more for "zxhdy": refills hdyary in place and notifies hdyadapter, which must already
	 * exist from hdygetdates.
	 */
	private void hdynewgetdates() {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				result = OkHttpUtil.postJson(url, pojosnStr);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				xw_list.stopLoadMore();
				if (result != null) {
					Gson mGson = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						int count = jsonObject.getInt("count");
						ArrayList<NListhdy> newlist = mGson.fromJson(
								jsonObject.optString("list"),new TypeToken<ArrayList<NListhdy>>() {}.getType());
						if (newlist == null) newlist = new ArrayList<NListhdy>();
						try
						{
							hdyary.clear();
							hdyary.addAll(newlist);
							hdyadapter.notifyDataSetChanged();
							jc_jzz.setVisibility(View.GONE);
							if(hdyary.size() < 10){
								xw_list.setPullLoadEnable(true);
								xw_list.setsetjawan();
							}else{
								if(count > pageSize){
									xw_list.setPullLoadEnable(true);
								}else{
									xw_list.setPullLoadEnable(true);
									xw_list.setsetjawan();
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * Only the close button finishes the activity; clicks on the loading layout fall to the
	 * default case and do nothing.
	 */
	@Override
	public void onClick(View arg) {
		switch (arg.getId()) {
		case R.id.bt_more_xq_x:
			finish();
			break;

		default:
			break;
		}
	}


}
