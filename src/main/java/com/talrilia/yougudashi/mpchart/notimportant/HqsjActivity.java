/*
 * Shows a quote page for one stock or market index passed in through the intent's "name" and
 * "code" extras. init decides from the code whether it is an index, and that choice steers which
 * panels initView reveals and which fragment groups initFragment creates. onClick then swaps
 * fragments inside each group through changeFrag, which keeps one current-tab position per group.
 * The header quote is fetched by loadData on a background task, repeated every five seconds by
 * RefreshRunnable during trading hours between onResume and onPause, and fetched once otherwise.
 * Watchlist state is read and toggled with Volley requests whose replies update tv_choose_state.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.IndexRankFragment;
import com.talrilia.yougudashi.mpchart.fragment.CwFragment;
import com.talrilia.yougudashi.mpchart.fragment.FsFragment;
import com.talrilia.yougudashi.mpchart.fragment.GdFragment;
import com.talrilia.yougudashi.mpchart.fragment.GgFragment;
import com.talrilia.yougudashi.mpchart.fragment.JkFragment;
import com.talrilia.yougudashi.mpchart.fragment.MxFragment;
import com.talrilia.yougudashi.mpchart.fragment.PkFragment;
import com.talrilia.yougudashi.mpchart.fragment.RkFragmentss;
import com.talrilia.yougudashi.mpchart.fragment.WudangFragment;
import com.talrilia.yougudashi.mpchart.fragment.XwFragment;
import com.talrilia.yougudashi.mpchart.fragment.YkFragmentss;
import com.talrilia.yougudashi.mpchart.fragment.ZkFragmentss;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.talrilia.yougudashi.mpchart.newqHqsj.newCommutil;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HqsjActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Header quote views; their text and colours are written only by loadData's onPostExecute.
     */
    private TextView tv_zhangdie, tv_zhangdiefu, tv_xianjia, tv_jinkai, tv_zuoshou;
    private TextView tv_zuigao, tv_zuidi, tx_cjl, tx_cje, tv_choose_state;
    /**
     * fields is set only for a stock, where it names the quote columns posted together with
     * symbols; urlSc is chosen in init according to the mode.
     */
    private String fields, symbols, urlSc;
    /**
     * handler and runnable are created in init, so init must run before onResume posts anything.
     */
    private RefreshRunnable runnable;
    private MyHandler handler;
    private FragmentManager manager;
    /**
     * Fragment groups, one per tabbed panel. The first element of each is added in initFragment
     * and the rest lazily in changeFrag. For an index only zstFmList and zdbFmList are built; for
     * a stock zdbFmList stays null.
     */
    private List<Fragment> zstFmList, wudangFmList, xinwenFmList, jiankuangFmList,zdbFmList;
    /**
     * Red marks a price above the previous close; green is used for a fall and also for no change.
     */
    private int redColor = 0xFFF34E42;
    private int greenColor = 0xFF0B982C;
    /**
     * Position of the visible fragment in each group; every group starts at 0, matching what
     * initFragment attaches and initView checks.
     */
    private int currentZst = 0;
    private int currentWd = 0;
    private int currentXw = 0;
    private int currentJk = 0;
    private int currentZdb = 0;
    private ImageView iv_cjpk;
    private String userId;
    /**
     * zuoshoujia holds the previous close from the latest parsed quote and is null before the
     * first one arrives.
     */
    public String gpName, gpCode, zuoshoujia;
    public int mStype = 0;//0个股，1指数
    private LinearLayout ll_zd_value;
    /**
     * Kept so onDestroy can cancel the latest quote task; each loadData call replaces it.
     */
    private AsyncTask<Void, Integer, String> taskLoad;
    /**
     * Codes treated as indices: an exact match with gpCode sets mStype to 1.
     */
    private String[] bankuai_arry = {"000001.sh", "000003.sh", "000099.sh", "000100.sh", "000300.sh",
            "399001.sz", "399003.sz", "399005.sz", "399006.sz"};
    /**
     * Two decimals for the current price, so 10.5 shows as 10.50.
     */
    private DecimalFormat decimalTwo = new DecimalFormat("0.00");
    public ArrayList<HqgpTwo> ary = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hqsj);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();
        gpName = intent.getStringExtra("name");
        gpCode = intent.getStringExtra("code");
        // init must come before initView and initFragment because both branch on mStype, which
        // init sets; queryChooseState also needs the userId read in init.
        init();
        initView();
        initFragment();
        queryChooseState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops RefreshRunnable from rescheduling itself after the
        // activity is gone; cancel(true) then keeps a running fetch from reaching onPostExecute
        // and touching views.
        handler.removeCallbacksAndMessages(null);
        if (taskLoad != null) {
            taskLoad.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the five-second refresh loop while the page is hidden; onResume restarts it
        // through checkStockTime.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start right after onCreate.
        checkStockTime();
    }

    /**
     * With no connection nothing is fetched and the header keeps its previous values until the
     * next resume. During trading hours the runnable loads at once and then reschedules itself.
     */
    private void checkStockTime() {
        //判断当前日期是否为交易日
        if (Utils.isConnected(this)) {
            if (Utils.isStockTime()) {
                handler.post(runnable);
            } else {
                loadData();//不在交易时间请求一次
            }
        }
    }

    private void init() {
        // Scans every entry without stopping early; an unmatched or null code leaves mStype at 0,
        // the stock mode.
        for (String str : bankuai_arry) {
            if (str.equals(gpCode)) {
                mStype = 1;
            }
        }
        userId = SPUtil.getString(this, "user_name");
        symbols = gpCode;
        // An index quote is a GET with the symbol in the query string; a stock quote is a POST
        // whose symbol and field list are passed separately to HttpGetString.getDataByPost.
        if (mStype == 1) {
            urlSc = "http://quotes.example:8080/StockApi/AppService/GetZhiShuDaPan?Symbol=" + symbols;
        } else {
            urlSc = "http://quotes.example:8080/StockApi/AppService/GetStockData";
            fields = "CPrice,PCPrice,OPrice,HPrice,LPrice,Value,Vol";
        }
        // MyHandler adds nothing to Handler; created here on the main thread, so everything it
        // posts runs on the main thread.
        handler = new MyHandler();
        runnable = new RefreshRunnable();
    }

    /**
     * 初始化所有fragment
     */
    private void initFragment() {
        // The four chart fragments are built in both modes, because the chart tab buttons are
        // wired for stocks and indices alike; only the first is attached now.
        zstFmList = new ArrayList<>();
        zstFmList.add(new FsFragment());
        zstFmList.add(new RkFragmentss());
        zstFmList.add(new ZkFragmentss());
        zstFmList.add(new YkFragmentss());
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_zoushitu, zstFmList.get(0));
        if (mStype == 1) {//是指数就添加两个
            zdbFmList = new ArrayList<>();
            // Two rank lists built with arguments 0 and 1, matching the rb_zfb and rb_dfb buttons
            // that switch between them.
            IndexRankFragment rankFragment = IndexRankFragment.newInstance(0);
            IndexRankFragment rankFragment1 = IndexRankFragment.newInstance(1);
            zdbFmList.add(rankFragment);
            zdbFmList.add(rankFragment1);
            transaction.add(R.id.fl_zhangdiebang, zdbFmList.get(0));
        } else {
            wudangFmList = new ArrayList<>();
            wudangFmList.add(new WudangFragment());
            wudangFmList.add(new MxFragment());
            wudangFmList.add(new PkFragment());
            xinwenFmList = new ArrayList<>();
            xinwenFmList.add(new XwFragment());
            xinwenFmList.add(new GgFragment());
            jiankuangFmList = new ArrayList<>();
            jiankuangFmList.add(new JkFragment());
            jiankuangFmList.add(new CwFragment());
            jiankuangFmList.add(new GdFragment());
            transaction.add(R.id.fl_wudang, wudangFmList.get(0));
            transaction.add(R.id.fl_xinwen, xinwenFmList.get(0));
            transaction.add(R.id.fl_jiankuang, jiankuangFmList.get(0));
        }
        // One commit attaches the first fragment of every group created for the current mode.
        transaction.commit();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //头部view
        TextView tv_code = (TextView) findViewById(R.id.tv_hqsj_title);
        // A null name or code is shown as the text null.
        tv_code.setText(gpName + "(" + gpCode + ")");
        ImageView back = (ImageView) findViewById(R.id.iv_hqsj_left);
        back.setOnClickListener(this);
        //行情 view

        ll_zd_value = (LinearLayout) findViewById(R.id.ll_zd_value);
        tv_choose_state = (TextView) findViewById(R.id.tv_choose_state);
        tv_choose_state.setOnClickListener(this);
        tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
        tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
        tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
        tv_jinkai = (TextView) findViewById(R.id.tv_jinkai);
        tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
        tv_zuigao = (TextView) findViewById(R.id.tv_zuigao);
        tv_zuidi = (TextView) findViewById(R.id.tv_zuidi);
        tx_cjl = (TextView) findViewById(R.id.tv_cjl);
        tx_cje = (TextView) findViewById(R.id.tv_cje);
        iv_cjpk = (ImageView) findViewById(R.id.iv_cjpk);
        iv_cjpk.setOnClickListener(this);
        //走势图radiobutton
        RadioButton rb_fenshi = (RadioButton) findViewById(R.id.rb_fenshi);
        RadioButton rb_riK = (RadioButton) findViewById(R.id.rb_riK);
        RadioButton rb_zhouK = (RadioButton) findViewById(R.id.rb_zhouK);
        RadioButton rb_yueK = (RadioButton) findViewById(R.id.rb_yueK);
        rb_fenshi.setOnClickListener(this);
        rb_riK.setOnClickListener(this);
        rb_zhouK.setOnClickListener(this);
        rb_yueK.setOnClickListener(this);
        // toggle checks the first tab without going through onClick, so no fragment switch is
        // attempted here; it only has to agree with the fragment initFragment attached.
        rb_fenshi.toggle();
        //指数的切换
        LinearLayout ll_wudang = (LinearLayout) findViewById(R.id.ll_wudang);
        LinearLayout ll_xinwen = (LinearLayout) findViewById(R.id.ll_xinwen);
        LinearLayout ll_jiankuang = (LinearLayout) findViewById(R.id.ll_jiankuang);
        LinearLayout ll_zhangdiebang = (LinearLayout) findViewById(R.id.ll_zhangdiebang);
        // For an index the stock panels are hidden and only the rank buttons get listeners; for a
        // stock it is the reverse, so buttons of a hidden panel never reach changeFrag.
        if (mStype == 1) {
            ll_wudang.setVisibility(View.GONE);
            ll_xinwen.setVisibility(View.GONE);
            ll_jiankuang.setVisibility(View.GONE);
            RadioButton rb_zfb = (RadioButton) findViewById(R.id.rb_zfb);
            RadioButton rb_dfb = (RadioButton) findViewById(R.id.rb_dfb);
            rb_zfb.setOnClickListener(this);
            rb_dfb.setOnClickListener(this);
            rb_zfb.toggle();
        } else {
            ll_zhangdiebang.setVisibility(View.GONE);
            RadioButton rb_wudang = (RadioButton) findViewById(R.id.rb_wudang);
            RadioButton rb_mingxi = (RadioButton) findViewById(R.id.rb_mingxi);
            RadioButton rb_pankou = (RadioButton) findViewById(R.id.rb_pankou);
            rb_wudang.setOnClickListener(this);
            rb_mingxi.setOnClickListener(this);
            rb_pankou.setOnClickListener(this);
            rb_wudang.toggle();
            //信息
            RadioButton rb_xinwen = (RadioButton) findViewById(R.id.rb_xinwen);
            RadioButton rb_gonggao = (RadioButton) findViewById(R.id.rb_gonggao);
            rb_xinwen.setOnClickListener(this);
            rb_gonggao.setOnClickListener(this);
            rb_xinwen.toggle();
            //简况
            RadioButton rb_jiankuang = (RadioButton) findViewById(R.id.rb_jiankuang);
            RadioButton rb_caiwu = (RadioButton) findViewById(R.id.rb_caiwu);
            RadioButton rb_gudong = (RadioButton) findViewById(R.id.rb_gudong);
            rb_jiankuang.setOnClickListener(this);
            rb_caiwu.setOnClickListener(this);
            rb_gudong.setOnClickListener(this);
            rb_jiankuang.toggle();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button maps to changeFrag(position in group, group), where group 0 is the chart
        // list, 1 the wudang list, 2 the xinwen list, 3 the jiankuang list and 4 the zdb list.
        switch (v.getId()) {
            case R.id.iv_hqsj_left:
                finish();
                break;
            case R.id.rb_fenshi:
                changeFrag(0, 0);
                break;
            case R.id.rb_riK:
                changeFrag(1, 0);
                break;
            case R.id.rb_zhouK:
                changeFrag(2, 0);
                break;
            case R.id.rb_yueK:
                changeFrag(3, 0);
                break;
            case R.id.rb_zfb:
                changeFrag(0, 4);
                break;
            case R.id.rb_dfb:
                changeFrag(1, 4);
                break;
            case R.id.rb_wudang:
                changeFrag(0, 1);
                break;
            case R.id.rb_mingxi:
                changeFrag(1, 1);
                break;
            case R.id.rb_pankou:
                changeFrag(2, 1);
                break;
            case R.id.rb_xinwen:
                changeFrag(0, 2);
                break;
            case R.id.rb_gonggao:
                changeFrag(1, 2);
                break;
            case R.id.rb_jiankuang:
                changeFrag(0, 3);
                break;
            case R.id.rb_caiwu:
                changeFrag(1, 3);
                break;
            case R.id.rb_gudong:
                changeFrag(2, 3);
                break;
            case R.id.iv_cjpk:
                showUpdateDialog();
                break;
            case R.id.tv_choose_state:
                // The selected flag mirrors the server's watchlist answer: selected sends a delete
                // (1), otherwise an add (0). Without the stored login flag nothing is sent and a
                // login prompt is shown instead.
                boolean isLogined = SPUtil.getBoolean(this, "user_is_login", false);
                if (isLogined) {//添加自选，删除自选
                    if (tv_choose_state.isSelected()) {//已选中
                        toAddOrDeleteChoose(1);
                    } else {
                        toAddOrDeleteChoose(0);
                    }
                } else {
                    Utils.showLoginSnackBar(this);
                }
                break;
        }
    }

    /**
     * The parameter currentZst is the target position and hides the field of the same name,
     * reached as this.currentZst. The group number picks the list, container and stored position;
     * tapping the tab already shown returns early. Otherwise the target is added on first use, the
     * old one hidden and the target shown, so every visited fragment stays alive. Example: on the
     * day chart (1), tapping week calls changeFrag(2, 0), which hides element 1, adds and shows
     * element 2, then stores 2.
     */
    private void changeFrag(int currentZst, int i) {
        List<Fragment> curentFmList = new ArrayList<>();
        int fragId = 0;
        int currentTab = 0;
        switch (i) {
            case 0:
                currentTab = this.currentZst;
                curentFmList = zstFmList;
                fragId = R.id.fl_zoushitu;
                break;
            case 1:
                currentTab = currentWd;
                curentFmList = wudangFmList;
                fragId = R.id.fl_wudang;
                break;
            case 2:
                currentTab = currentXw;
                curentFmList = xinwenFmList;
                fragId = R.id.fl_xinwen;
                break;
            case 3:
                currentTab = currentJk;
                curentFmList = jiankuangFmList;
                fragId = R.id.fl_jiankuang;
                break;
            case 4:
                currentTab = currentZdb;
                curentFmList = zdbFmList;
                fragId = R.id.fl_zhangdiebang;
                break;
        }
        if (currentTab == currentZst) return;
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = curentFmList.get(currentZst);
        if (!fragment.isAdded()) {
            transaction.add(fragId, fragment);
        }
        transaction.hide(curentFmList.get(currentTab));
        transaction.show(fragment).commit();
        // The stored position is updated after the transaction is committed, so the next call
        // hides the fragment shown now.
        switch (i) {
            case 0:
                this.currentZst = currentZst;
                break;
            case 1:
                this.currentWd = currentZst;
                break;
            case 2:
                this.currentXw = currentZst;
                break;
            case 3:
                this.currentJk = currentZst;
                break;
            case 4:
                this.currentZdb = currentZst;
                break;
        }
    }

    /**
     * Starts a fresh background task for the header quote; the response is parsed in onPostExecute
     * on the main thread, the only place views are touched.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        taskLoad = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                // Runs off the main thread; a null result makes onPostExecute return without
                // changing any view.
                if (mStype == 1) {//指数
                    result = HttpGetString.requestByGet(urlSc);
                } else {//个股
                    result = HttpGetString.getDataByPost(urlSc, symbols, fields);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the first row of the Table array is read. A missing key, an empty array
                    // or a non-numeric price throws into the catch below, leaving any views
                    // already set in place.
                    JSONArray jsonArray = object.getJSONArray("Table");
                    JSONObject object1 = jsonArray.getJSONObject(0);
                    zuoshoujia = object1.getString("PCPrice");
                    String kaipanjia = object1.getString("OPrice");
                    String zuigaojia = object1.getString("HPrice");
                    String zuidijia = object1.getString("LPrice");
                    String dangqianjia = object1.getString("CPrice");//因为拿过来的是double
                    String cjl = object1.getString("Vol");
                    String cje = object1.getString("Value");

                    double xianjia = Double.valueOf(dangqianjia);
                    String xianjiaText = decimalTwo.format(xianjia);
                    tv_xianjia.setText(xianjiaText);
                    tv_zuoshou.setText(zuoshoujia);

                    tv_jinkai.setText(kaipanjia);
                    tv_zuigao.setText(zuigaojia);
                    tv_zuidi.setText(zuidijia);

                    // For a stock the volume is first divided by 100. Values from 10000 scale to 万
                    // and from 100000000 to 亿, rounded to two decimals: a stock Vol of 2500000
                    // becomes 25000, then 25000*100/10000 = 250, Math.round gives 250, /100 gives
                    // 2.5, shown as 2.5万.
                    double dcjl = 0;
                    if (!TextUtils.isEmpty(cjl)) {
                        if (mStype == 1) {//指数
                            dcjl = Double.valueOf(cjl);
                        } else {//个股
                            dcjl = Double.valueOf(cjl) / 100;//成交量/100=手数
                        }
                        String se = Double.toString(dcjl);
                        if (dcjl >= 100000000) {
                            double p = 100000000;
                            double cjl1 = Math.round((dcjl * 100) / p) / 100.0;
                            cjl = cjl1 + "亿";
                        } else if (dcjl >= 10000) {
                            double p = 10000;
                            double cjl1 = Math.round((dcjl * 100) / p) / 100.0;
                            cjl = cjl1 + "万";
                        } else {
                            // Below 10000 the double prints in Java's default form, so 250 shows
                            // as 250.0.
                            cjl = String.valueOf(dcjl);
                        }
                        tx_cjl.setText(cjl);
                    }
                    // The unit for the amount is chosen by the length of the raw string, not its
                    // value, and that length counts every character including a decimal point.
                    // "123456789" has nine characters: 123456789*100/100000000 = 123.46, rounded
                    // to 123, /100 gives 1.23亿. Strings of four characters or fewer are shown
                    // unchanged.
                    if (!TextUtils.isEmpty(cje)) {
                        double dcje = Double.valueOf(cje);
                        String se = cje;
                        if (se.length() > 8) {
                            double p = 100000000;
                            double cjl1 = Math.round((dcje * 100) / p) / 100.0;
                            cje = cjl1 + "亿";
                        } else if (se.length() > 4 && se.length() <= 8) {
                            double p = 10000;
                            double cjl1 = Math.round((dcje * 100) / p) / 100.0;
                            cje = cjl1 + "万";
                        }
                        tx_cje.setText(cje);
                    }
                    // Change and percent use the unrounded prices. With current 10.5 and previous
                    // close 10, the change 0.5 formats as "0.50" and gets a plus sign; the percent
                    // (0.5/10)*100 = 5 shows as "+5.00%". A zero previous close makes the percent
                    // an infinite or NaN double instead of throwing.
                    double dcurrentPrice = Double.valueOf(dangqianjia);
                    double dpre_close = Double.valueOf(zuoshoujia);
                    double xianjiaZd = dcurrentPrice - dpre_close;            //涨跌
                    String zhangdie = String.format(Locale.CHINA, "%.2f", xianjiaZd);
                    // The sign test looks for a minus in the formatted text, so a small negative
                    // change that rounds to -0.00 keeps its minus and gets no plus.
                    if (!zhangdie.contains("-")) {
                        zhangdie = "+" + zhangdie;
                    }
                    tv_zhangdie.setText(zhangdie);

                    double xianjiaZdf = (xianjiaZd / dpre_close) * 100;      //涨跌幅
                    String zhangdiefu = String.format(Locale.CHINA, "%.2f", xianjiaZdf);
                    if (zhangdiefu.contains("-")) {
                        zhangdiefu += "%";
                    } else {
                        zhangdiefu = "+" + zhangdiefu + "%";
                    }
                    tv_zhangdiefu.setText(zhangdiefu);
                    // Colour follows the raw change: only a strictly positive change is red, so an
                    // unchanged price is green.
                    if (xianjiaZd > 0) {
                        tv_xianjia.setTextColor(redColor);
                        ll_zd_value.setBackgroundColor(redColor);
                    } else {
                        tv_xianjia.setTextColor(greenColor);
                        ll_zd_value.setBackgroundColor(greenColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("mylog", "get hq : " + e.toString());
                }
            }
        };
        taskLoad.execute();
    }

    /**
     * 查询是否加了自选
     */
    private void queryChooseState() {
        // The user id and code pass through encodeParam, so a null user id is sent as the text
        // null. Any reply other than exactly "1" marks the code as not on the watchlist; network
        // errors are ignored, leaving tv_choose_state as the layout defines it.
        String url = "http://stocks.example:8080//app/Stock/ExistsOplStk?UserID=" + encodeParam(userId) + "&StockCode=" + encodeParam(gpCode);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("1")) {//有
                    tv_choose_state.setSelected(true);
                    tv_choose_state.setText("-自选");
                } else {
                    tv_choose_state.setSelected(false);
                    tv_choose_state.setText("+自选");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Builds a request of the form {"symbol":[code],"field":[...]} and passes its JSON text,
     * together with the dialog's value views, to newCommutil.pkgetdates, then shows the dialog
     * holding those views. Concatenating with an empty string turns a null symbols into the text
     * null.
     */
    private void showUpdateDialog() {
        View view = View.inflate(this, R.layout.dialog_cjpk, null);
        TextView qx = (TextView) view.findViewById(R.id.qx);  //取消
        TextView zs = (TextView) view.findViewById(R.id.zs);
        TextView jk = (TextView) view.findViewById(R.id.jk);
        TextView zg = (TextView) view.findViewById(R.id.zg);
        TextView zd = (TextView) view.findViewById(R.id.zd);
        TextView xj = (TextView) view.findViewById(R.id.xj);
        TextView zdf = (TextView) view.findViewById(R.id.zdf);
        TextView cjl = (TextView) view.findViewById(R.id.cjl);
        TextView cje = (TextView) view.findViewById(R.id.cje);
        TextView wb = (TextView) view.findViewById(R.id.wb);
        TextView wc = (TextView) view.findViewById(R.id.wc);
        TextView zf = (TextView) view.findViewById(R.id.zf);
        TextView hsl = (TextView) view.findViewById(R.id.hsl);
        TextView ltsz = (TextView) view.findViewById(R.id.ltsz);
        TextView tzsz = (TextView) view.findViewById(R.id.tzsz);
        TextView syl = (TextView) view.findViewById(R.id.syl);
        TextView sjl = (TextView) view.findViewById(R.id.sjl);
        try {
            JSONArray array = new JSONArray();
            array.put("" + symbols);
            JSONArray array1 = new JSONArray();
            array1.put("decimal");
            array1.put("symbol");
            array1.put("name");
            array1.put("price");
            array1.put("open");
            array1.put("high");
            array1.put("low");
            array1.put("yclose");
            array1.put("vol");
            array1.put("amount");
            array1.put("risefall");
            array1.put("increase");
            array1.put("bookrate");
            array1.put("bookdiffer");
            array1.put("marketvalue");
            array1.put("flowmarketvalue");
            array1.put("exchangerate");
            array1.put("pe");
            array1.put("pb");
            array1.put("amplitude");
            JSONObject array3 = new JSONObject();
            array3.put("symbol", array);
            array3.put("field", array1);
            newCommutil.pkgetdates("" + array3, zs, jk, zg, zd, xj, zdf, cjl, cje, wb, wc, zf, hsl, ltsz, tzsz, syl, sjl);

            // The custom view is installed after show(), because an AlertDialog sets up its own
            // layout when first shown and would replace content set earlier.
            final AlertDialog dialogs = new AlertDialog.Builder(this).create();
            dialogs.show();
            Window window = dialogs.getWindow();
            window.setContentView(view);
            dialogs.setCanceledOnTouchOutside(true);

            qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogs.dismiss();
                }
            });
        } catch (JSONException e) {
            // A JSONException raised before the dialog is created means no dialog appears at all.
            e.printStackTrace();
        }
    }

    /**
     * 发起添加或者删除自选
     */
    private void toAddOrDeleteChoose(final int index) {
        // index 0 adds the code together with its name; any other value deletes it. Only a reply
        // of exactly "1" flips tv_choose_state and its label, which keeps the button in step with
        // the server; other replies and network errors only show a toast.
        String url;
        if (index == 0) {//自选
            url = "http://stocks.example:8080/app/Stock/AddOptionalStock?UserID=" + encodeParam(userId) + "&StockCode=" + encodeParam(gpCode) + "&StockName=" + encodeParam(gpName);
        } else {
            url = "http://stocks.example:8080/app/Stock/DeleteOptStk?UserID=" + encodeParam(userId) + "&StockCode=" + encodeParam(gpCode);
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String msg = "";
                if (s.equals("1")) {//成功
                    if (index == 0) {//添加
                        tv_choose_state.setSelected(true);
                        tv_choose_state.setText("-自选");
                        msg = "添加成功！";
                    } else {//删除
                        tv_choose_state.setSelected(false);
                        tv_choose_state.setText("+自选");
                        msg = "删除成功！";
                    }
                } else {
                    msg = "请求数据失败";
                }
                Toast.makeText(HqsjActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(HqsjActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }
    /**
     * String.valueOf turns null into the four letters null before encoding, so the result is never
     * null. Every Java platform must support UTF-8, so the branch that returns the raw text is not
     * reached in practice; URLEncoder turns spaces into plus signs.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
//--------------------------------------行情

    private static class MyHandler extends Handler {

    }

    /**
     * Inner, not static, so it can reach handler and loadData. Each run starts one quote task and
     * schedules itself again after 5000 ms, forming a loop that only removeCallbacksAndMessages in
     * onPause or onDestroy ends.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            loadData();
            handler.postDelayed(this, 5000);
        }
    }
}
