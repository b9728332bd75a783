/*
 * Draws a candlestick chart for the stock named by HqxqActivity.gpdm and lets the user switch
 * between three price modes. onActivityCreated builds the plain-price request body and fetches it;
 * tapping rk_fq opens a bottom dialog whose buttons rebuild sjpojosnStr with plain, _q or _h field
 * names, start the matching fetch and relabel rk_fq. Each fetch posts the body on a background
 * thread and parses stock.history into its own row type. It then reverses the rows into the shared
 * StickData list and hands that list to kLineView.setDataAndInvalidate. The label text is the only
 * record of the current mode, and the dialog reads it back to decide which button to highlight.
 */
package com.zenviria.fragement;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.kview.CrossView;
import com.zenviria.kview.KLineView;
import com.zenviria.kview.StickData;
import com.zenviria.net.History;
import com.zenviria.net.History_h;
import com.zenviria.net.History_q;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* TabPlates 日k
* */
public class RkFragment extends Fragment implements View.OnClickListener {
    /**
     * Clickable label whose exact text ("▼不复权", "▼前复权" or "▼后复权") is both the visible mode and the
     * state onClick compares against.
     */
    TextView rk_fq;//复权
    private View mView = null;
    /**
     * crossView and msgText are handed to kLineView in initView; this class only looks them up.
     */
    private CrossView crossView;
    private KLineView kLineView;
    private TextView msgText;
    /**
     * Text colour for the mode buttons that are not currently selected in the dialog.
     */
    private int BColor = 0xFF6495ED;
    /**
     * Text colour marking the currently selected mode button in the dialog.
     */
    private int OrangeColor = 0xFFF34E42;
    /**
     * One list instance is shared by all three fetches: each clears and refills it before passing
     * it to kLineView.
     */
    private ArrayList<StickData> list = new ArrayList<>();
    //数据
    public ArrayList<History> ary = new ArrayList<>();
    /**
     * Rows parsed by qianfuquanGetData; read through the _q getters.
     */
    public ArrayList<History_q> ary_q = new ArrayList<>();
    /**
     * Rows parsed by houfuquanGetData; read through the _h getters.
     */
    public ArrayList<History_h> ary_h = new ArrayList<>();

    /**
     * K-line endpoint shared by all three fetch methods.
     */
    String url = "http://quotes.example/API/KLine";

    //行情请求数据
    String gpdm;
    /**
     * Every fetch reads this request body when its task is created. Each caller rebuilds it before
     * starting the fetch, so the request always matches the mode just chosen.
     */
    String sjpojosnStr;

    /**
     * Fetches plain prices; it is called from initHData on first load and from the dialog's bfq
     * button.
     */
    private void getdata() {
        new AsyncTask<Void, Integer, String>() {
            private final String body = sjpojosnStr;
            //连接服务器
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread; the response text, or null, goes to onPostExecute.
                String jsondt = OkHttpUtil.postJson(url, body);
                return jsondt;
            }

            //解析JSON
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // With no response the chart keeps whatever it last drew.
                if (s == null) {
                    return;
                }
                try {
                    Gson j = new Gson();

                    JSONObject rowArry = new JSONObject(s);
                    // Unlike optString, getString throws JSONException when "stock" is missing;
                    // its value is itself a JSON object that holds the "history" array.
                    String info = rowArry.getString("stock");
                    JSONObject jsonOb = new JSONObject(info);
                    // A missing "history" gives an empty string, which makes ary null and triggers
                    // the early return below.
                    ary = j.fromJson(jsonOb.optString("history"), new TypeToken<ArrayList<History>>() {
                    }.getType());
                    try {
                        // An empty or null result returns before list.clear(), so the previous
                        // candles stay on screen.
                        if (ary != null && !ary.isEmpty()) {
                            list.clear();
                            // Walking backwards reverses the reply: rows [a, b, c] become list [c,
                            // b, a].
                            for (int i = ary.size() - 1; i >= 0; i--) {
                                StickData sd = new StickData();
                                sd.setTime(ary.get(i).getDate());//时间
                                sd.setOpen(ary.get(i).getOpen());
                                sd.setClose(ary.get(i).getPrice());
                                sd.setHigh(ary.get(i).getHigh());
                                sd.setLow(ary.get(i).getLow());
                                // Double.valueOf then longValue truncates toward zero, so a volume
                                // of 12345.6 is stored as 12345.
                                sd.setCount(Double.valueOf(ary.get(i).getVol()).longValue());
                                // The row's previous close is stored as the candle's last value.
                                sd.setLast(ary.get(i).getYclose());
                                list.add(sd);
                            }
                        } else {
                            return;
                        }
                        //绘制K线图
                        kLineView.setDataAndInvalidate(list);
                    } catch (Exception e) {
                        // Conversion or drawing errors are only logged, and the chart keeps its
                        // previous content.
                        Log.i("mylog", "rk e in : " + e.toString());
                    }
                } catch (JSONException e) {
                    // Thrown for a non-JSON reply or a missing "stock" key.
                    Log.i("mylog", "rk e : " + e.toString());

                }
            }
        }.execute();
    }

    /**
     * Same flow as getdata, but it parses History_h rows and reads their _h price getters, which
     * match the _h field names that the hfq button requests.
     */
    private void houfuquanGetData() {
        new AsyncTask<Void, Integer, String>() {
            private final String body = sjpojosnStr;
            //连接服务器
            @Override
            protected String doInBackground(Void... voids) {
                String jsondt = OkHttpUtil.postJson(url, body);
                return jsondt;
            }
            //解析JSON
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s == null) {
                    return;
                }
                try {
                    Gson j = new Gson();
                    JSONObject rowArry = new JSONObject(s);
                    String info = rowArry.getString("stock");
                    JSONObject jsonOb = new JSONObject(info);
                    // The ary_h field is replaced here; ary and ary_q are not touched, so each
                    // mode keeps its own last result.
                    ary_h = j.fromJson(jsonOb.optString("history"), new TypeToken<ArrayList<History_h>>() {
                    }.getType());

                    try {
                        // Same empty-result rule as getdata: nothing is cleared and nothing is
                        // redrawn.
                        if (ary_h != null && !ary_h.isEmpty()) {
                            list.clear();
                            for (int i = ary_h.size() - 1; i >= 0; i--) {
                                StickData sd = new StickData();
                                sd.setTime(ary_h.get(i).getDate());
                                // Open, close, high, low and previous close all come from the _h
                                // getters; the date and volume share the unadjusted field names.
                                sd.setOpen(ary_h.get(i).getOpen_h());
                                sd.setClose(ary_h.get(i).getPrice_h());
                                sd.setHigh(ary_h.get(i).getHigh_h());
                                sd.setLow(ary_h.get(i).getLow_h());
                                sd.setCount(Double.valueOf(ary_h.get(i).getVol()).longValue());
                                sd.setLast(ary_h.get(i).getYclose_h());
                                list.add(sd);
                            }
                        } else {
                            return;
                        }
                        //绘制K线图
                        kLineView.setDataAndInvalidate(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    //加载时请求数据
    private void initHData() {
        // The cast requires an HqxqActivity host; the code is kept in gpdm so that the dialog
        // handlers can rebuild bodies later.
        gpdm = ((HqxqActivity) getActivity()).gpdm;
        try {
            JSONArray fieldArray = new JSONArray();
            fieldArray.put("symbol");
            fieldArray.put("name");
            fieldArray.put("yclose");
            fieldArray.put("open");
            fieldArray.put("price");
            fieldArray.put("high");
            fieldArray.put("low");
            fieldArray.put("vol");
            fieldArray.put("history");
            fieldArray.put("date");
            JSONObject json = new JSONObject();
            // Unlike PkFragment's quote request, the symbol is sent as a plain string, not an
            // array; string concatenation turns a null code into the text "null".
            json.put("symbol", "" + gpdm);
            json.put("field", fieldArray);
            // order, start and end are repeated unchanged in all three dialog handlers, so a
            // change here must be copied there to keep the modes consistent.
            json.put("order", -1);
            json.put("start", 0);
            json.put("end", 1000);
            // Stored before getdata is called, because the task copies the body when it is
            // created.
            sjpojosnStr = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //初始请求数据
        getdata();
    }

    /**
     * Connects the chart to its helper views and sets its display options before any data arrives.
     */
    private void initView() {
        kLineView = (KLineView) mView.findViewById(R.id.rk_klineview);
        crossView = (CrossView) mView.findViewById(R.id.rk_cross);
        msgText = (TextView) mView.findViewById(R.id.rk_msg);
        rk_fq = (TextView) mView.findViewById(R.id.rk_fq);
        // This fragment is the click listener; onClick reacts only to the rk_fq id.
        rk_fq.setOnClickListener(this);

        //设置十字线和信息显示用的view
        kLineView.setUsedViews(crossView, msgText);
        //设置要显示的图
        kLineView.setType(1);
        // Configured once here; later fetches only replace data through setDataAndInvalidate.
        kLineView.showVOL();
    }

    //前复权
    private void qianfuquanGetData() {
        // Same flow as getdata, but it parses History_q rows and reads their _q getters, which
        // match the field names that the qfq button requests.
        new AsyncTask<Void, Integer, String>() {
            private final String body = sjpojosnStr;
            //连接服务器
            @Override
            protected String doInBackground(Void... voids) {
                String jsondt = OkHttpUtil.postJson(url, body);
                return jsondt;
            }
            //解析JSON
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (s == null) {
                    return;
                }
                try {
                    Gson j = new Gson();
                    JSONObject rowArry = new JSONObject(s);
                    String info = rowArry.getString("stock");
                    JSONObject jsonOb = new JSONObject(info);
                    // The ary_q field is replaced here; the other two result lists keep their last
                    // values.
                    ary_q = j.fromJson(jsonOb.optString("history"), new TypeToken<ArrayList<History_q>>() {
                    }.getType());

                    try {
                        // Same empty-result rule as the other fetches: the previous chart stays.
                        if (ary_q != null && !ary_q.isEmpty()) {
                            list.clear();
                            for (int i = ary_q.size() - 1; i >= 0; i--) {
                                StickData sd = new StickData();
                                sd.setTime(ary_q.get(i).getDate());
                                // Prices come from the _q getters; the date and volume use the
                                // shared unadjusted names.
                                sd.setOpen(ary_q.get(i).getOpen_q());
                                sd.setClose(ary_q.get(i).getPrice_q());
                                sd.setHigh(ary_q.get(i).getHigh_q());
                                sd.setLow(ary_q.get(i).getLow_q());
                                sd.setCount(Double.valueOf(ary_q.get(i).getVol()).longValue());
                                sd.setLast(ary_q.get(i).getYclose_q());
                                list.add(sd);
                            }
                        } else {
                            return;
                        }
                        //绘制K线图
                        kLineView.setDataAndInvalidate(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs right after inflation, so kLineView is configured before onActivityCreated
        // triggers the first fetch.
        mView = inflater.inflate(R.layout.view_rik, null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load always uses plain prices, which matches the label's default branch in
        // onClick.
        initHData();
    }

    //复权
    @Override
    public void onClick(View v) {
        // Each tap inflates a new dialog layout, so button colours and listeners are rebuilt every
        // time.
        if (R.id.rk_fq == v.getId()) {
            View inflate = View.inflate(getActivity(), R.layout.dialog_rkxz, null);
            Button bfq = (Button) inflate.findViewById(R.id.id_bfq);
            Button qfq = (Button) inflate.findViewById(R.id.id_qfq);
            Button hfq = (Button) inflate.findViewById(R.id.id_hfq);
            // Highlighting depends on an exact text match against the labels that the buttons set
            // below. The else branch covers "▼不复权" and any other text, such as the layout's
            // initial label.
            String strrk_fq = "" + rk_fq.getText().toString().trim();
            if ("▼前复权".equals(strrk_fq)) {
                bfq.setTextColor(BColor);
                qfq.setTextColor(OrangeColor);
                hfq.setTextColor(BColor);
            } else if ("▼后复权".equals(strrk_fq)) {
                bfq.setTextColor(BColor);
                qfq.setTextColor(BColor);
                hfq.setTextColor(OrangeColor);
            } else {
                bfq.setTextColor(OrangeColor);
                qfq.setTextColor(BColor);
                hfq.setTextColor(BColor);
            }
            Button lp_btn_qx = (Button) inflate.findViewById(R.id.btn_qx);
            // show() creates the window, so its attributes can be read right after this call.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(inflate)
                    .show();
            // Width, height and gravity are overwritten so the dialog spans the screen width and
            // sits at the bottom.
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            alertDialog.getWindow().setAttributes(params);
            //点击外部可取消
            alertDialog.setCanceledOnTouchOutside(true);
            // Rebuilds the same body as initHData and starts getdata; the body must be assigned
            // before the fetch because the task copies it when it is created.
            bfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONArray fieldArray = new JSONArray();
                        fieldArray.put("symbol");
                        fieldArray.put("name");
                        fieldArray.put("yclose");
                        fieldArray.put("open");
                        fieldArray.put("price");
                        fieldArray.put("high");
                        fieldArray.put("low");
                        fieldArray.put("vol");
                        fieldArray.put("history");
                        fieldArray.put("date");
                        JSONObject json = new JSONObject();
                        // gpdm is put as is here, unlike initHData's string concatenation, so a
                        // null code leaves the symbol key out of the body.
                        json.put("symbol", gpdm);
                        json.put("field", fieldArray);
                        json.put("order", -1);
                        json.put("start", 0);
                        json.put("end", 1000);
                        sjpojosnStr = json.toString();
                        getdata();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The label is updated even if building the body failed; it records the chosen
                    // mode, not the result of the fetch.
                    rk_fq.setText("▼不复权");
                    alertDialog.dismiss();
                }
            });
            // Requests the _q variants of every price field, so the reply's rows carry the values
            // that History_q's _q getters read.
            qfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONArray fieldArray = new JSONArray();
                        fieldArray.put("symbol");
                        fieldArray.put("name");
                        fieldArray.put("yclose_q");
                        fieldArray.put("open_q");
                        fieldArray.put("price_q");
                        fieldArray.put("high_q");
                        fieldArray.put("low_q");
                        fieldArray.put("vol");
                        fieldArray.put("history");
                        fieldArray.put("date");
                        JSONObject json = new JSONObject();
                        json.put("symbol", gpdm);
                        json.put("field", fieldArray);
                        json.put("order", -1);
                        json.put("start", 0);
                        json.put("end", 1000);
                        sjpojosnStr = json.toString();
                        qianfuquanGetData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rk_fq.setText("▼前复权");
                    alertDialog.dismiss();
                }
            });
            // Requests the _h variants of every price field, matching History_h's _h getters read
            // in houfuquanGetData.
            hfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONArray fieldArray = new JSONArray();
                        fieldArray.put("symbol");
                        fieldArray.put("name");
                        fieldArray.put("yclose_h");
                        fieldArray.put("open_h");
                        fieldArray.put("price_h");
                        fieldArray.put("high_h");
                        fieldArray.put("low_h");
                        fieldArray.put("vol");
                        fieldArray.put("history");
                        fieldArray.put("date");
                        JSONObject json = new JSONObject();
                        json.put("symbol", gpdm);
                        json.put("field", fieldArray);
                        json.put("order", -1);
                        json.put("start", 0);
                        json.put("end", 1000);
                        sjpojosnStr = json.toString();
                        houfuquanGetData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rk_fq.setText("▼后复权");
                    alertDialog.dismiss();
                }
            });
            // Cancel only closes the dialog; sjpojosnStr, the label and the chart stay as they
            // were.
            lp_btn_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        }
    }
}
