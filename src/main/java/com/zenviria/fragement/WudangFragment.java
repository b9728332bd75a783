/*
 * Shows a five-level order book for one stock (prices and volumes for five buy and five sell
 * levels) and refreshes it every five seconds. onCreateView inflates the layout and binds twenty
 * TextViews. onActivityCreated then reads the symbol from the host activity, builds the JSON
 * request body once with iniHqData, and posts a self-rescheduling Runnable. Each run of that
 * Runnable calls getdata, which posts the body on a background thread, parses the "stock" array
 * with Gson, and fills the labels on the main thread. Each price is green when it is below the
 * previous close and red otherwise. Polling stops when the fragment is hidden or destroyed and
 * resumes when it is shown again.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.talrilia.yougudashi.mpchart.newbeen.Buy;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.talrilia.yougudashi.mpchart.newbeen.Sell;
import com.zenviria.utils.HqUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 五档fragment
 */
public class WudangFragment extends Fragment {
    /**
     * Root view inflated in onCreateView. initView looks up every label through it, so it must be
     * assigned before initView runs.
     */
    private View mView = null;
    /**
     * Replaced as a whole by each parsed response; only element 0 is ever read.
     */
    public ArrayList<HqgpTwo> ary = new ArrayList<HqgpTwo>();
    /**
     * tx_buyN shows the price of buy level N, and tx_buysN below shows its volume; the sell fields
     * follow the same pairing.
     */
    TextView tx_buy1, tx_buy2, tx_buy3, tx_buy4, tx_buy5;
    TextView tx_sell1, tx_sell2, tx_sell3, tx_sell4, tx_sell5;
    TextView tx_buys1, tx_buys2, tx_buys3, tx_buys4, tx_buys5;
    TextView tx_sells1, tx_sells2, tx_sells3, tx_sells4, tx_sells5;

    /**
     * ARGB colours: red marks a price at or above the previous close, green marks a price below
     * it.
     */
    private int redColor = 0xFFF34E42;
    private int greenColor = 0xFF0B982C;
    /**
     * Refreshed from the first stock's yclose on every response and used as the colour threshold
     * for all ten prices.
     */
    double previousClose;
    /**
     * JSON request body written by iniHqData; it stays null until onActivityCreated has called
     * that method.
     */
    String sjpojosnStr;//数据传输
    String url = "http://api.example/API/Stock";
    /**
     * Created in onActivityCreated on the main thread, so the runnable and every AsyncTask launch
     * run there. onDestroy and onHiddenChanged call it directly and rely on that setup having
     * happened.
     */
    private Handler handler;
    /**
     * Delay in milliseconds between two polls.
     */
    private int TIME = 5000;//刷新时间

    /**
     * Re-posts itself TIME ms after starting a request, without waiting for the previous request
     * to finish, so slow responses can overlap. The re-post sits inside the try, so if getdata
     * throws, polling halts until onHiddenChanged posts the runnable again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                /**
                 * 行情刷新
                 */
                getdata();
                handler.postDelayed(this, TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取十档行情
     */
    private void getdata() {
        // Each poll creates a fresh AsyncTask. doInBackground does the network call off the main
        // thread, and onPostExecute runs on the main thread, where touching the TextViews is
        // allowed.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The raw response text is returned unchanged; a null result is treated as a
                // failed request.
                String str = OkHttpUtil.postJson(url, sjpojosnStr);

                return str;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On a failed request every label keeps the values from the last successful poll.
                if (s == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The response must be a JSON object whose "stock" member holds the array
                    // text. If the member is missing, optString yields an empty string, Gson gives
                    // no list, the first ary.get below throws, and the outer catch leaves the
                    // screen unchanged.
                    JSONObject json = new JSONObject(s);
                    ary = gson.fromJson(json.optString("stock"), new TypeToken<ArrayList<HqgpTwo>>() {
                    }.getType());
                    try {
                        // Only the first stock in the array is displayed. An empty array throws
                        // here, and the outer catch then skips all ten levels.
                        previousClose = ary.get(0).getYclose();
                        // Decimal-place count as a string; commonUtil.decimal uses it to format
                        // every price below.
                        String decimal = "" + ary.get(0).getDecimal();//小数点位数
                        //五档数据
                        List<Buy> buys = ary.get(0).getBuy();
                        //买1档
                        try {
                            // Each level has its own try block, so a short list still shows what
                            // it has. For example, with three buy entries, levels 1 to 3 are
                            // filled, and get(3) and get(4) throw, which blanks levels 4 and 5. A
                            // null buy list blanks all five levels the same way.
                            double buy10 = buys.get(0).getPrice();
                            long buys10 = buys.get(0).getVol();
                            try {
                                // Worked example: with a previous close of 10.00, a price of 9.98
                                // turns green, while 10.00 or 10.02 turns red, because equality
                                // counts as not below.
                                if (previousClose > buy10) {
                                    tx_buy1.setTextColor(greenColor);
                                } else {
                                    tx_buy1.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The double is turned into text by concatenation (9.98 becomes
                            // "9.98") and then formatted to the stock's decimal places.
                            String szjwcjjg = "" + buy10;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_buy1.setText(price_decimal);
                            tx_buys1.setText(String.valueOf(buys10));
                        } catch (Exception e) {
                            // Both labels of a missing level are cleared so that stale numbers
                            // from an earlier poll do not remain beside fresh ones.
                            tx_buy1.setText("");
                            tx_buys1.setText("");
                            e.printStackTrace();
                        }
                        //买2档
                        try {
                            // Levels 2 to 5 repeat the level-1 steps with list indexes 1 to 4.
                            double buy20 = buys.get(1).getPrice();
                            long buys20 = buys.get(1).getVol();
                            try {
                                if (previousClose > buy20) {
                                    tx_buy2.setTextColor(greenColor);
                                } else {
                                    tx_buy2.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + buy20;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_buy2.setText(price_decimal);
                            tx_buys2.setText(String.valueOf(buys20));
                        } catch (Exception e) {
                            tx_buy2.setText("");
                            tx_buys2.setText("");
                            e.printStackTrace();
                        }
                        //买3档
                        try {
                            double buy30 = buys.get(2).getPrice();
                            long buys30 = buys.get(2).getVol();
                            try {
                                if (previousClose > buy30) {
                                    tx_buy3.setTextColor(greenColor);
                                } else {
                                    tx_buy3.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + buy30;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_buy3.setText(price_decimal + "");
                            tx_buys3.setText(String.valueOf(buys30));
                        } catch (Exception e) {
                            tx_buy3.setText("");
                            tx_buys3.setText("");
                            e.printStackTrace();
                        }
                        //买4档
                        try {
                            double buy40 = buys.get(3).getPrice();
                            long buys40 = buys.get(3).getVol();
                            try {
                                if (previousClose > buy40) {
                                    tx_buy4.setTextColor(greenColor);
                                } else {
                                    tx_buy4.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + buy40;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_buy4.setText(price_decimal + "");
                            tx_buys4.setText(String.valueOf(buys40));
                        } catch (Exception e) {
                            tx_buy4.setText("");
                            tx_buys4.setText("");
                            e.printStackTrace();
                        }
                        //买5档
                        try {
                            double buy50 = buys.get(4).getPrice();
                            long buys50 = buys.get(4).getVol();
                            try {
                                if (previousClose > buy50) {
                                    tx_buy5.setTextColor(greenColor);
                                } else {
                                    tx_buy5.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + buy50;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_buy5.setText(price_decimal + "");
                            tx_buys5.setText(String.valueOf(buys50));
                        } catch (Exception e) {
                            tx_buy5.setText("");
                            tx_buys5.setText("");
                            e.printStackTrace();
                        }
                        //卖五档数据
                        List<Sell> sells = ary.get(0).getSell();
                        //卖1档
                        try {
                            double sell10 = sells.get(0).getPrice();
                            long sells10 = sells.get(0).getVol();
                            try {
                                // The same threshold rule as the bids applies: an ask below the
                                // previous close is green, an ask at or above it is red.
                                if (previousClose > sell10) {
                                    tx_sell1.setTextColor(greenColor);
                                } else {
                                    tx_sell1.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + sell10;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            // The sell price labels go through the same decimal formatting, so bid
                            // and ask prices show the same number of places.
                            tx_sell1.setText(price_decimal + "");
                            tx_sells1.setText(String.valueOf(sells10));
                        } catch (Exception e) {
                            tx_sell1.setText("");
                            tx_sells1.setText("");
                            e.printStackTrace();
                        }
                        //卖2档
                        try {
                            double sell20 = sells.get(1).getPrice();
                            long sells20 = sells.get(1).getVol();
                            try {
                                if (previousClose > sell20) {
                                    tx_sell2.setTextColor(greenColor);
                                } else {
                                    tx_sell2.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + sell20;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_sell2.setText("" + price_decimal);
                            tx_sells2.setText(String.valueOf(sells20));
                        } catch (Exception e) {
                            tx_sell2.setText("");
                            tx_sells2.setText("");
                            e.printStackTrace();
                        }
                        //卖3档
                        try {
                            double sell30 = sells.get(2).getPrice();
                            long sells30 = sells.get(2).getVol();
                            try {
                                if (previousClose > sell30) {
                                    tx_sell3.setTextColor(greenColor);
                                } else {
                                    tx_sell3.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + sell30;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_sell3.setText("" + price_decimal);
                            tx_sells3.setText(String.valueOf(sells30));
                        } catch (Exception e) {
                            tx_sell3.setText("");
                            tx_sells3.setText("");
                            e.printStackTrace();
                        }
                        //卖4档
                        try {
                            double sell40 = sells.get(3).getPrice();
                            long sells40 = sells.get(3).getVol();
                            try {
                                if (previousClose > sell40) {
                                    tx_sell4.setTextColor(greenColor);
                                } else {
                                    tx_sell4.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + sell40;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_sell4.setText("" + price_decimal);
                            tx_sells4.setText(String.valueOf(sells40));
                        } catch (Exception e) {
                            tx_sell4.setText("");
                            tx_sells4.setText("");
                            e.printStackTrace();
                        }
                        //卖5档
                        try {
                            double sell50 = sells.get(4).getPrice();
                            long sells50 = sells.get(4).getVol();
                            try {
                                if (previousClose > sell50) {
                                    tx_sell5.setTextColor(greenColor);
                                } else {
                                    tx_sell5.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String szjwcjjg = "" + sell50;
                            String price_decimal = commonUtil.decimal(szjwcjjg, decimal);
                            tx_sell5.setText("" + price_decimal);
                            tx_sells5.setText(String.valueOf(sells50));
                        } catch (Exception e) {
                            tx_sell5.setText("");
                            tx_sells5.setText("");
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * 数据传输
     */
    String symbols, fields;

    //构建个股行情请求参数
    private void iniHqData() {
        // Builds a body such as
        // {"symbol":["<symbols>"],"field":["symbol","name","yclose","buy","sell","decimal"]}. It
        // asks only for one symbol and the fields that getdata reads, plus symbol and name.
        JSONObject json = null;
        JSONArray jsons = null;
        JSONArray jsonss = null;
        try {
            //symbol
            jsons = new JSONArray();
            // The symbol array holds a single entry taken from the host activity.
            jsons.put(symbols);
            //field
            jsonss = new JSONArray();
            jsonss.put("symbol");
            //name
            jsonss.put("name");
            jsonss.put("yclose");
            jsonss.put("buy");
            jsonss.put("sell");
            jsonss.put("decimal");
            json = new JSONObject();
            json.put("symbol", jsons);
            json.put("field", jsonss);
            // Computed once per onActivityCreated call; every later poll reuses this string, so a
            // new symbol needs this method to run again.
            sjpojosnStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids come from the layout view_wd inflated in onCreateView. A missing id would leave its
     * field null, and updates to that label would then fail inside the per-level try blocks.
     */
    private void initView() {
        //买五档
        tx_buy1 = (TextView) mView.findViewById(R.id.tx_buy1);
        tx_buy2 = (TextView) mView.findViewById(R.id.tx_buy2);
        tx_buy3 = (TextView) mView.findViewById(R.id.tx_buy3);
        tx_buy4 = (TextView) mView.findViewById(R.id.tx_buy4);
        tx_buy5 = (TextView) mView.findViewById(R.id.tx_buy5);
        tx_buys1 = (TextView) mView.findViewById(R.id.tx_buys1);
        tx_buys2 = (TextView) mView.findViewById(R.id.tx_buys2);
        tx_buys3 = (TextView) mView.findViewById(R.id.tx_buys3);
        tx_buys4 = (TextView) mView.findViewById(R.id.tx_buys4);
        tx_buys5 = (TextView) mView.findViewById(R.id.tx_buys5);
        //卖五档
        tx_sell1 = (TextView) mView.findViewById(R.id.tx_sell1);
        tx_sell2 = (TextView) mView.findViewById(R.id.tx_sell2);
        tx_sell3 = (TextView) mView.findViewById(R.id.tx_sell3);
        tx_sell4 = (TextView) mView.findViewById(R.id.tx_sell4);
        tx_sell5 = (TextView) mView.findViewById(R.id.tx_sell5);
        tx_sells1 = (TextView) mView.findViewById(R.id.tx_sells1);
        tx_sells2 = (TextView) mView.findViewById(R.id.tx_sells2);
        tx_sells3 = (TextView) mView.findViewById(R.id.tx_sells3);
        tx_sells4 = (TextView) mView.findViewById(R.id.tx_sells4);
        tx_sells5 = (TextView) mView.findViewById(R.id.tx_sells5);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取五档行情参数
        symbols = ((HqxqActivity) getActivity()).gpdm;
        // The request body is built before the first post, so the first poll already has a body to
        // send.
        iniHqData();
        // handler.post runs the runnable at once rather than after TIME, so data appears without a
        // five-second wait.
        handler = new Handler();
        //开始定时刷新
        handler.post(runnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        mView = inflater.inflate(R.layout.view_wd, container, false);
        initView();
        // The returned view becomes the fragment's view; mView is kept so initView and later code
        // can reach the labels.
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending post, including the queued runnable, so no new poll starts after
        // destruction. An AsyncTask already in flight still reaches onPostExecute.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels the next scheduled poll; showing posts the runnable again for an
        // immediate refresh, which then reschedules itself every TIME ms.
        if (hidden) {
            handler.removeCallbacks(runnable);
        } else {
            handler.post(runnable);
        }
    }
}
