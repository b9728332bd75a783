/*
 * Shows a stock's financial figures. onCreateView inflates the layout and calls initView, which
 * reads the stock code from the hosting HqsjActivity, binds sixteen TextViews, builds the request
 * URL from the code and starts getdates. getdates runs the HTTP GET on an AsyncTask worker thread.
 * Back on the main thread, it reads the "Table" array of the JSON reply and copies sixteen string
 * fields of its first row into the views. Parse errors are printed and leave the views as they
 * were.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqcw;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwFragment extends Fragment {
    /**
     * Root of the inflated layout. onCreateView assigns it before calling initView, and every
     * findViewById in initView depends on that order.
     */
    private View mView = null;

    /**
     * Stock code copied from the activity in initView; it is appended to the URL as it stands.
     */
    String dm;
    /**
     * Each of these views receives one field of the first "Table" row in onPostExecute.
     */
    TextView mgsy, mgjzc, mgzbgj, mgwfplr, mgjyxxjl;
    TextView yyzsr, zyywlr, yylr, jlr;
    TextView ldzc, yszk, cwfy, jyxxjll;
    TextView zczj, fczj, syzqyhj;
    /**
     * Assigned in initView before task.execute, then read by doInBackground on the worker thread.
     */
    private String Url;
    public ArrayList<Hqcw> ary = new ArrayList<>();


    private void getdates() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; onPostExecute skips a null result, so the views keep
                // their layout text.
                String result = ConnectServers.hqGet(Url);

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, which is why the views can be updated
                // here directly.
                if (result != null) {
                    Gson gson = new Gson();
                    JSONArray jsonArray = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-array "Table" throws JSONException, which the outer
                        // catch handles.
                        jsonArray = jsonObject.getJSONArray("Table");
                        try {

                            // All sixteen values are read from row 0 before any view changes. An
                            // empty table or a missing key therefore throws here and leaves every
                            // view untouched, not half filled.
                            String basicEPS = jsonArray.getJSONObject(0).getString("basicEPS");
                            String accumulationFundPS = jsonArray.getJSONObject(0).getString("accumulationFundPS");
                            String undividedProfit = jsonArray.getJSONObject(0).getString("undividedProfit");
                            String NCFOperAPS = jsonArray.getJSONObject(0).getString("NCFOperAPS");
                            String NIncome = jsonArray.getJSONObject(0).getString("NIncome");
                            String NAssetPS = jsonArray.getJSONObject(0).getString("NAssetPS");
                            String TCA = jsonArray.getJSONObject(0).getString("TCA");
                            String AR = jsonArray.getJSONObject(0).getString("AR");
                            String finanExp = jsonArray.getJSONObject(0).getString("finanExp");
                            String NCFOperateA = jsonArray.getJSONObject(0).getString("NCFOperateA");
                            String revenue = jsonArray.getJSONObject(0).getString("revenue");
                            String MOIncome = jsonArray.getJSONObject(0).getString("MOIncome");
                            String operateProfit = jsonArray.getJSONObject(0).getString("operateProfit");
                            String TAssets = jsonArray.getJSONObject(0).getString("TAssets");
                            String TLiab = jsonArray.getJSONObject(0).getString("TLiab");
                            String TShEquity = jsonArray.getJSONObject(0).getString("TShEquity");


                            mgsy.setText(basicEPS);
                            mgzbgj.setText(accumulationFundPS);
                            mgwfplr.setText(undividedProfit);
                            mgjyxxjl.setText(NCFOperAPS);
                            jlr.setText(NIncome);
                            mgjzc.setText(NAssetPS);
                            yyzsr.setText(revenue);
                            zyywlr.setText(MOIncome);
                            yylr.setText(operateProfit);
                            ldzc.setText(TCA);
                            yszk.setText(AR);
                            cwfy.setText(finanExp);
                            jyxxjll.setText(NCFOperateA);
                            zczj.setText(TAssets);
                            fczj.setText(TLiab);
                            syzqyhj.setText(TShEquity);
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

    private void initView() {
        // The host must be HqsjActivity; any other activity makes this cast throw.
        dm = ((HqsjActivity) getActivity()).gpCode;

        mgsy = (TextView) mView.findViewById(R.id.mgsy);

        mgjzc = (TextView) mView.findViewById(R.id.mgjzc);
        mgzbgj = (TextView) mView.findViewById(R.id.mgzbgj);
        mgwfplr = (TextView) mView.findViewById(R.id.mgwfplr);
        mgjyxxjl = (TextView) mView.findViewById(R.id.mgjyxxjl);
        yyzsr = (TextView) mView.findViewById(R.id.yyzsr);
        zyywlr = (TextView) mView.findViewById(R.id.zyywlr);
        yylr = (TextView) mView.findViewById(R.id.yylr);
        jlr = (TextView) mView.findViewById(R.id.jlr);
        ldzc = (TextView) mView.findViewById(R.id.ldzc);
        yszk = (TextView) mView.findViewById(R.id.yszk);
        cwfy = (TextView) mView.findViewById(R.id.cwfy);
        jyxxjll = (TextView) mView.findViewById(R.id.jyxxjll);
        zczj = (TextView) mView.findViewById(R.id.zczj);
        fczj = (TextView) mView.findViewById(R.id.fczj);
        syzqyhj = (TextView) mView.findViewById(R.id.syzqyhj);

        // Url has to be set before getdates starts, because the background task reads it only when
        // it runs.
        Url = "http://f10.quotes.example:8080/StockApi/AppService/GetStockFinance?Symbol=" + dm;
        getdates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it
        // itself.
        mView = inflater.inflate(R.layout.quote_view_cw, container, false);
        initView();
        return mView;
    }
}
