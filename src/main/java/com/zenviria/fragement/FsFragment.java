/*
 * Shows an intraday minute chart for one security and refreshes it on a fixed interval, with three
 * switchable detail pages under it. onCreateView runs initView, which reads the security code from
 * the hosting HqxqActivity and binds the views; onActivityCreated then builds the request body and
 * starts polling, and sets up the pager. Each poll posts the request off the main thread, converts
 * the first returned record's minute list into rows of [time, price, volume, average], and passes
 * them to fillMinData or fillMinDataHk. The fill methods rebuild the shared m_minData from those
 * rows and hand it to one of the two chart views.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import com.zenviria.adapter.HqFmPageAdapter;
import com.zenviria.kview.MinChart;
import com.zenviria.kview.MinChartH;
import com.zenviria.kview.MinData;
import com.zenviria.kview.MinPoint;
import com.zenviria.net.Minute;
import com.zenviria.net.NFssj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时
 */

public class FsFragment extends Fragment{
    private View mView = null;
    /**
     * Result of the latest poll parsed from the response's "stock" field; only element 0 is read.
     */
    public ArrayList<NFssj> aryA = new ArrayList<>();
    /**
     * JSON request body built once in initHqData and reused by every poll.
     */
    String sjJsonStr;
    String url = "http://quotes.example/API/Stock";
    private MinChart minChart = null;
    private MinChartH minChartHk = null;

    /**
     * One MinData reused across polls; each fill overwrites its points from index 0 and resets
     * minPointsLen, so stale points beyond that length stay in the array but are not counted.
     */
    private MinData m_minData = new MinData();
    private final String MIN_START_TIME = "093000";
    /**
     * Time of the last filled point, kept as an HHMMSS string; each fill resets it to
     * MIN_START_TIME before use.
     */
    private String minDataLastTime = MIN_START_TIME;
    /**
     * Number of valid points in m_minData.minPoints after the most recent fill.
     */
    private int minDataLen = 0;
    /**
     * Poll interval in milliseconds used by runnable.
     */
    private int TIME = 5000;
    private Handler handler;

    LinearLayout ll_chart_tip;

    LinearLayout la_xs;
    private TextView text_wd;
    private TextView text_mx;
    private TextView text_bq;
    private View vs_wd;
    private View vs_mx;
    private View vs_bq;
    String jqdm = "";
    String dmhz = "";
    /**
     * Colors are Android ARGB ints; the top byte is alpha.
     */
    private int tabTvPressColor = 0xfff34e42;
    private int tabTvNormalColor = 0xff232323;
    private int vsPressColor = 0xfff34e42;
    /**
     * Alpha 0, so an unselected tab's indicator bar is fully transparent.
     */
    private int vsNormalColor = 0x00000000;
    /**
     * Page index whose tab is currently highlighted; onPageSelected uses it to restore the
     * previous tab.
     */
    private int curPageIndex = 0;
    private ViewPager mPageVp;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    WudangFragment wdFg;
    MxFragment mxFg;
    BqFragment bqFg;
    private float stk_open = 0;

    /**
     * Last positive cumulative volume seen; carried between rows so each point's volume can be
     * taken as a difference.
     */
    private double minLastVol = 0d;

    /**
     * Only slots 0 to 3 are filled in initView; the whole array is handed to the chart so it can
     * write detail values into them.
     */
    private TextView[] tv_texts = new TextView[10];

    /**
     * Two decimal places, at least one integer digit, for prices passed to the charts.
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    /**
     * Turns a minute offset from 09:30 into an HHMMSS string, skipping the midday gap.
     */
    private String correctMinTime(int minNum) {
        // Offsets above 120 get 89 extra minutes. Example: 120 gives 570+120 = 690, 11:30; 121
        // gives 570+121+89 = 780, 13:00; 240 gives 899, 14:59.
        int tmin = 9 * 60 + 30 + minNum + (minNum < 121 ? 0 : 89);
        int ho = tmin / 60, mi = tmin % 60;
        String str;
        str = ho < 10 ? "0" + ho : "" + ho;
        str += mi < 10 ? "0" + mi : "" + mi;
        str += "00";
        return str;
    }

    /**
     * Rebuilds m_minData from rows of [time, price, cumulative volume, average] and shows it on
     * the standard chart. Any parse or index error is caught and printed, leaving whatever points
     * were already written.
     */
    private synchronized void fillMinData(JSONArray array, float pre_price) {
        try {
            int len = array.length();
            m_minData.m_fPreClosePrice = pre_price;
            // Resetting here makes the check below pass, so every call refills the series from
            // index 0.
            minDataLastTime = MIN_START_TIME;

            if (len > 0) {
                if (MIN_START_TIME.equals(minDataLastTime)) {
                    minDataLen = len;
                    double lastValue = 0d;
                    for (int i = 0; i < len; i++) {
                        JSONArray levelValue = array.getJSONArray(i);
                        MinPoint minPoint = new MinPoint();
                        // A zero price is replaced by the previous point's price, or by the
                        // previous close for the first row, so the line has no drops to zero.
                        minPoint.m_fCurPrice = Float.parseFloat(levelValue.optString(1));
                        if (minPoint.m_fCurPrice == 0) {
                            if (i == 0) {
                                minPoint.m_fCurPrice = pre_price;
                            } else {
                                minPoint.m_fCurPrice = m_minData.minPoints[i - 1].m_fCurPrice;
                            }
                        }
                        // A zero average falls back to the previous average, or to this row's
                        // price on the first row.
                        minPoint.m_fAvgPrice = Float.parseFloat(levelValue.optString(3));
                        if (minPoint.m_fAvgPrice == 0) {
                            minPoint.m_fAvgPrice = (0 == i) ? minPoint.m_fCurPrice : m_minData.minPoints[i - 1].m_fAvgPrice;
                        }
                        minPoint.m_nMinuteNum = levelValue.optString(0);

                        // The third field is a running total; each point's own volume is the
                        // difference from the last positive total. Example totals 100, 250, 0, 400
                        // give volumes 100, 150, 0, 150, since the zero row neither counts nor
                        // moves lastValue.
                        double curmtvol = Double.parseDouble(levelValue.optString(2));
                        if (i == 0) {
                            if (minPoint.m_fCurPrice == 0f) {
                                minPoint.m_fCurPrice = pre_price;
                            }
                            minPoint.m_nVol = curmtvol;
                        } else {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - lastValue;
                            }
                        }
                        // Only positive totals update the baseline, so a zero row does not make
                        // the next difference equal the whole total.
                        if (curmtvol > 0) {
                            minLastVol = curmtvol;
                            lastValue = curmtvol;
                        }
                        // Row i always lands in slot i, so minPoints must hold at least len
                        // entries.
                        m_minData.minPoints[i] = minPoint;
                    }
                } else {
                    int startIndex = minDataLen - 1;
                    double lastValue = 0d;
                    for (int i = 0; i < len; i++) {
                        JSONArray levelValue = array.getJSONArray(i);
                        MinPoint minPoint = new MinPoint();
                        minPoint.m_fCurPrice = Float.parseFloat(levelValue.optString(1));
                        if (minPoint.m_fCurPrice == 0) {
                            minPoint.m_fCurPrice = m_minData.minPoints[startIndex + i - 1].m_fCurPrice;
                        }
                        minPoint.m_fAvgPrice = Float.parseFloat(levelValue.optString(3));
                        if (minPoint.m_fAvgPrice == 0) {
                            minPoint.m_fAvgPrice = m_minData.minPoints[startIndex + i - 1].m_fAvgPrice;
                        }
                        minPoint.m_nMinuteNum = levelValue.optString(0);
                        double curmtvol = Double.parseDouble(levelValue.optString(2));
                        if (i == 0) {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - minLastVol;
                            }
                        } else {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - lastValue;
                            }
                        }

                        if (curmtvol > 0) {
                            minLastVol = curmtvol;
                            lastValue = curmtvol;
                        }
                        m_minData.minPoints[startIndex] = minPoint;
                    }
                    minDataLen += len - 1;
                }
                // Length and open price are set before setData so the chart draws with the new
                // values.
                m_minData.minPointsLen = minDataLen;
                // stk_open holds today's open taken from the response in getData.
                m_minData.m_ftodayOpenPrice = stk_open;

                // Shows the standard chart and hides the HK chart, so only one is visible after
                // each fill.
                minChart.setDetailTvs(tv_texts);
                minChart.setData(m_minData, mFormat);
                minChart.setVisibility(View.VISIBLE);
                minChartHk.setVisibility(View.GONE);
                ll_chart_tip.setVisibility(View.VISIBLE);
                minChart.setViewLand(true);

                // Records the last row's time; a value starting with "15" is pinned to "150000",
                // and a literal "0" is rebuilt from the point count with correctMinTime.
                minDataLastTime = array.getJSONArray(len - 1).optString(0);
                if (minDataLastTime.startsWith("15"))
                    minDataLastTime = "150000";
                if ("0".equals(minDataLastTime))
                    minDataLastTime = correctMinTime(minDataLen - 1);
                // A full series of 241 points moves the marker back to the start time.
                if (minDataLen == 241) {
                    minDataLastTime = MIN_START_TIME;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rebuild as fillMinData, but it draws on the MinChartH view, hides the standard chart,
     * and does not reset the time marker at 241 points.
     */
    private synchronized void fillMinDataHk(JSONArray array, float pre_price) {
        try {
            int len = array.length();
            m_minData.m_fPreClosePrice = pre_price;
            minDataLastTime = MIN_START_TIME;

            if (len > 0) {
                if (MIN_START_TIME.equals(minDataLastTime)) {
                    minDataLen = len;
                    double lastValue = 0d;
                    for (int i = 0; i < len; i++) {
                        JSONArray levelValue = array.getJSONArray(i);
                        MinPoint minPoint = new MinPoint();
                        minPoint.m_fCurPrice = Float.parseFloat(levelValue.optString(1));
                        if (minPoint.m_fCurPrice == 0) {
                            if (i == 0) {
                                minPoint.m_fCurPrice = pre_price;
                            } else {
                                minPoint.m_fCurPrice = m_minData.minPoints[i - 1].m_fCurPrice;
                            }
                        }
                        minPoint.m_fAvgPrice = Float.parseFloat(levelValue.optString(3));
                        if (minPoint.m_fAvgPrice == 0) {
                            minPoint.m_fAvgPrice = (0 == i) ? minPoint.m_fCurPrice : m_minData.minPoints[i - 1].m_fAvgPrice;
                        }
                        minPoint.m_nMinuteNum = levelValue.optString(0);

                        double curmtvol = Double.parseDouble(levelValue.optString(2));
                        if (i == 0) {
                            if (minPoint.m_fCurPrice == 0f) {
                                minPoint.m_fCurPrice = pre_price;
                            }
                            minPoint.m_nVol = curmtvol;
                        } else {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - lastValue;
                            }
                        }
                        if (curmtvol > 0) {
                            minLastVol = curmtvol;
                            lastValue = curmtvol;
                        }
                        m_minData.minPoints[i] = minPoint;
                    }
                } else {
                    int startIndex = minDataLen - 1;
                    double lastValue = 0d;
                    for (int i = 0; i < len; i++) {
                        JSONArray levelValue = array.getJSONArray(i);
                        MinPoint minPoint = new MinPoint();
                        minPoint.m_fCurPrice = Float.parseFloat(levelValue.optString(1));
                        if (minPoint.m_fCurPrice == 0) {
                            minPoint.m_fCurPrice = m_minData.minPoints[startIndex + i - 1].m_fCurPrice;
                        }
                        minPoint.m_fAvgPrice = Float.parseFloat(levelValue.optString(3));
                        if (minPoint.m_fAvgPrice == 0) {
                            minPoint.m_fAvgPrice = m_minData.minPoints[startIndex + i - 1].m_fAvgPrice;
                        }
                        minPoint.m_nMinuteNum = levelValue.optString(0);
                        double curmtvol = Double.parseDouble(levelValue.optString(2));
                        if (i == 0) {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - minLastVol;
                            }
                        } else {
                            if (curmtvol == 0) {
                                minPoint.m_nVol = 0;
                            } else {
                                minPoint.m_nVol = curmtvol - lastValue;
                            }
                        }

                        if (curmtvol > 0) {
                            minLastVol = curmtvol;
                            lastValue = curmtvol;
                        }
                        m_minData.minPoints[startIndex] = minPoint;
                    }
                    minDataLen += len - 1;
                }
                m_minData.minPointsLen = minDataLen;
                m_minData.m_ftodayOpenPrice = stk_open;

                // Chart views swap here: the HK chart becomes visible and the standard chart is
                // hidden.
                minChartHk.setDetailTvs(tv_texts);
                minChartHk.setData(m_minData, mFormat);
                minChart.setVisibility(View.GONE);
                minChartHk.setVisibility(View.VISIBLE);
                ll_chart_tip.setVisibility(View.VISIBLE);
                minChartHk.setViewLand(true);

                minDataLastTime = array.getJSONArray(len - 1).optString(0);
                if (minDataLastTime.startsWith("15"))
                    minDataLastTime = "150000";
                if ("0".equals(minDataLastTime))
                    minDataLastTime = correctMinTime(minDataLen - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one poll: the POST runs in doInBackground, and parsing and drawing run in onPostExecute
     * on the main thread, where the views may be touched.
     */
    private void getData() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Sends the body built in initHqData; a null result is ignored on the main thread.
                String resultStr = OkHttpUtil.postJson(url, sjJsonStr);
                return resultStr;
            }

            @Override
            protected void onPostExecute(String resultStr) {
                super.onPostExecute(resultStr);
                if (resultStr == null) return;
                try {
                    Gson js = new Gson();
                    JSONObject jsonObjs = new JSONObject(resultStr);
                    // Gson reads the "stock" value as a list of NFssj; an empty or missing list
                    // ends this poll with the chart unchanged.
                    aryA = js.fromJson(jsonObjs.optString("stock"),
                            new TypeToken<ArrayList<NFssj>>() {
                            }.getType());
                    if (aryA == null || aryA.isEmpty()) return;
                    // Previous close goes through a string to reach a float, which the fill
                    // methods use as the fallback for a zero first price.
                    String pre_price = "" + aryA.get(0).getYclose();
                    float yp = Float.parseFloat(pre_price);

                    // Saved for the fill methods, which copy it into m_minData.
                    stk_open = (float) aryA.get(0).getOpen();
                    // 封装到array
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < aryA.get(0).getMinute().size(); i++) {
                        JSONArray array1 = new JSONArray();
                        Minute m = (Minute) aryA.get(0).getMinute().get(i);
                        int mintime = m.getTime();
                        // Pads the time to four digits and inserts a colon, e.g. 931 becomes
                        // "0931" and then "09:31".
                        String stfomated = String.format(Locale.CHINA, "%04d", mintime);
                        String time = String.format("%s%s:%s%s", stfomated.substring(0, 1),
                                stfomated.substring(1, 2), stfomated.substring(2, 3),
                                stfomated.substring(3, 4));
                        // Row order matters: index 0 time, 1 price, 2 volume, 3 average, as read
                        // by the fill methods.
                        array1.put(time);
                        array1.put("" + m.getPrice());
                        array1.put("" + m.getVol());
                        array1.put("" + m.getAvprice());
                        array.put(array1);
                    }
                    // The last two characters of the code, parsed in initView, pick the HK chart
                    // or the standard one.
                    if ("hk".equals(dmhz)) {
                        fillMinDataHk(array, yp);
                    } else {
                        fillMinData(array, yp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Builds the request body asking for the fields below for gpdm, then creates the handler and
     * starts polling. It needs gpdm, so it must run after initView.
     */
    private void initHqData() {
        try {
            JSONArray array = new JSONArray();
            // The symbol is sent as a one-element array.
            array.put(gpdm);

            JSONArray array2 = new JSONArray();
            array2.put("symbol");
            array2.put("name");
            array2.put("price");
            array2.put("yclose");
            array2.put("open");
            array2.put("minute");

            JSONObject object = new JSONObject();
            object.put("symbol", array);
            object.put("field", array2);
            sjJsonStr = object.toString();

            // The handler is created here on the calling thread; onHiddenChanged and onDestroyView
            // use it afterwards.
            handler = new Handler();
            handler.post(runnable);
        } catch (JSONException e) {
            Log.i("mylog","fs iniHDate : " + e.toString());
        }
    }

    /**
     * Starts one poll and schedules itself again after TIME, so polling continues until its
     * callbacks are removed from the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                getData();
                // The repost does not wait for the request to finish, so a slow response can
                // overlap the next poll.
                handler.postDelayed(this, TIME);
            } catch (Exception e) {
                Log.i("mylog","fs run : " + e.toString());
            }
        }
    };

    /**
     * Reads the code from the host, binds the chart, tip and tab views, hooks the tab clicks, and
     * decides whether the detail section is shown. The host must be an HqxqActivity or the cast
     * fails.
     */
    private void initView() {
        // Codes are read as six digits followed by a two-letter suffix.
        gpdm = ((HqxqActivity) getActivity()).gpdm;
        ll_chart_tip = (LinearLayout) mView.findViewById(R.id.ll_chart_tip);
        minChart = ((MinChart) mView.findViewById(R.id.chartView));
        minChartHk = ((MinChartH) mView.findViewById(R.id.chartViewH));

        la_xs = (LinearLayout) mView.findViewById(R.id.la_xs);
        tv_texts[0] = (TextView) mView.findViewById(R.id.fs_sj);
        tv_texts[1] = (TextView) mView.findViewById(R.id.fs_jg);
        tv_texts[2] = (TextView) mView.findViewById(R.id.fs_jj);
        tv_texts[3] = (TextView) mView.findViewById(R.id.fs_zf);

        text_wd = (TextView) mView.findViewById(R.id.text_wd_fs);
        text_mx = (TextView) mView.findViewById(R.id.text_mx_fs);
        text_bq = (TextView) mView.findViewById(R.id.text_bq_fs);
        vs_wd = mView.findViewById(R.id.vs_wd_fs);
        vs_mx = mView.findViewById(R.id.vs_mx_fs);
        vs_bq = mView.findViewById(R.id.vs_bq_fs);
        vs_wd.setVisibility(View.VISIBLE);
        vs_mx.setVisibility(View.INVISIBLE);
        vs_bq.setVisibility(View.INVISIBLE);

        FsFragment.TabWdListener li = new FsFragment.TabWdListener();
        text_wd.setOnClickListener(li);
        text_mx.setOnClickListener(li);
        text_bq.setOnClickListener(li);

        mPageVp = (ViewPager) mView.findViewById(R.id.fs_page_xs);
        try {
            // A code shorter than six characters throws here; the catch below then leaves la_xs as
            // laid out and dmhz empty.
            jqdm = gpdm.substring(0, 6);
            dmhz = gpdm.substring(gpdm.length() - 2, gpdm.length());
            if ("sh".equals(dmhz)) {
                String qijian = jqdm.substring(0, 1);
                int code = Integer.valueOf(jqdm);
                // For "sh", codes starting with 0 and below 3000 hide the detail section. Example:
                // "000001sh" gives 1 and hides it; "600000sh" keeps it.
                if ("0".equals(qijian) && code < 3000) {
                    la_xs.setVisibility(View.GONE);
                } else {
                    la_xs.setVisibility(View.VISIBLE);
                }
            } else if ("sz".equals(dmhz)) {
                // For "sz", codes starting with "39" hide the detail section, e.g. "399001sz";
                // "hk" codes always hide it.
                if ("39".equals(jqdm.substring(0, 2))) {
                    la_xs.setVisibility(View.GONE);
                } else {
                    la_xs.setVisibility(View.VISIBLE);
                }
            } else if ("hk".equals(dmhz)) {
                la_xs.setVisibility(View.GONE);
            } else {
                la_xs.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each tab label to a pager page 0, 1 or 2; the highlight change happens in
     * MyOnPageChangeListener when the page settles.
     */
    public class TabWdListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_wd_fs:
                    mPageVp.setCurrentItem(0);
                    break;
                case R.id.text_mx_fs:
                    mPageVp.setCurrentItem(1);
                    break;
                case R.id.text_bq_fs:
                    mPageVp.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the three child pages in tab order and attaches them to the pager with the child
     * fragment manager. It needs mPageVp and the tab views from initView.
     */
    public void initFragment() {
        // 五档交易
        wdFg = new WudangFragment();
        // 明细
        mxFg = new MxFragment();
        // 笔亲
        bqFg = new BqFragment();

        // 填充
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(wdFg);
        fragmentList.add(mxFg);
        fragmentList.add(bqFg);
        FragmentManager fragmentManager = getChildFragmentManager();
        HqFmPageAdapter hqFmPageAdapter = new HqFmPageAdapter(fragmentManager, fragmentList);
        mPageVp.setAdapter(hqFmPageAdapter);
        // The first tab is highlighted by hand because no page-selected event fires for the
        // initial page 0.
        mPageVp.addOnPageChangeListener(new FsFragment.MyOnPageChangeListener());
        text_wd.setTextColor(tabTvPressColor);
        vs_wd.setBackgroundColor(tabTvPressColor);
        vs_wd.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the tab colors in step with the pager: the new page's label and bar are highlighted,
     * then the page held in curPageIndex is set back to normal.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    text_wd.setTextColor(tabTvPressColor);
                    vs_wd.setBackgroundColor(vsPressColor);
                    break;
                case 1:
                    text_mx.setTextColor(tabTvPressColor);
                    vs_mx.setBackgroundColor(vsPressColor);
                    break;
                case 2:
                    text_bq.setTextColor(tabTvPressColor);
                    vs_bq.setBackgroundColor(vsPressColor);
                    break;
                default:
                    break;
            }

            // Runs after the highlight, so it restores the page recorded before this change.
            switch (curPageIndex) {
                case 0:
                    text_wd.setTextColor(tabTvNormalColor);
                    vs_wd.setBackgroundColor(vsNormalColor);
                    break;
                case 1:
                    text_mx.setTextColor(tabTvNormalColor);
                    vs_mx.setBackgroundColor(vsNormalColor);
                    break;
                case 2:
                    text_bq.setTextColor(tabTvNormalColor);
                    vs_bq.setBackgroundColor(vsNormalColor);
                    break;
                default:
                    break;
            }
            curPageIndex = arg0;

        }
    }

    /**
     * Runs after onCreateView, so gpdm, the charts and the pager are already bound when polling
     * starts and the pages are attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHqData();
        initFragment();
    }

    /**
     * Inflates the layout and binds views at once, because initView reads everything through
     * mView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_fenshi, container, false);

        initView();

        return mView;
    }

    /**
     * Removes every pending callback so no poll is scheduled after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hiding the fragment removes the queued poll; showing it posts one at once, which restarts
     * the chain.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacks(runnable);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Security code taken from the host activity in initView; its first six characters and last
     * two are parsed there.
     */
    String gpdm;
}
