/*
 * Shows a paged news list for one stock, whose name and code arrive as intent extras, and opens a
 * detail screen for a tapped item. onCreate reads the extras and invitn binds the views, builds
 * the first request URL at offset 0 and starts getdates. getdates fetches the URL off the UI
 * thread, parses the JSON "Table" array into Hqxw items and swaps in a fresh adapter. The
 * pull-to-refresh and load-more callbacks move DataOffset by 20 and rebuild Url before calling
 * getdates, so Url and DataOffset are the shared state that every fetch reads.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqxwListAdapter;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.mpchart.ints.Hqxw;
import com.talrilia.yougudashi.mpchart.view.XListView;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股信息
 */

public class HqgdxwActivity extends Activity implements View.OnClickListener {

    /**
     * Rebuilt on each non-empty response; the click handler reads items from it, so a click maps
     * to the page shown last.
     */
    private HqxwListAdapter adapter;
    ImageView iv_xw_back;
    TextView tx_gpmc;
    XListView xw_list;
    /**
     * Holds only the page parsed last, because each response replaces the list instead of
     * appending to it.
     */
    public ArrayList<Hqxw> ary = new ArrayList<Hqxw>();
    String gpmc, gpdm;
    /**
     * Read by getdates when its task runs, so callers must rebuild it from gpdm and DataOffset
     * before each call.
     */
    String Url;
    /**
     * Row offset of the current page; it moves in steps of 20 to match ReadCount=20 in the URL.
     */
    int DataOffset;

    private void getdates() {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpGetString.requestByGet(Url);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Both pull indicators are reset before any parsing, so they stop even when the
                // result is null or the JSON fails to parse.
                xw_list.stopLoadMore();
                xw_list.stopRefresh();
                // A null response leaves the current adapter and list unchanged.
                if (result != null) {
                    Gson mGson = new Gson();
                    try {
                        JSONObject ss = new JSONObject(result);
                        // optString gives the "Table" value as text, and Gson turns that text into
                        // the list of items.
                        ary = mGson
                                .fromJson(ss.optString("Table"),
                                        new TypeToken<ArrayList<Hqxw>>() {
                                        }.getType());
                        try {
                            // The size is compared as text with "0", so this branch runs for any
                            // non-empty page.
                            if (!"0".equals("" + ary.size())) {
                                adapter = new HqxwListAdapter(HqgdxwActivity.this, ary);
                                xw_list.setAdapter(adapter);
                            } else if (DataOffset > 0) {
                                // 本页无数据，回退一页重新加载
                                try {
                                    // Recursion stops once a page has data or DataOffset reaches
                                    // 0. For example, an empty page at 40 retries at 20, then at
                                    // 0. An empty page at 0 keeps the old list.
                                    DataOffset -= 20;
                                    Url = "http://quotes.example:8080/StockApi/AppService/Getstocknews?Symbol="
                                            + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
                                    getdates();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_view_gdxw);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();
        gpmc = intent.getStringExtra("gpmc");
        gpdm = intent.getStringExtra("gpdm");
        invitn();
    }

    private void invitn() {
        iv_xw_back = (ImageView) findViewById(R.id.iv_xw_back);
        iv_xw_back.setOnClickListener(this);
        tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);
        tx_gpmc.setText(gpmc);

        xw_list = (XListView) findViewById(R.id.xw_list);
        // The first fetch starts before the listeners below are set, so the list fills without a
        // pull.
        DataOffset = 0;
        Url = "http://quotes.example:8080/StockApi/AppService/Getstocknews?Symbol="
                + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
        getdates();

        xw_list.setPullLoadEnable(true);
        xw_list.setPullRefreshEnable(true);
        xw_list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                // 偏移量不小于 0
                int temp = DataOffset - 20;
                // This clamps the offset at zero by testing whether temp, turned into text, starts
                // with a minus sign. For example, 0 - 20 gives "-20", which resets DataOffset to
                // 0, while 40 - 20 gives 20, which is kept.
                if ("-".equals((temp + "").substring(0, 1))) {
                    DataOffset = 0;
                } else {
                    DataOffset = temp;
                }
                Url = "http://quotes.example:8080/StockApi/AppService/Getstocknews?Symbol="
                        + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
                try {
                    getdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onLoadMore() {

                // There is no upper bound here. If this page comes back empty, getdates steps back
                // 20 and reloads.
                DataOffset += 20;
                Url = "http://quotes.example:8080/StockApi/AppService/Getstocknews?Symbol="
                        + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
                try {
                    getdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //平铺视图的点击事件的监听
        xw_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Subtracts one so that list position 1 maps to the first item. A position
                    // with no matching item throws, and the catch below absorbs it.
                    Hqxw dxx = (Hqxw) adapter.getList().get(position - 1);
                    Intent intent = new Intent(HqgdxwActivity.this, HqxwxqActivity.class);
                    intent.putExtra("gpmc", dxx.getSecname());
                    intent.putExtra("from", dxx.getFrom());
                    intent.putExtra("date", dxx.getDate());
                    intent.putExtra("title", dxx.getTitle());
                    intent.putExtra("content", dxx.getContent());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xw_back:
                finish();
                break;
            default:
                break;
        }
    }
}
