/*
 * Shows a live quote snapshot for one stock and refreshes it about every five seconds.
 * onCreateView inflates the layout, and initView finds every TextView and shows the loading
 * layout. onActivityCreated then reads the stock code from the hosting HqxqActivity, builds a
 * fixed JSON request body and posts the polling runnable to a main-thread Handler. Each poll sends
 * the body on a background thread, and on the UI thread it parses the first quote in the reply. It
 * formats the values, writes them into the views and colours rises and falls. The views must exist
 * before the first poll, because onPostExecute writes to them directly.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* TabPlates 盘口
* */
public class PkFragment extends Fragment {
    /**
     * Root of the inflated layout, set in onCreateView; initView looks up every child through it,
     * so it must be assigned before initView runs.
     */
    private View mView = null;
    /**
     * Used where a value is at or above the previous close, or where a signed value does not start
     * with "-".
     */
    private int RedColor = 0xFFF34E42;
    /**
     * Used where a value is below the previous close, or where a signed value starts with "-".
     */
    private int GreenColor = 0xFF0B982C;

    /**
     * Quote endpoint that getdates posts sjpojosnStr to on every poll.
     */
    String url = "http://quotes.example/API/Stock";

    //行情请求数据

    String sjpojosnStr;
    /**
     * Stock code copied from HqxqActivity.gpdm in onActivityCreated; initHqData sends it as the
     * only element of the symbol array, which is why the parser reads only ary.get(0).
     */
    String symbols;
    String fields;

    /**
     * Created in onActivityCreated on the main thread, so the runnable and its postDelayed calls
     * run on the UI thread; both destroy callbacks clear it.
     */
    private android.os.Handler handler;
    private int counter = 0;
    private int TIME = 5000;
/**
 * This is the polling loop. Each run starts one request and then posts itself again TIME ms later
 * on the same handler, so the quote refreshes about every 5 s until onDestroyView or onDestroy
 * removes the callbacks.
 */
Runnable runnable = new Runnable() {

        @Override

        public void run() {
            try {
                // getdates only starts an AsyncTask and returns at once, so the next run is timed
                // from the start of this request, not its reply; execute() queues tasks on
                // AsyncTask's serial executor, so a slow request delays later ones rather than
                // dropping them.
                getdates();//需要执行的代码

                // Rescheduling comes after getdates, so if getdates throws, the catch below skips
                // this line and no further run is posted.
                handler.postDelayed(this, TIME);
            } catch (Exception e) {
                // Only failures while starting the task land here; parse and display errors are
                // handled inside onPostExecute.
                e.printStackTrace();
            }
        }
    };
    //数据
    public ArrayList<HqgpTwo> ary = new ArrayList<>();
    /**
     * Bound in initView and written only in onPostExecute; each shows the value its setText call
     * below gives it.
     */
    TextView zs, jk, zg, zd, xj, zdf, cjl, cje, wb, wc, zf, hsl, ltsz, tzsz, syl, sjl;
    LinearLayout tabxs;//显示主体
    LinearLayout jc_jzz;//记载中布局

    //获取行情数据
    private void getdates() {
        // doInBackground runs off the main thread for the network call, and onPostExecute runs
        // back on the UI thread, which is what allows it to touch the views.
        new AsyncTask<Void, Integer, String>() {
            //连接服务器
            @Override
            protected String doInBackground(Void... voids) {
                // The raw response text goes straight to onPostExecute; a null result is ignored
                // there.
                String jsondt = OkHttpUtil.postJson(url, sjpojosnStr);
                return jsondt;
            }
            //解析JSON
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // With no response nothing changes: on the first load the loading layout stays up,
                // and the next poll simply tries again.
                if (s != null) {
                    Gson j = new Gson();
                    System.out.println(s);
                    try {
                        // The reply is an object whose "stock" member holds an array of quotes;
                        // optString yields an empty string when the key is missing, and ary.get(0)
                        // below then throws into the inner catch.
                        JSONObject rowArry = new JSONObject(s);
                        String bs = rowArry.optString("stock");
                        // ary is replaced as a whole on every poll, so no state carries over
                        // between refreshes.
                        ary = j.fromJson(bs, new TypeToken<ArrayList<HqgpTwo>>() {
                        }.getType());
                        //数据
                        try {
                            //获取小数位数
                            String decimal = "" + ary.get(0).getDecimal();
                            //收盘价
                            String yclose = "" + ary.get(0).getYclose();
                            //收盘价小数位数处理
                            yclose = "" + commonUtil.decimal(yclose, decimal);
                            //今开
                            String open = "" + ary.get(0).getOpen();
                            //今开小数位数处理
                            open = "" + commonUtil.decimal(open, decimal);
                            //最高
                            String high = "" + ary.get(0).getHigh();
                            //最高小数位数处理
                            high = "" + commonUtil.decimal(high, decimal);
                            //最低
                            String low = "" + ary.get(0).getLow();
                            //最低小数位数处理
                            low = "" + commonUtil.decimal(low, decimal);
                            //现价
                            String price = "" + ary.get(0).getPrice();
                            //现价小数位数
                            price = "" + commonUtil.decimal(price, decimal);
                            //成交量
                            String vol = "" + ary.get(0).getVol();
                            //成交额
                            String amount = "" + ary.get(0).getAmount();
                            //五档委比
                            String bookrate = "" + ary.get(0).getBookrate();
                            //五档委比小数位数处理
                            bookrate = "" + commonUtil.decimal(bookrate, decimal);
                            //五档委差
                            String bookdiffer = "" + ary.get(0).getBookdiffer();
                            //振幅
                            String amplitude = "" + ary.get(0).getAmplitude();
                            //振幅小数位数
                            amplitude = "" + commonUtil.decimal(amplitude, decimal);
                            //换手率
                            String exchangerate = "" + ary.get(0).getExchangerate();
                            //换手率小数位数
                            exchangerate = "" + commonUtil.decimal(exchangerate, decimal);
                            //流通市值
                            String flowmarketvalue = "" + ary.get(0).getFlowmarketvalue();
                            //流通市值小数位数
                            flowmarketvalue = "" + commonUtil.decimal(flowmarketvalue, decimal);
                            //投资市值
                            String marketvalue = "" + ary.get(0).getMarketvalue();
                            //投资市值小数位数
                            marketvalue = "" + commonUtil.decimal(marketvalue, decimal);
                            //市盈率
                            String pe = "" + ary.get(0).getPe();
                            //市盈率小数位数
                            pe = "" + commonUtil.decimal(pe, decimal);
                            //市净率
                            String pb = "" + ary.get(0).getPb();
                            //市净率小数位数
                            pb = "" + commonUtil.decimal(pb, decimal);
                            //涨跌幅
                            String risefall = "" + ary.get(0).getRisefall();
                            //涨跌幅小数位数
                            risefall = "" + commonUtil.decimal(risefall, decimal);

                            // Each price value was passed through commonUtil.decimal with the
                            // reply's own decimal count before display; vol and amount skip that
                            // step and go through DealAmount instead.
                            zs.setText("" + yclose);
                            jk.setText("" + open);
                            zg.setText("" + high);
                            zd.setText("" + low);
                            xj.setText("" + price);
                            // Double.valueOf parses the string built above, so a non-numeric vol
                            // throws and the inner catch skips every later step, including
                            // revealing the content layout.
                            cjl.setText("" + commonUtil.DealAmount(Double.valueOf(vol), false));
                            cje.setText("" + commonUtil.DealAmount(Double.valueOf(amount), false));

                            // Amplitude and turnover get a literal "%" suffix; the server values
                            // are shown as percentages without rescaling.
                            zf.setText(amplitude + "%");
                            hsl.setText(exchangerate + "%");
                            ltsz.setText("" + commonUtil.DealAmount(Double.valueOf(flowmarketvalue), false));
                            tzsz.setText("" + commonUtil.DealAmount(Double.valueOf(marketvalue), false));
                            syl.setText("" + pe);
                            sjl.setText("" + pb);

                            //现价字体颜色
                            try {
                                // Below the previous close gives green; anything else, equal
                                // included, gives red.
                                if (ary.get(0).getPrice() < ary.get(0).getYclose()) {
                                    // The raw numbers are compared, not the formatted strings, so
                                    // rounding cannot change the colour.
                                    xj.setTextColor(GreenColor);
                                } else {
                                    xj.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //今开的颜色
                            try {
                                // The open is coloured against the previous close by the same rule
                                // as the current price.
                                if (ary.get(0).getOpen() < ary.get(0).getYclose()) {
                                    jk.setTextColor(GreenColor);
                                } else {
                                    jk.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //涨跌幅颜色
                            try {
                                //获取单条值的前一个字符判断正负
                                String strZdf = risefall.substring(0, 1);
                                // 首字符判断是否包含“-” 包含则前面加“”否则加“+”
                                if ("-".equals(strZdf)) {
                                    // The sign is read from the first character of the formatted
                                    // string: -0.80 stays as is in green, while 1.25 becomes +1.25
                                    // in red. An empty string makes substring throw, which this
                                    // try catches, leaving zdf untouched.
                                    zdf.setTextColor(GreenColor);
                                    zdf.setText("" + risefall);
                                } else {
                                    zdf.setTextColor(RedColor);
                                    zdf.setText("+" + risefall);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //五档委差
                            try {
                                //获取单条值的前一个字符判断正负
                                String strZdf = String.valueOf(bookdiffer).substring(0, 1);
                                // 首字符判断是否包含“-” 包含则前面加“”否则加“+”
                                if ("-".equals(strZdf)) {
                                    // bookdiffer is shown unformatted, and String.valueOf leaves
                                    // it as it is, so the "+" prefix rule works on its raw text.
                                    wc.setTextColor(GreenColor);
                                    wc.setText("" + bookdiffer);
                                } else {
                                    wc.setTextColor(RedColor);
                                    wc.setText("+" + bookdiffer);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //五档委比
                            try {
                                //获取单条值的前一个字符判断正负
                                String strZdf = bookrate.substring(0, 1);
                                // 首字符判断是否包含“-” 包含则前面加“”否则加“+”
                                if ("-".equals(strZdf)) {
                                    // bookrate gets the same sign treatment plus a "%" suffix,
                                    // e.g. 12.50 is shown as +12.50%.
                                    wb.setTextColor(GreenColor);
                                    wb.setText("" + bookrate + "%");
                                } else {
                                    wb.setTextColor(RedColor);
                                    wb.setText("+" + bookrate + "%");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The switch to the content layout happens only after every field is
                            // written, so a failure above leaves the loading layout in place;
                            // later polls repeat this harmlessly.
                            jc_jzz.setVisibility(View.GONE);
                            tabxs.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            // Any failure in the display block keeps the previous values on
                            // screen; polling continues because run() schedules itself
                            // independently of the reply.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {

                        // Thrown when the response is not a JSON object; the view is left
                        // unchanged.
                        e.printStackTrace();
                    }
                }
            }

        }.execute();
    }

    //加载时请求数据
    private void initHqData() {
        // The body is built once, because the stock code does not change for this fragment; every
        // poll reuses the same sjpojosnStr.
        try {
            JSONArray symbolArray = new JSONArray();
            // Exactly one symbol is requested, giving a body shaped like
            // {"symbol":[code],"field":[...]}.
            symbolArray.put(symbols);
            JSONArray fieldArray = new JSONArray();
            // The reply must carry decimal, because every price formatting step in onPostExecute
            // depends on it; a field removed here makes its getter return its default.
            fieldArray.put("decimal");
            fieldArray.put("symbol");
            fieldArray.put("name");
            fieldArray.put("price");
            fieldArray.put("open");
            fieldArray.put("high");
            fieldArray.put("low");
            fieldArray.put("yclose");
            fieldArray.put("vol");
            fieldArray.put("amount");
            fieldArray.put("risefall");
            fieldArray.put("increase");
            fieldArray.put("bookrate");
            fieldArray.put("bookdiffer");
            fieldArray.put("marketvalue");
            fieldArray.put("flowmarketvalue");
            fieldArray.put("exchangerate");
            fieldArray.put("pe");
            fieldArray.put("pb");
            fieldArray.put("amplitude");
            JSONObject json = new JSONObject();
            json.put("symbol", symbolArray);
            json.put("field", fieldArray);
            // Stored for getdates; it must be set before handler.post in onActivityCreated so the
            // first poll sends a complete body.
            sjpojosnStr = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with the loading layout shown and the content hidden, the state onPostExecute
     * reverses after the first complete parse.
     */
    private void initView() {
        jc_jzz = (LinearLayout) mView.findViewById(R.id.tab_jzz_pk);
        jc_jzz.setVisibility(View.VISIBLE);
        tabxs = (LinearLayout) mView.findViewById(R.id.tabxs_pk);
        tabxs.setVisibility(View.GONE);
        zs = (TextView) mView.findViewById(R.id.zs);
        jk = (TextView) mView.findViewById(R.id.jk);
        zg = (TextView) mView.findViewById(R.id.zg);
        zd = (TextView) mView.findViewById(R.id.zd);
        xj = (TextView) mView.findViewById(R.id.xj);
        zdf = (TextView) mView.findViewById(R.id.zdf);
        cjl = (TextView) mView.findViewById(R.id.cjl);
        cje = (TextView) mView.findViewById(R.id.cje);
        wb = (TextView) mView.findViewById(R.id.wb);
        wc = (TextView) mView.findViewById(R.id.wc);
        zf = (TextView) mView.findViewById(R.id.zf);
        hsl = (TextView) mView.findViewById(R.id.hsl);
        ltsz = (TextView) mView.findViewById(R.id.ltsz);
        tzsz = (TextView) mView.findViewById(R.id.tzsz);
        syl = (TextView) mView.findViewById(R.id.syl);
        sjl = (TextView) mView.findViewById(R.id.sjl);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.view_pk, container, false);
        // Runs here so all views exist before onActivityCreated starts the first poll.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters below: the symbol is read first, the body is built from it, and only then
        // is the runnable posted; the cast requires the host to be an HqxqActivity.
        super.onActivityCreated(savedInstanceState);
        //获取行情中 gpdm
        symbols = ((HqxqActivity) getActivity()).gpdm;
        //调用每5秒执行一次的网络请求,延时调用
        handler = new android.os.Handler();
        //加载数据
        initHqData();
        //调用延时请求
        handler.post(runnable);
    }

    @Override
    public void onDestroyView() {
        // The view is gone, so stop polling; onActivityCreated starts it again with the new view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /*
        *Fragment销毁
        */
    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // next scheduled poll.
        super.onDestroy();
        //移除消息队列
        handler.removeCallbacksAndMessages(null);
    }
}
