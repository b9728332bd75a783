/*
 * Stock search screen: on creation it fetches the full code list in the background, and each edit
 * of the search box filters that list through the adapter into lvSearch. Picking a stock from the
 * result list or the history list opens HqxqActivity for a result and records the pick in a
 * per-user JSON history stored through SPUtil. The string historyJson is the shared state:
 * saveSearchHistory rewrites it, showHistory parses it into historyList newest first, and
 * onActivityResult redisplays it when the detail screen returns.
 */
package com.talrilia.yougudashi.activity;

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
import com.talrilia.yougudashi.adapter.GpListAdapter;
import com.talrilia.yougudashi.bean.CodeBean;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.zenviria.activity.HqxqActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteSearchActivity extends AppCompatActivity {

    @Bind(R.id.iv_hqs_left)
    ImageView ivHqsLeft;
    @Bind(R.id.ed_gpmc)
    EditText edGpmc;
    @Bind(R.id.lv_hqs)
    ListView lvSearch;
    @Bind(R.id.lv_hqs_his)
    ListView lvSearchHis;
    @Bind(R.id.tv_hqs_empty)
    TextView tvHqsEmpty;

    /**
     * Full list parsed from the code-info response; replaced wholesale by showCodeList and handed
     * to the adapter filter on every text change.
     */
    public ArrayList<CodeBean> searchResults = new ArrayList<>();
    /**
     * Cleared and refilled in place by showHistory, so an existing adapter over this same list
     * only needs notifyDataSetChanged.
     */
    public ArrayList<CodeBean> historyList = new ArrayList<>();

    private String codeInfoUrl = "http://quotes.example:8080/StockApi/AppService/GetCodeInfo?code=&uid=";
    /**
     * Trimmed search text; it stays null until the first edit made after the code list has loaded.
     */
    private String keyword;

    private GpListAdapter searchAdapter;
    private GpListAdapter historyAdapter;

    private String userName;
    /**
     * JSON of the form {"Table":[{SECCODE,SECNAME,F005V},...]} with the oldest entry first; read
     * once in onCreate and kept equal to the stored copy by saveSearchHistory.
     */
    private String historyJson;

    @OnClick(R.id.iv_hqs_left)
    public void onClick() {
        Utils.hideSoftInputView(QuoteSearchActivity.this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hq);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);

        Utils.setStatusBarColor(this);

        edGpmc.addTextChangedListener(new SearchTextWatcher());

        userName = SPUtil.getString(this, "user_name");
        // History is kept per user, so a different stored user name reads a different key.
        historyJson = SPUtil.getString(this, "stock_search_history_" + userName);
        // With stored history the history list is shown and the result list hidden; otherwise only
        // the history list is hidden until typing starts.
        if (!TextUtils.isEmpty(historyJson)){
            lvSearch.setVisibility(View.GONE);
            showHistory(false);
        }else {
            lvSearchHis.setVisibility(View.GONE);
        }
        // Loads asynchronously; until it finishes searchAdapter is null and typing only shows the
        // empty view.
        loadCodeList();
        // Only the result list gets its listener here; showHistory attaches the history list's
        // listener.
        lvSearch.setOnItemClickListener(new SearchItemClickListener(true));
    }

    /**
     * 加载股票信息
     */
    private void loadCodeList(){
        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread; the response string is handed to onPostExecute on the
                // main thread.
                return HttpGetString.requestByGet(codeInfoUrl);
            }

            @Override
            protected void onPostExecute(String s) {
                showCodeList(s);
            }
        }.execute();
    }

    /**
     * 解析股票列表并显示
     * @param codeList
     */
    private void showCodeList(String codeList){
        // A null response leaves searchAdapter null, so searching stays disabled.
        if (codeList != null){
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(codeList);
                // Only the Table member of the response is used; a parse failure is caught below
                // and leaves the previous list and adapter in place.
                searchResults = gson.fromJson(jsonObject.optString("Table"), new TypeToken<ArrayList<CodeBean>>(){}.getType());
                searchAdapter = new GpListAdapter(QuoteSearchActivity.this, searchResults);
                lvSearch.setAdapter(searchAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends bean to the stored history unless its SECCODE is already there, capping the list at
     * five entries by dropping the oldest, then writes the result back to storage.
     */
    private void saveSearchHistory(CodeBean bean){
        try {
            JSONObject jsonObject;
            JSONArray jsonArray;

            // No history yet, so a fresh object and array are started.
            if (TextUtils.isEmpty(historyJson)){
                jsonObject = new JSONObject();
                jsonArray = new JSONArray();
            }else {
                jsonObject = new JSONObject(historyJson);
                jsonArray = jsonObject.getJSONArray("Table");

                // 判断历史搜索中是否已包含该股票
                String code = bean.getSECCODE();
                int length = jsonArray.length();
                // A repeat pick returns early, so neither the order nor the stored copy changes.
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (code.equals(json.getString("SECCODE"))){
                        return;
                    }
                }

                // 如果历史搜索个数达到5个，删除最旧的一个
                if (jsonArray.length() >= 5){
                    // Rebuilds the array from indices 1 to 4, dropping entry 0, the oldest; with
                    // stored A,B,C,D,E and a new pick F the result is B,C,D,E,F.
                    JSONArray array = new JSONArray();
                    for (int i = 1; i < 5; i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        JSONObject newObj = new JSONObject();
                        newObj.put("SECCODE", json.getString("SECCODE"));
                        newObj.put("SECNAME", json.getString("SECNAME"));
                        newObj.put("F005V", json.getString("F005V"));
                        array.put(newObj);
                    }
                    jsonArray = array;
                }
            }

            // The new entry goes last, so the array stays ordered from oldest to newest.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("SECCODE", bean.getSECCODE());
            jsonObject1.put("SECNAME", bean.getSECNAME());
            jsonObject1.put("F005V", bean.getF005V());
            jsonArray.put(jsonObject1);

            jsonObject.put("Table", jsonArray);
            historyJson = jsonObject.toString();
            // Updating historyJson before saving keeps the in-memory copy and storage identical
            // for the next showHistory.
            SPUtil.put(this, "stock_search_history_" + userName, historyJson);
            Log.i("mylog", "add stock : " + jsonArray.length() + ", " + historyJson);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mylog", "add st : " + e.toString());
        }
    }

    /**
     * Parses historyJson into historyList and attaches or refreshes the history adapter; hasExist
     * true reuses an existing adapter, false always builds a new one and re-attaches the click
     * listener.
     */
    private void showHistory(boolean hasExist){
        try {
            JSONObject jsonObject = new JSONObject(historyJson);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            // Clearing rather than replacing the list keeps an existing adapter pointing at the
            // same object.
            historyList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                CodeBean bean = new CodeBean();
                bean.setSECCODE(json.getString("SECCODE"));
                bean.setSECNAME(json.getString("SECNAME"));
                bean.setF005V(json.getString("F005V"));
                historyList.add(bean);
            }
            if (historyList.size() > 0){
                // Reversal puts the newest pick first: stored order A,B,C displays as C,B,A.
                Collections.reverse(historyList);
            }
            if (hasExist){
                if (historyAdapter != null){
                    historyAdapter.notifyDataSetChanged();
                }else {
                    historyAdapter = new GpListAdapter(QuoteSearchActivity.this, historyList);
                    lvSearchHis.setAdapter(historyAdapter);
                    lvSearchHis.setOnItemClickListener(new SearchItemClickListener(false));
                }
            }else {
                historyAdapter = new GpListAdapter(QuoteSearchActivity.this, historyList);
                lvSearchHis.setAdapter(historyAdapter);
                lvSearchHis.setOnItemClickListener(new SearchItemClickListener(false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("mylog", "init st : " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen switches to the history list, refreshed to include the
        // pick saved on the click.
        lvSearchHis.setVisibility(View.VISIBLE);
        lvSearch.setVisibility(View.GONE);
        showHistory(true);
    }

    /**
     * 监听搜索框文字输入
     */
    private class SearchTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering needs the adapter, so before the code list loads every edit just shows the
            // empty view.
            if (searchAdapter != null){
                lvSearch.setVisibility(View.VISIBLE);
                keyword = edGpmc.getText().toString().trim();
                String s1 = keyword.toUpperCase();
                try {
                    lvSearchHis.setVisibility(View.GONE);
                    lvSearch.setVisibility(View.VISIBLE);
                    tvHqsEmpty.setVisibility(View.GONE);
                    // The keyword is upper-cased before being passed to the adapter's filter over
                    // searchResults.
                    searchAdapter.getFilter(searchResults).filter(s1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lvSearch.setVisibility(View.GONE);
                tvHqsEmpty.setVisibility(View.VISIBLE);
            }
            // Runs after either branch: an empty or still-null keyword hides the results again and
            // shows the empty view, as after the box is cleared on an item click.
            if (TextUtils.isEmpty(keyword)){
                lvSearch.setVisibility(View.GONE);
                tvHqsEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 搜索和历史搜索列表的item点击监听器
     */
    private class SearchItemClickListener implements AdapterView.OnItemClickListener{
        /**
         * true reads picks from searchAdapter's list, false from historyAdapter's list.
         */
        private boolean fromSearch = true;

        public SearchItemClickListener(boolean from){
            fromSearch = from;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Position indexes the clicked adapter's own list rather than searchResults or
                // historyList directly.
                CodeBean bean = fromSearch?
                        searchAdapter.getList().get(position) :
                                historyAdapter.getList().get(position);

                Intent intent = new Intent(QuoteSearchActivity.this, HqxqActivity.class);
                intent.putExtra("code", bean.getSECCODE());
                intent.putExtra("name", bean.getSECNAME());
                intent.putExtra("userId", userName);
                // Request code 12 is not checked; onActivityResult acts on any result.
                startActivityForResult(intent, 12);

                // Saved right after the detail screen is launched, so onActivityResult later finds
                // the new entry in historyJson.
                saveSearchHistory(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the click handling threw; clearing the box fires afterTextChanged,
            // which with an empty keyword hides the results.
            edGpmc.setText("");
        }
    }
}
