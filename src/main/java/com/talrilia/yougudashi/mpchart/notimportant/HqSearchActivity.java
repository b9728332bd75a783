/*
 * Stock search screen: a background request loads the full list of security codes into ary and
 * builds the search adapter, and from then on each edit of the input box filters that list by the
 * uppercased query. Tapping a result or a history row opens HqsjActivity for that stock and
 * records the stock in a per-user history JSON string kept through SPUtil. The history holds at
 * most five entries, stored oldest first and shown newest first. It is rebuilt into hisList
 * whenever the opened screen returns. jsonStr is the in-memory copy of that stored history; both
 * history methods read it, and only addStockToJsonString rewrites it.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.GpListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Code;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情股票搜索
 */
public class HqSearchActivity extends AppCompatActivity {
	private String ssurl = "http://f10.stockdata.example:8080/StockApi/AppService/GetCodeInfo?code=&uid=";
	/**
	 * Full code list from the server; getDatas replaces it wholesale, and every filter pass uses
	 * it as the source.
	 */
	public ArrayList<Code> ary = new ArrayList<Code>();
	/**
	 * History in display order, newest first. The history adapter holds this same list object, so
	 * it is cleared and refilled in place rather than reassigned.
	 */
	public ArrayList<Code> hisList = new ArrayList<Code>();
	private GpListAdapter adapter;
	private GpListAdapter adapterHis;

	@Bind(R.id.ed_gpmc)
	EditText edGpmc;
	@Bind(R.id.iv_hqs_left)
	ImageView ivHqsLeft;
	@Bind(R.id.lv_hqs)
	ListView lvSearch;
	@Bind(R.id.lv_hqs_his)
	ListView lvSearchHis;
	@Bind(R.id.tv_hqs_empty)
	TextView tvHqsEmpty;

	/**
	 * Stored history in the form {"Table":[{SECCODE,SECNAME,F005V},...]}; it is null or empty when
	 * the user has none.
	 */
	private String jsonStr;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hq);
		ButterKnife.bind(this);
		Utils.setStatusBarColor(this);
		edGpmc.addTextChangedListener(new MyTextWatcher());
		// The history key includes the stored user name, so each user has a separate recent-stock
		// list.
		userId = SPUtil.getString(this, "user_name");
		jsonStr = SPUtil.getString(this, "stock_search_history_" + userId);
		if (!TextUtils.isEmpty(jsonStr)) { //有记录
			lvSearch.setVisibility(View.GONE);
			iniHistory(false);
		} else { //无记录
			lvSearchHis.setVisibility(View.GONE);
		}
		// Until this request succeeds, adapter stays null and typing only shows the empty view.
		getDatas();

        //点了搜索列表项
		lvSearch.setOnItemClickListener(new MyItemClickListener(true));
	}

    @OnClick(R.id.iv_hqs_left)
    public void onClick() {
        Utils.hideSoftInputView(this);
        finish();
    }

    //搜索框（输入代码或简称）变化，就重新过滤
    private class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@SuppressLint("DefaultLocale")
		@Override
		public void afterTextChanged(Editable s) {
			// adapter is null until getDatas succeeds; without it there is nothing to filter.
			if (adapter != null) {
				lvSearch.setVisibility(View.VISIBLE);
				tvHqsEmpty.setVisibility(View.GONE);
				etStr = edGpmc.getText().toString().trim();//获得搜索内容
				// The query is trimmed and then uppercased before filtering, e.g. " pa " becomes
				// "PA".
				String etStrUpper = etStr.toUpperCase();//大写
				try {
					lvSearchHis.setVisibility(View.GONE);
					lvSearch.setVisibility(View.VISIBLE);
					adapter.getFilter(ary).filter(etStrUpper);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				lvSearch.setVisibility(View.GONE);
				tvHqsEmpty.setVisibility(View.VISIBLE);
			}
			// Runs after either branch. An empty query, or the null etStr left when no adapter was
			// ever built, hides the results in favour of the empty view.
			if (TextUtils.isEmpty(etStr)) {
				lvSearch.setVisibility(View.GONE);
				tvHqsEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

    //点了搜索列表项，就在jsonStr历史记录中写入
	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * true reads rows from the search adapter and false from the history adapter; the clicked
		 * position is used directly as an index into that adapter's list.
		 */
		private boolean isDefList = true;

		public MyItemClickListener(boolean isDefList) {
			this.isDefList = isDefList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Code code;
				if (isDefList) {
					code = (Code) adapter.getList().get(position);
				} else {
					code = (Code) adapterHis.getList().get(position);
				}
				Intent intent = new Intent(HqSearchActivity.this, HqsjActivity.class);
				intent.putExtra("code", code.getSECCODE());
				intent.putExtra("name", code.getSECNAME());
				// Request code 12 is not checked on return; onActivityResult reloads the history
				// for any result.
				startActivityForResult(intent, 12);
				// jsonStr is updated synchronously here, after the launch call, so the reload on
				// return already sees the new entry.
				addStockToJsonString(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the box fires the text watcher again, and with an empty query it shows the
			// empty view.
			edGpmc.setText("");
		}
	}

	private String etStr;

	// 获得 所有的证券信息集合
	private void getDatas() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected String doInBackground(Void... params) {
				return ConnectServers.hqGet(ssurl);
			}
			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Gson kGson = new Gson();
					try {
						JSONObject jsonobject = new JSONObject(result);
						// The "Table" member is read as a string and deserialized as a JSON array
						// of Code. A parse failure is caught and keeps the previous ary and
						// adapter.
						ary = (ArrayList<Code>) kGson.fromJson(
								jsonobject.optString("Table"), new TypeToken<ArrayList<Code>>() {
								}.getType());
						adapter = new GpListAdapter(HqSearchActivity.this, ary);
						lvSearch.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The history list is shown and rebuilt from jsonStr whenever a started activity returns,
		// whatever its request or result code.
		lvSearchHis.setVisibility(View.VISIBLE);
		lvSearch.setVisibility(View.GONE);
		iniHistory(true);
	}

	/**
	 * 解析JSON内容为列表：获取最近5支股票信息
	 */
	private void iniHistory(boolean refresh) {
		try {
			// An empty or malformed jsonStr throws here and is caught below, which leaves hisList
			// and the list unchanged.
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray array = obj.getJSONArray("Table");
			hisList.clear();
			for (int i = 0; i < array.length(); ++i) {
				JSONObject sub = array.getJSONObject(i);
				Code code = new Code();
				code.setSECCODE(sub.getString("SECCODE"));
				code.setSECNAME(sub.getString("SECNAME"));
				code.setF005V(sub.getString("F005V"));
				hisList.add(code);
			}
			if (hisList.size() > 0) {
				// New entries are appended, so the stored order is oldest first; reversing it puts
				// the most recent stock at the top.
				Collections.reverse(hisList);
			}
			if (refresh) {
				if (adapterHis != null) {//adapterHis和hisList是动态绑定的，所以只需要刷新adapter
					adapterHis.notifyDataSetChanged();
				} else {//adapterHis==null，就创建对它重新设值
					adapterHis = new GpListAdapter(HqSearchActivity.this, hisList);
					lvSearchHis.setAdapter(adapterHis);
					lvSearchHis.setOnItemClickListener(new MyItemClickListener(false));
				}
			} else {//首次加载，就创建对它设值
				adapterHis = new GpListAdapter(HqSearchActivity.this, hisList);
				lvSearchHis.setAdapter(adapterHis);
				lvSearchHis.setOnItemClickListener(new MyItemClickListener(false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("mylog", "init st : " + e.toString());
		}
	}

	/**
	 * 加入最新的搜索记录jsonString
	 * 如果一个股票已经搜索过，忽略
	 * 有5个就只保留最新4个并在尾部添加最新
	 */
	private void addStockToJsonString(Code code) {
		try {
			JSONObject obj;
			JSONArray array;
			// This is the user's first entry, so a new {"Table":[]} document is started.
			if (TextUtils.isEmpty(jsonStr)) {
				obj = new JSONObject();
				array = new JSONArray();
			} else {
				obj = new JSONObject(jsonStr);
				array = obj.getJSONArray("Table");
				int len = array.length();
				String st = code.getSECCODE();
				for (int i = 0; i < len; ++i) {
					String curst = array.getJSONObject(i).getString("SECCODE");
					// Duplicates are matched by SECCODE only, and the existing entry keeps its old
					// position.
					if (st.equals(curst)){
						return;// 如果一个股票已经搜索过，则忽略本次搜索。
					}
				}
				if (len >= 5) {//如果5个历史就只保留最新4个并在尾部添加最新的
					JSONArray temp = new JSONArray();
					// Copies entries 1 to 4 and drops index 0, the oldest. For example,
					// [A,B,C,D,E] plus F ends as [B,C,D,E,F].
					for (int i = 1; i < 5; ++i) {
						JSONObject t = array.getJSONObject(i);
						JSONObject n = new JSONObject();
						n.put("SECCODE", t.getString("SECCODE"));
						n.put("SECNAME", t.getString("SECNAME"));
						n.put("F005V", t.getString("F005V"));
						temp.put(n);
					}
					array = temp;
				}
			}
			JSONObject n = new JSONObject();
			n.put("SECCODE", code.getSECCODE());
			n.put("SECNAME", code.getSECNAME());
			n.put("F005V", code.getF005V());
			// 加入新节点
			array.put(n);
			obj.put("Table", array);
			jsonStr = obj.toString();
			// Saved at once, so the history outlives this activity.
			SPUtil.put(this, "stock_search_history_" + userId, jsonStr);
			Log.i("mylog", "add stock : " + array.length() + ", " + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("mylog", "add st : " + e.toString());
		}
	}
}
