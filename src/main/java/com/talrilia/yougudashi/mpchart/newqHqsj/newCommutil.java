/*
 * Fetches one quote over HTTP and writes its figures into sixteen caller-supplied TextViews.
 * pkgetdates starts an AsyncTask whose background step posts the given JSON body, and whose
 * post-execute step, run on the main thread, parses the "stock" array of the response into HqgpTwo
 * objects with Gson. Only the first element is used: its numbers are formatted by
 * commonUtil.decimal with that element's decimal count, large values are further passed through
 * commonUtil.DealAmount, and signed fields get a + prefix and a red or green text colour. Nested
 * try blocks keep a failure in one colouring step from stopping the others.
 */
package com.talrilia.yougudashi.mpchart.newqHqsj;

import android.os.AsyncTask;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.talrilia.yougudashi.util.OkHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; the two colour fields are shared ARGB values, green for text that begins
 * with '-' and red for anything else.
 */
public class newCommutil {
    //绿色
    private static int greenColor = 0xff0b982c;
    //红色
    private static int redColor = 0xfff34e42;

    /**
     * Returns at once; the views change only later, when the response arrives, and each call
     * starts its own task that posts the json argument unchanged as the request body.
     */
    public static void pkgetdates( String json, TextView tv_zs, TextView tv_jk, TextView tv_zg, TextView tv_zd, TextView tv_xj, TextView tv_zdf, TextView tv_cjl, TextView tv_cje, TextView tv_wb, TextView tv_wc, TextView tv_zf, TextView tv_hsl, TextView tv_ltsz, TextView tv_tzsz, TextView tv_syl, TextView tv_sjl) {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                // Runs off the main thread; the posted endpoint is fixed and only the body varies
                // by caller, and whatever postJson returns becomes the result handed to
                // onPostExecute.
                String string = OkHttpUtil.postJson("http://quotes.example/API/Stock",json);
                return string;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result skips all parsing, leaving every view with its previous text and
                // colour.
                if(result!=null){
                    Gson gson = new Gson();
                    // Prints the raw response body to standard output before parsing.
                    System.out.println(result);
                    try {
                        JSONObject js = new JSONObject(result);
                        // optString returns an empty string rather than null when "stock" is
                        // absent.
                        String stock = js.optString("stock");
                        // The TypeToken supplies the full ArrayList of HqgpTwo type, which a plain
                        // class literal cannot carry because of generic erasure.
                        Type listType = new TypeToken<ArrayList<HqgpTwo>>() {}.getType();
                        ArrayList<HqgpTwo> lists = gson.fromJson(stock, listType);
                        try {
                            // number of decimal places used for formatting
                            String decn = lists.get(0).getDecimal()+"";
                            // Each price-like field follows the same path: double to string, then
                            // commonUtil.decimal with the element's decimal count, then prefixed
                            // with "" to force a String.
                            String zs = ""+commonUtil.decimal(lists.get(0).getYclose()+"",decn);
                            String jk = ""+commonUtil.decimal(lists.get(0).getOpen()+"",decn);
                            String zg = ""+commonUtil.decimal(lists.get(0).getHigh()+"",decn);
                            String zd = ""+commonUtil.decimal(lists.get(0).getLow()+"",decn);
                            String xj = ""+commonUtil.decimal(lists.get(0).getPrice()+"",decn);
                            // Long integer division drops the remainder, e.g. a vol of 12345
                            // yields "123".
                            String cjl = (lists.get(0).getVol()/100)+"";
                            // Amount is kept as raw long text with no rounding or scaling.
                            String cje = (lists.get(0).getAmount())+"";
                            String wb = "" + commonUtil.decimal(lists.get(0).getBookrate()+"",decn);
                            // Order difference is left as raw long text, not passed through
                            // commonUtil.decimal.
                            String wc = lists.get(0).getBookdiffer()+"";
                            String zf = "" + commonUtil.decimal(lists.get(0).getAmplitude()+"",decn);
                            String hsl = "" + commonUtil.decimal(lists.get(0).getExchangerate()+"",decn);
                            String ltsz = "" + commonUtil.decimal(lists.get(0).getFlowmarketvalue()+"",decn);
                            String tzsz = "" + commonUtil.decimal(lists.get(0).getMarketvalue()+"",decn);
                            String syl = "" + commonUtil.decimal(lists.get(0).getPe()+"",decn);
                            String sjl = "" + commonUtil.decimal(lists.get(0).getPb()+"",decn);
                            String zdf = "" + commonUtil.decimal(lists.get(0).getRisefall()+"",decn);
                            tv_zs.setText(zs+"");
                            tv_jk.setText(jk+"");
                            tv_zg.setText(zg+"");
                            tv_zd.setText(zd+"");
                            tv_xj.setText(xj+"");
                            // cjl and cje are parsed back to doubles only to feed DealAmount; both
                            // come from long text, so e.g. "123" becomes 123.0.
                            tv_cjl.setText(commonUtil.DealAmount(Double.valueOf(cjl), false)+"");
                            tv_cje.setText(commonUtil.DealAmount(Double.valueOf(cje), false)+"");
                            tv_zf.setText(zf+"%");
                            tv_hsl.setText(hsl+"%");
                            // ltsz and tzsz are parsed back from decimal's output; if that text is
                            // not a plain number, Double.valueOf throws, the outer catch fires,
                            // and none of the remaining setText or colouring steps run.
                            tv_ltsz.setText(commonUtil.DealAmount(Double.valueOf(ltsz), false)+"");
                            tv_tzsz.setText(commonUtil.DealAmount(Double.valueOf(tzsz), false)+"");
                            tv_syl.setText(syl+"");
                            tv_sjl.setText(sjl+"");
                            // Colour rule: a formatted value whose first character is '-' turns
                            // green and any other first character red, so zero is red; an empty
                            // string makes substring throw, which is caught here so later views
                            // still update.
                            try {
                                // Price and open only get a colour; their text was already set
                                // above without any added sign.
                                String a =xj.substring(0, 1);
                                if ("-".equals(a)) {
                                    tv_xj.setTextColor(greenColor);
                                } else {
                                    tv_xj.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String a = jk.substring(0,1);
                                if ("-".equals(a)) {
                                    tv_jk.setTextColor(greenColor);
                                } else {
                                    tv_jk.setTextColor(redColor);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Change, order difference and order ratio get both colour and sign:
                            // non-negative text gains a leading +, e.g. "1.25" becomes "+1.25" and
                            // "0" becomes "+0", while "-0.40" is kept as is.
                            try {
                                String df = zdf;
                                if ("-".equals(df.substring(0, 1))) {
                                    tv_zdf.setTextColor(greenColor);
                                    // Appending "" leaves df unchanged, since negative text
                                    // already carries its own minus sign.
                                    df = df + "";
                                } else {
                                    tv_zdf.setTextColor(redColor);
                                    df = "+" + df;
                                }
                                // tv_zdf's text is set only here, after the sign is added, so if
                                // this block throws the view keeps its previous text.
                                tv_zdf.setText(df);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String df = wc;
                                if ("-".equals(String.valueOf(df).substring(0, 1))) {
                                    tv_wc.setTextColor(greenColor);
                                    df = df + "";
                                } else {
                                    tv_wc.setTextColor(redColor);
                                    df = "+" + df;
                                }
                                tv_wc.setText(df);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String df = wb;
                                if ("-".equals(df.substring(0, 1))) {
                                    tv_wb.setTextColor(greenColor);
                                    // % is appended in both branches, e.g. "3.2" becomes "+3.2%"
                                    // and "-1.0" stays "-1.0%".
                                    df = df + "%";
                                } else {
                                    tv_wb.setTextColor(redColor);
                                    df = "+" + df + "%";
                                }
                                tv_wb.setText(df);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // A response body that new JSONObject cannot parse ends the update here,
                        // with no view changed.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
