/*
 * Shows a K-line view for the stock or index chosen in HqsjActivity, with a tab row of indicator
 * panes. onCreateView finds the views and shows the loading panel; onActivityCreated reads the
 * symbol and type, configures the view, and starts two independent background requests. getData's
 * result goes to processData, which fills listData in reverse of the response order and draws it,
 * and loadJinkXian's result goes to processJkx, which fills angels and devils and only then
 * reveals the tabs. The adjustment button toggles mFuquan between 0 and 2 and repeats both
 * requests; onTabSelected switches the view's lower pane.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.JinKLineBean;
import com.talrilia.yougudashi.mpchart.common.Kxsj;
import com.talrilia.yougudashi.mpchart.common.RkKxsj;
import com.talrilia.yougudashi.mpchart.ints.StickData;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.CrossView;
import com.talrilia.yougudashi.mpchart.view.KLineView;
import com.talrilia.yougudashi.util.HttpGetString;

import java.util.ArrayList;
import java.util.List;

public class RkFragmentss extends LineBaseFragment {


    private LinearLayout jzz;  //加载中

    
    private KLineView kLineView;   //画K线的地方
    private CrossView crossView;
    private TextView msgText;
    private TextView tv_fuquan;  //复权按钮
    private ProgressBar progressbar;

    private String gpDm;
    private int mStype;
    /**
     * Goes into both request URLs; starts at 0 and is switched between 0 and 2 by the tv_fuquan
     * button.
     */
    private int mFuquan = 0;

    /**
     * Reused between loads: processData clears and refills it, and its size sets the length of
     * angels and devils.
     */
    private ArrayList<StickData> listData = new ArrayList<StickData>();

    /**
     * Stay null until processJkx succeeds.
     */
    private float[] angels, devils; //金K线数据

    /**
     * mStype 1 selects the index endpoint with moving-average indicators; any other value selects
     * the stock endpoint with volume. Both ask for 100 rows with the current mFuquan.
     */
    private void getData() {
        String url;
        if (mStype == 1) {
            url = "http://quotes-a.example:8080/StockApi/AppService/GetZhiShuKlineData?Symbol=" + gpDm + "&DateType=0&Type=" +
                    mFuquan + "&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
        } else {
            url = "http://quotes-a.example:8080/StockApi/AppService/GetStockKlineData?Symbol=" + gpDm + "&DateType=0&Type=" +
                    mFuquan + "&DataOffset=0&ReadCount=100&Index=VOL";
        }
        // Copied to a final local so the anonymous task can read it.
        final String finalUrl = url;

        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(finalUrl);
            }

            @Override
            protected void onPostExecute(String rk_data) {
                super.onPostExecute(rk_data);
                Log.i("mylog", "rk : " + rk_data);
                if (rk_data != null) {
                    // Passes mFuquan as it is when the result arrives, not as it was when the
                    // request started.
                    processData(rk_data, mFuquan);
                }
            }
        }.execute();
    }

    private void loadJinkXian() {

        final String urlJkx = "http://quotes-b.example:8080/StockApi/AppService/GetJinStockKlineData?symbol=" + gpDm + "&type=" + mFuquan;

        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String qs_data = HttpGetString.requestByGet(urlJkx);
                return qs_data;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    processJkx(s);
                }
            }
        }.execute();
    }

    /**
     * A Gson failure, a null body or an empty Table all return early, leaving the old listData and
     * the loading panel as they were.
     */
    private void processData(String rk_data, int mFuquan) {
        RkKxsj rk;
        try {
            rk = new Gson().fromJson(rk_data, RkKxsj.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        List<Kxsj> data = rk == null ? null : rk.Table;
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            listData.clear();
            // Walks the rows from last to first, so listData is the reverse of the response order.
            for (int i = data.size() - 1; i >= 0; i--) {
                StickData stick = new StickData();
                stick.setTime(data.get(i).getDate());
                stick.setOpen(data.get(i).getOPrice());
                stick.setClose(data.get(i).getCPrice());
                stick.setHigh(data.get(i).getHPrice());
                stick.setLow(data.get(i).getLPrice());
                // Volume is truncated to a long, so 1234.9 becomes 1234.
                stick.setCount(new Double(data.get(i).getVOL()).longValue());
                // The close price is also stored as the last price.
                stick.setLast(data.get(i).getCPrice());

                listData.add(stick);
            }
            // The loading panel is hidden and the view shown only once all sticks are built.
            jzz.setVisibility(View.GONE);
            kLineView.setVisibility(View.VISIBLE);
            kLineView.setDataAndInvalidate(listData);
            kLineView.setData(mStype, mFuquan, gpDm, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void processJkx(String jkx_data) {
        JinKLineBean bean = new Gson().fromJson(jkx_data, JinKLineBean.class);
        List<JinKLineBean.Data> data = bean == null ? null : bean.Table;
        // Fewer than 100 rows leave the arrays unchanged and the tabs hidden; more than 100 are
        // cut to the first 100.
        if (data == null || data.size() < 100) return;
        data = data.subList(0, 100);

        // The arrays take listData's length at this moment, and index k holds row lastIndex - k,
        // so with 100 sticks angels[0] comes from row 99 and angels[99] from row 0, matching the
        // reversal in processData.
        int count = listData.size();
        angels = new float[count];
        devils = new float[count];
        int lastIndex = count - 1;
        for (int i = lastIndex; i >= 0; i--) {
            angels[lastIndex - i] = data.get(i).Angel;
            devils[lastIndex - i] = data.get(i).Devil;
        }
        indexTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment works only inside HqsjActivity, which supplies the symbol
        // and type.
        HqsjActivity ha = (HqsjActivity) getActivity();
        gpDm = ha.gpCode;
        mStype = ha.mStype;
        // The view is configured before getData so it is ready when the first result arrives.
        kLineView.setUsedViews(crossView, msgText, mStype);
        kLineView.setType(1);
        kLineView.setOnDoubleTapListener(this);
        kLineView.showVOL();
        getData();

        loadJinkXian();   //加载金K线
        //初始化按钮
        tv_fuquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFuquan == 0) {
                    tv_fuquan.setText("前复权");
                    mFuquan = 2;
                } else {
                    tv_fuquan.setText("不复权");
                    mFuquan = 0;
                }
                // The loading panel shows again until processData hides it after the new data is
                // drawn.
                jzz.setVisibility(View.VISIBLE);
                getData();  //获取K线数据

                loadJinkXian();
            }
        });

        // The "JKX" entry gets a Chinese label; tabs are added in array order, which the positions
        // in onTabSelected rely on.
        for (String str : INDEX_KLINE_TAB) {
            if (str.equals("JKX")) {
                str = "金K线";
            }
            indexTab.addTab(indexTab.newTab().setText(str));
        }
        indexTab.addOnTabSelectedListener(this);
        indexTab.setVisibility(View.INVISIBLE);   //先隐藏，有了angels后再显示

        //进度条
        kLineView.setOnChangeProgressbar(new KLineView.OnChangeProgressbar() {
            @Override
            public void onVisibility() {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGone() {
                progressbar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the K-line view starts hidden behind the loading panel.
        View view = inflater.inflate(R.layout.quote_view_new_rks, null);
        jzz = (LinearLayout) view.findViewById(R.id.jzz);
        progressbar= (ProgressBar) view.findViewById(R.id.progressbar);
        kLineView = (KLineView) view.findViewById(R.id.ckf_klineview);
        crossView = (CrossView) view.findViewById(R.id.cff_cross);
        tv_fuquan = (TextView) view.findViewById(R.id.tv_fuquan);
        msgText = (TextView) view.findViewById(R.id.cff_msg);
        jzz.setVisibility(View.VISIBLE);  //加载中
        kLineView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 to 4 select volume, MACD, KDJ, the JKX pane fed with angels and devils, and
        // ZJ; any other position does nothing.
        switch (tab.getPosition()) {
            case 0:
                kLineView.showVOL();
                break;
            case 1:
                kLineView.showMACD();
                break;
            case 2:
                kLineView.showKDJ();
                break;
            case 3:
                kLineView.setJkxData(angels, devils);
                kLineView.showJkx();
                break;
            case 4:
                kLineView.showZJ();
                break;
            default:
                break;
        }
    }
}
