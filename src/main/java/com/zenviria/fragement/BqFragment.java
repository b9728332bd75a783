/*
 * Shows the tags of the stock whose code the hosting HqxqActivity holds, each with the name of a
 * matched entry and its increase, and refreshes them every five seconds while visible.
 * onActivityCreated builds the first request body and starts a Handler loop, and each round runs
 * three chained AsyncTask POSTs: getdata fetches the stock's word list into ary, stGetData looks
 * those words up into wordary, and yGetData fetches the increase of each word's first matched code
 * into iary. yGetData then joins the three lists into StockWordD rows, drops repeated search keys
 * and sets a new HqBiaoqianAdapter on bq_lv. Failures show tv_bq_null, and some of them also stop
 * the loop.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqBiaoqianAdapter;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.zenviria.net.StockWord;
import com.zenviria.net.StockWordD;
import com.zenviria.net.StockWordList;
import com.zenviria.utils.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BqFragment extends Fragment {
    ListViewForScrollView bq_lv;
    /**
     * Empty-state text; it is made visible on failures and hidden again only when stGetData gets
     * at least one match.
     */
    TextView tv_bq_null;
    /**
     * Request bodies of the three stages: pojosnStr is built once by initHqData, and the other two
     * are rebuilt from each response just before the next POST.
     */
    String pojosnStr, stsjpojosnStr, ysjpojosnStr, gpdm;
    String stUrl = "http://quotes.example/API/StockWordCalculate";
    String url = "http://quotes.example/API/Stock";
    String yUrl = "http://quotes.example/API/Stock";
    /**
     * Stock entries from the latest getdata response; yGetData reads the word list of entry 0 from
     * it, so getdata must have filled it first.
     */
    public ArrayList<HqgpTwo> ary = new ArrayList<HqgpTwo>();
    /**
     * Codes with their increase, filled by yGetData and searched by symbol during the join.
     */
    public ArrayList<HqgpTwo> iary = new ArrayList<HqgpTwo>();
    /**
     * Results of the word lookup from stGetData; only the first list item of each entry supplies
     * the seccode and name used later.
     */
    public ArrayList<StockWord> wordary = new ArrayList<StockWord>();
    /**
     * Rows handed to the adapter, rebuilt from scratch on each yGetData that gets as far as the
     * join.
     */
    public ArrayList<StockWordD> wordaryD;
    private HqBiaoqianAdapter adapter;
    private Handler handler;
    private int TIME = 5000;
    // Reloads the data every TIME milliseconds
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            try {

                // getdata only starts the first AsyncTask, so the next round is scheduled right
                // away rather than after the three requests finish, and a round taking more than
                // 5000 ms can overlap the next one.
                getdata();

                handler.postDelayed(runnable, TIME);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    };

    private void getdata() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; onPostExecute runs on the main thread, which is why it
                // may touch the views.
                String u = OkHttpUtil.postJson(url, pojosnStr);
                return u;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null response leaves the screen as it was and does not stop polling.
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String dt = jsonObject.optString("stock");
                        ArrayList<HqgpTwo> list = (ArrayList<HqgpTwo>) gson.fromJson(dt, new TypeToken<ArrayList<HqgpTwo>>() {
                        }.getType());
                        try {
                            // A null list makes addAll throw, and an empty stock list or empty
                            // word list makes a get(0) below throw; none of these is a
                            // JSONException, so they land in the outer catch, which shows
                            // tv_bq_null and stops the refresh loop.
                            ary.clear();
                            ary.addAll(list);
                            try {
                                // TextUtils.isEmpty treats a null first word like an empty one, so
                                // either shows the empty-state text without any lookup.
                                if (TextUtils.isEmpty(ary.get(0).getWord().get(0))) {
                                    tv_bq_null.setVisibility(View.VISIBLE);

                                } else {
                                    // Builds the lookup body from every word in order; for words
                                    // ["a","b"] it is {"searchkey":["a","b"],"searchtype":2}.
                                    JSONArray symbol = new JSONArray();
                                    ArrayList<String> word = ary.get(0).getWord();
                                    for (int y = 0; y < word.size(); y++) {
                                        symbol.put(word.get(y));
                                    }
                                    JSONObject jsOb = new JSONObject();
                                    jsOb.put("searchkey", symbol);
                                    jsOb.put("searchtype", 2);
                                    stsjpojosnStr = "" + jsOb;
                                    stGetData();
                                }
                            } catch (JSONException e) {
                                tv_bq_null.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                tv_bq_null.setVisibility(View.VISIBLE);
                                // Removing the runnable ends the loop until onHiddenChanged posts
                                // it again.
                                handler.removeCallbacks(runnable);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        tv_bq_null.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        };
        task.execute();
    }

    private void initHqData() {
        try {
            JSONArray symbol = new JSONArray();
            symbol.put(gpdm);

            JSONArray field = new JSONArray();
            field.put("symbol");
            field.put("name");
            field.put("word");

            JSONObject jsOb = new JSONObject();
            jsOb.put("symbol", symbol);
            jsOb.put("field", field);
            pojosnStr = jsOb.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private void stGetData() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String u = OkHttpUtil.postJson(stUrl, stsjpojosnStr);
                return u;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String dt = jsonObject.optString("list");
                        ArrayList<StockWord> list = (ArrayList<StockWord>) gson.fromJson(dt,
                                new TypeToken<ArrayList<StockWord>>() {
                                }.getType());
                        try {
                            wordary.clear();
                            wordary.addAll(list);
                            // Visibility of tv_bq_null is decided by whether the lookup returned
                            // any entry, before the third request is built.
                            int size = wordary.size();
                            if (size < 1) {
                                tv_bq_null.setVisibility(View.VISIBLE);
                            } else {
                                tv_bq_null.setVisibility(View.GONE);
                            }
                            try {
                                JSONArray symbol = new JSONArray();
                                for (int y = 0; y < wordary.size(); y++) {
                                    // Takes the seccode of the first list item of each StockWord
                                    // only; an entry with an empty list throws here, and the outer
                                    // catch stops polling without touching tv_bq_null.
                                    symbol.put("" + ((StockWordList) wordary.get(y).getList().get(0)).getSeccode());
                                }
                                // The third request asks for symbol, name and increase of every
                                // collected code.
                                JSONArray field = new JSONArray();
                                field.put("symbol");
                                field.put("name");
                                field.put("increase");
                                JSONObject jsOb = new JSONObject();
                                jsOb.put("symbol", symbol);
                                jsOb.put("field", field);
                                ysjpojosnStr = "" + jsOb;
                                yGetData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                handler.removeCallbacks(runnable);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        task.execute();
    }

    private void yGetData() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String u = OkHttpUtil.postJson(yUrl, ysjpojosnStr);
                return u;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String dt = jsonObject.optString("stock");
                        ArrayList<HqgpTwo> list = (ArrayList<HqgpTwo>) gson.fromJson(dt, new TypeToken<ArrayList<HqgpTwo>>() {
                        }.getType());
                        try {
                            iary.clear();
                            iary.addAll(list);
                            // One row per word of ary entry 0, in word order, including words the
                            // lookup did not match.
                            wordaryD = new ArrayList<StockWordD>();
                            ArrayList<String> word = ary.get(0).getWord();
                            for (int i = 0; i < word.size(); i++) {
                                String name = word.get(i);
                                String name2 = "";
                                String seccode2 = "";
                                // Finds the StockWord whose name equals the word; if several
                                // match, the last one wins, and with no match name2 and seccode2
                                // stay empty strings.
                                for (int k = 0; k < wordary.size(); k++) {
                                    if (name.equals("" + wordary.get(k).getName())) {
                                        name2 = "" + ((StockWordList) wordary.get(k).getList().get(0)).getName();
                                        String seccode = "" + ((StockWordList) wordary.get(k).getList().get(0))
                                                .getSeccode();
                                        // seccode2 receives the increase of the last iary entry
                                        // whose symbol equals the code; for code X and an iary
                                        // entry with symbol X and increase 1.5 it becomes "1.5".
                                        for (int j = 0; j < iary.size(); j++) {
                                            if (seccode.equals("" + iary.get(j).getSymbol())) {
                                                seccode2 = "" + iary.get(j).getIncrease();
                                            }
                                        }
                                    }
                                }
                                StockWordD dd = new StockWordD(name, "" + name2, "" + seccode2);
                                wordaryD.add(dd);
                            }
                            // Removes repeated search keys, keeping the last occurrence: when a
                            // later row j matches row i, row i is dropped and j restarts from the
                            // end so the row now at i is checked against all rows after it. For
                            // keys [A, B, A], i=0 meets j=2, the first A is removed giving [B, A],
                            // and nothing else matches.
                            for (int i = 0; i < wordaryD.size() - 1; i++) {
                                for (int j = wordaryD.size() - 1; j > i; j--) {
                                    if (wordaryD.get(j).getSearchkey().equals(wordaryD.get(i).getSearchkey())) {
                                        wordaryD.remove(i);
                                        j = wordaryD.size();
                                    }
                                }
                            }
                            // A new adapter is set each round, replacing the previous one and its
                            // list.
                            adapter = new HqBiaoqianAdapter(getActivity(), wordaryD);
                            bq_lv.setAdapter(adapter);
                        } catch (Exception e) {
                            // Errors while joining show tv_bq_null but, unlike the earlier stages,
                            // leave the loop running.
                            tv_bq_null.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        tv_bq_null.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        };
        task.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must be an HqxqActivity; pojosnStr is built from this code once, so every
        // later round queries the same code.
        gpdm = ((HqxqActivity) getActivity()).gpdm;
        initHqData();
        // The Handler is created here, after onCreateView has bound the views the callbacks use;
        // onDestroy and onHiddenChanged rely on it existing.
        handler = new Handler();
        handler.post(runnable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.view_bq, container, false);
        bq_lv = (ListViewForScrollView) mView.findViewById(R.id.bq_lv);
        tv_bq_null = (TextView) mView.findViewById(R.id.tv_bq_null);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending runnable and message on this handler so the loop stops; AsyncTasks
        // already running still deliver their results.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels the pending round; showing posts a new round at once instead of waiting
        // TIME.
        if (hidden) {
            handler.removeCallbacks(runnable);
        } else {
            handler.post(runnable);
        }
    }
}
