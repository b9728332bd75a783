/*
 * Shows five buy and five sell price levels with their volumes for the stock code taken from the
 * host HqsjActivity. The data comes from a POST request, and each price is colored against the
 * PCPrice value of the reply. onActivityCreated fills the request fields and creates the handler
 * and runnable, and onStart relies on both through checkStockTime. During trading time
 * RefreshRunnable reloads every five seconds on the handler; otherwise a single load runs. Each
 * load runs the request on an AsyncTask and writes the first row of the reply's Table array into
 * the twenty text views on the UI thread, while hiding or destroying the fragment removes the
 * handler's pending callbacks.
 */
package com.talrilia.yougudashi.mpchart.fragment;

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
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Hqwd;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WudangFragment extends Fragment {
    /**
     * Stock code read from the host activity; it is sent with url and fields on every request.
     */
    String symbols;
    String fields;
    String url;
    TextView tx_buy1;
    TextView tx_buy2;
    TextView tx_buy3;
    TextView tx_buy4;
    TextView tx_buy5;
    TextView tx_buys1;
    TextView tx_buys2;
    TextView tx_buys3;
    TextView tx_buys4;
    TextView tx_buys5;
    TextView tx_sell1;
    TextView tx_sell2;
    TextView tx_sell3;
    TextView tx_sell4;
    TextView tx_sell5;
    TextView tx_sells1;
    TextView tx_sells2;
    TextView tx_sells3;
    TextView tx_sells4;
    TextView tx_sells5;
    /**
     * Rows parsed from the last reply; the list is replaced whole on each load and only its first
     * element is read.
     */
    public ArrayList<Hqwd> ary = new ArrayList<Hqwd>();
    /**
     * PCPrice string of the last reply, the reference that every level's price is compared against
     * to pick its color.
     */
    String zsj;
    private MyHandler handler;
    private RefreshRunnable runnable;
    private int RedColor = 0xFFF34E42;
    private int GreenColor = 0xFF0B982C;
    /**
     * Delay in milliseconds before refreshing resumes when the fragment is shown again;
     * RefreshRunnable uses the same five seconds as a literal.
     */
    private int TIME = 5000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All twenty views are looked up once here so loadData can write to them: for each of
        // levels 1 to 5 a price view (tx_buyN, tx_sellN) pairs with a volume view (tx_buysN,
        // tx_sellsN).
        View view = inflater.inflate(R.layout.quote_view_wd, container, false);
        tx_buy1 = (TextView) view.findViewById(R.id.tx_buy1);
        tx_buy2 = (TextView) view.findViewById(R.id.tx_buy2);
        tx_buy3 = (TextView) view.findViewById(R.id.tx_buy3);
        tx_buy4 = (TextView) view.findViewById(R.id.tx_buy4);
        tx_buy5 = (TextView) view.findViewById(R.id.tx_buy5);
        tx_buys1 = (TextView) view.findViewById(R.id.tx_buys1);
        tx_buys2 = (TextView) view.findViewById(R.id.tx_buys2);
        tx_buys3 = (TextView) view.findViewById(R.id.tx_buys3);
        tx_buys4 = (TextView) view.findViewById(R.id.tx_buys4);
        tx_buys5 = (TextView) view.findViewById(R.id.tx_buys5);
        tx_sell1 = (TextView) view.findViewById(R.id.tx_sell1);
        tx_sell2 = (TextView) view.findViewById(R.id.tx_sell2);
        tx_sell3 = (TextView) view.findViewById(R.id.tx_sell3);
        tx_sell4 = (TextView) view.findViewById(R.id.tx_sell4);
        tx_sell5 = (TextView) view.findViewById(R.id.tx_sell5);
        tx_sells1 = (TextView) view.findViewById(R.id.tx_sells1);
        tx_sells2 = (TextView) view.findViewById(R.id.tx_sells2);
        tx_sells3 = (TextView) view.findViewById(R.id.tx_sells3);
        tx_sells4 = (TextView) view.findViewById(R.id.tx_sells4);
        tx_sells5 = (TextView) view.findViewById(R.id.tx_sells5);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be HqsjActivity; any other host throws ClassCastException
        // here.
        symbols = ((HqsjActivity) getActivity()).gpCode;
        url = "http://quotes.example:8080/StockApi/AppService/GetStockData";
        // Comma list of the reply columns to request; the names match the Hqwd getters that
        // onPostExecute reads, one price and one volume per level.
        fields = "PCPrice,Buy,Bvol1,Buy2,Bvol2,Buy3,Bvol3,Buy4,Bvol4,Buy5,Bvol5,Sell,Svol1,Sell2,Svol2,Sell3,Svol3,Sell4,Svol4,Sell5,Svol5";
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so RefreshRunnable runs there. Both objects must exist before onStart calls
        // checkStockTime, which the lifecycle order guarantees.
        handler = new MyHandler();
        runnable = new RefreshRunnable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment triggers a fresh load or restarts the
        // refresh loop.
        checkStockTime();
    }

    /**
     * 看看当前是否为股市交易时间，决定是否定时刷新
     */
    private void checkStockTime() {
        if (Utils.isStockTime()) { //如果是交易时间
            // Removing before posting keeps a single refresh chain; without it a second onStart
            // would add another chain and double the request rate.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        } else {
            // Outside trading time the data is loaded once and is not refreshed.
            loadData();
        }
    }

    private void loadData() {

        // doInBackground runs the blocking request off the main thread; onPostExecute runs on the
        // UI thread, where the views may be touched.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.getDataByPost(url, symbols, fields);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null reply skips the update and leaves the previous values on screen.
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject json = new JSONObject(result);
                        // optString hands the Table value over as text, and Gson parses that text
                        // into a list of Hqwd.
                        ary = gson.fromJson(json.optString("Table"), new TypeToken<ArrayList<Hqwd>>() {
                        }.getType());
                        // If ary is null or empty, the get(0) call throws and this outer catch
                        // logs it, leaving all views unchanged. A failure partway through leaves
                        // earlier levels updated and later ones stale.
                        try {
                            zsj = ary.get(0).getPCPrice();

                            String buy1 = ary.get(0).getBuy();
                            int bvol1 = ary.get(0).getBvol1();
                            tx_buy1.setText(buy1);
                            tx_buys1.setText(String.valueOf(bvol1));
                            // The price is compared numerically with zsj: a price below zsj turns
                            // green, and an equal or higher one turns red. For example, zsj 10.50
                            // with buy1 10.48 gives green, while buy1 10.50 gives red. A null or
                            // non-numeric string throws, and the catch keeps the old color while
                            // the new text stays; every level below repeats this pattern.
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(buy1)) {
                                    tx_buy1.setTextColor(GreenColor);
                                } else {
                                    tx_buy1.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String buy2 = ary.get(0).getBuy2();
                            int bvol2 = ary.get(0).getBvol2();
                            tx_buy2.setText(buy2);
                            tx_buys2.setText(String.valueOf(bvol2));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(buy2)) {
                                    tx_buy2.setTextColor(GreenColor);
                                } else {
                                    tx_buy2.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String buy3 = ary.get(0).getBuy3();
                            int bvol3 = ary.get(0).getBvol3();
                            tx_buy3.setText(buy3);
                            tx_buys3.setText(String.valueOf(bvol3));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(buy3)) {
                                    tx_buy3.setTextColor(GreenColor);
                                } else {
                                    tx_buy3.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String buy4 = ary.get(0).getBuy4();
                            int bvol4 = ary.get(0).getBvol4();
                            tx_buy4.setText(buy4);
                            tx_buys4.setText(String.valueOf(bvol4));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(buy4)) {
                                    tx_buy4.setTextColor(GreenColor);
                                } else {
                                    tx_buy4.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String buy5 = ary.get(0).getBuy5();
                            int bvol5 = ary.get(0).getBvol5();
                            tx_buy5.setText(buy5);
                            tx_buys5.setText(String.valueOf(bvol5));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(buy5)) {
                                    tx_buy5.setTextColor(GreenColor);
                                } else {
                                    tx_buy5.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Sell levels follow the same pattern; level 1 reads getSell and
                            // getSvol1, just as buy level 1 reads getBuy without a number.
                            String sell1 = ary.get(0).getSell();
                            int svol1 = ary.get(0).getSvol1();
                            tx_sell1.setText(sell1);
                            tx_sells1.setText(String.valueOf(svol1));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(sell1)) {
                                    tx_sell1.setTextColor(GreenColor);
                                } else {
                                    tx_sell1.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sell2 = ary.get(0).getSell2();
                            int svol2 = ary.get(0).getSvol2();
                            tx_sell2.setText(sell2);
                            tx_sells2.setText(String.valueOf(svol2));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(sell2)) {
                                    tx_sell2.setTextColor(GreenColor);
                                } else {
                                    tx_sell2.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sell3 = ary.get(0).getSell3();
                            int svol3 = ary.get(0).getSvol3();
                            tx_sell3.setText(sell3);
                            tx_sells3.setText(String.valueOf(svol3));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(sell3)) {
                                    tx_sell3.setTextColor(GreenColor);
                                } else {
                                    tx_sell3.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sell4 = ary.get(0).getSell4();
                            int svol4 = ary.get(0).getSvol4();
                            tx_sell4.setText(sell4);
                            tx_sells4.setText(String.valueOf(svol4));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(sell4)) {
                                    tx_sell4.setTextColor(GreenColor);
                                } else {
                                    tx_sell4.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sell5 = ary.get(0).getSell5();
                            int svol5 = ary.get(0).getSvol5();
                            tx_sell5.setText(sell5);
                            tx_sells5.setText(String.valueOf(svol5));
                            try {
                                if (Double.valueOf(zsj) > Double.valueOf(sell5)) {
                                    tx_sell5.setTextColor(GreenColor);
                                } else {
                                    tx_sell5.setTextColor(RedColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Plain Handler subclass with no overrides; being static, it holds no reference to the
     * fragment.
     */
    private static class MyHandler extends Handler {
    }

    /**
     * Self-rescheduling task: each run starts one load and posts itself again five seconds later,
     * so the loop continues until its callbacks are removed.
     */
    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            //设置定时器
            loadData();
            handler.postDelayed(this, 5 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending callbacks and messages, which stops the refresh loop so
        // no new load is started after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding stops the refresh loop; showing the fragment again posts the runnable after
            // TIME, and it then keeps rescheduling itself.
            handler.removeCallbacksAndMessages(null);
        } else {
            try {
                handler.postDelayed(runnable, TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
