/*
 * Drives a minute chart drawn by FenshiView. onCreateView inflates the layout and finds the chart,
 * cross view and message text. onActivityCreated wires them up with the stock type from
 * HqsjActivity, enables the volume pane, builds the URL from the stock code and calls getdata
 * once. getdata fetches on an AsyncTask and reads the "Table" rows as Fssj with Gson. It converts
 * each row into a CMinute with price, average, volume, amount and percentage change. It then
 * stores them and a FenshiParam in the shared FenshiDataResponse and passes that to the view. A
 * handler message, started in onResume, re-sends itself every REFRUSH_TIME ms until onPause sets
 * isPause.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.CMinute;
import com.talrilia.yougudashi.mpchart.ints.FenshiDataResponse;
import com.talrilia.yougudashi.mpchart.ints.FenshiParam;
import com.talrilia.yougudashi.mpchart.ints.Fssj;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.CrossView;
import com.talrilia.yougudashi.mpchart.view.FenshiView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 分时控制器
 */
public class FsFragments extends LineBaseFragment {
    /**
     * Delay in milliseconds between the refresh handler's messages.
     */
    public static final int REFRUSH_TIME = 5000;
    String gpDm;
    String url;
    /**
     * Set in onPause and cleared in onResume; while it is set, the handler stops re-sending its
     * message.
     */
    private boolean isPause;
    private CrossView crossView;
    private TextView msgText;
    private FenshiView fenshiView;
    LinearLayout jzz;
    private FenshiDataResponse data = new FenshiDataResponse();
    /**
     * Reused on every load: cleared and refilled on each successful parse, then set into data.
     */
    private ArrayList<CMinute> list = new ArrayList<>();

    public ArrayList<Fssj> ary = new ArrayList<>();

    private void getdata() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = ConnectServers.hqGet(url);

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "Table" value is read as a string and parsed by Gson into a list of
                        // Fssj.
                        ary = gson.fromJson(jsonObject.optString("Table"), new TypeToken<ArrayList<Fssj>>() {
                        }.getType());
                        try {
                            FenshiParam fenshiParam = new FenshiParam();
                            // With no rows the method returns before list is cleared, so the view
                            // keeps its previous data.
                            if (ary == null || ary.isEmpty()) return;
                            list.clear();
                            double last = 0;
                            for (int i = 0; i < ary.size(); i++) {
                                CMinute cMinute = new CMinute();
                                // The close is rounded and divided by 100, so 1234.4 becomes 1234
                                // and then 12.34. It comes from row 0 on every pass, so it has the
                                // same value throughout the loop.
                                last = (double) Math.round(ary.get(0).getClosePrice()) / 100;
                                String text = last + "";
                                String red = ary.get(i).getMPrice() + "";//取现价字符串
                                Double present = new Double(red);//将字符串装换为Double类型
                                String Rate = "0.00";
                                try {
                                    // The change is measured against the close. For example,
                                    // present 12.50 and last 12.34 give 0.16 / 12.34 = 0.0130,
                                    // formatted as "1.30".
                                    double parseDouble = (Double.valueOf(present - last) / last);
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    Rate = df.format(parseDouble * 100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Each row's strings are parsed to Double. A non-numeric value
                                // throws, and the outer catch skips the view update for this load.
                                cMinute.setPrice(new Double(ary.get(i).getMPrice()));
                                cMinute.setAverage(new Double(ary.get(i).getMWPrice()));
                                cMinute.setCount(new Double(ary.get(i).getVol()).longValue());
                                cMinute.setRate(new Double("" + Rate));
                                cMinute.setMoney(new Double(ary.get(i).getValue()));

                                list.add(cMinute);
                            }
                            // last is stored once after the loop; the duration string lists the
                            // morning and afternoon sessions.
                            fenshiParam.setLast(last);
                            fenshiParam.setDuration("9:30-11:30|13:00-15:00");
                            fenshiParam.setLength(14400);
                            fenshiParam.setUntil(1478846640L);
                            data.setParam(fenshiParam);
                            data.setData(list);

                            // The view redraws from the data object filled above.
                            fenshiView.setDataAndInvalidate(data);

                        } catch (Exception e) {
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

    /**
     * Created with the fragment on the main thread. Each message schedules the next one
     * REFRUSH_TIME ms later unless the fragment is paused.
     */
    private Handler refrushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isShow) {
                if (isPause) {
                }
            }
            if (!isPause) {
                refrushHandler.sendEmptyMessageDelayed(0, REFRUSH_TIME);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HqsjActivity activity = (HqsjActivity) getActivity();
        gpDm = activity.gpCode;
        int mStype = activity.mStype;
        // Needs the views found in onCreateView, which runs before onActivityCreated.
        fenshiView.setUsedViews(crossView, msgText, mStype);
        fenshiView.setOnDoubleTapListener(this);

        fenshiView.showVOL();
        url = "http://f10.quotes.example:8080/StockApi/AppService/GetStockMinuteData?Symbol=" + gpDm;
        getdata();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is given, so the root's layout_ attributes are not applied against a parent.
        View view = inflater.inflate(com.talrilia.yougudashi.R.layout.quote_view_new_fss, null);
        msgText = (TextView) view.findViewById(R.id.cff_msg);
        fenshiView = (FenshiView) view.findViewById(R.id.cff_fenshiview);
        crossView = (CrossView) view.findViewById(R.id.cff_cross);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Removing pending message 0 first keeps a single message chain when onResume runs again.
        refrushHandler.removeMessages(0);
        refrushHandler.sendEmptyMessageDelayed(0, REFRUSH_TIME);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int i = tab.getPosition();
    }
}
