/*
 * Shows a screen with two pieces of analysis fetched over HTTP with Volley: a market-trend summary
 * with short lists of plate names, and a list rendered by RvFengkouAdapter. onCreate binds the
 * views and then calls loadInfo twice, once for each type, so the two requests complete
 * independently and in either order. Each response is parsed with Gson. Type 0 goes to
 * showStrategy, which fills the text fields and adds one tag view per name into two LinearLayouts.
 * Type 1 goes to showFengkouList, which sets up the RecyclerView.
 */
package com.talrilia.yougudashi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvFengkouAdapter;
import com.talrilia.yougudashi.bean.FengkouBean;
import com.talrilia.yougudashi.bean.StrategyInfo;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.List;

/**
 * 战法研判
 */

public class TacticAnalyzeActivity extends AppCompatActivity {
    @Bind(R.id.iv_cl_back)
    ImageView ivClBack;
    @Bind(R.id.tv_cl_short)
    TextView tvClShort;
    @Bind(R.id.tv_cl_long)
    TextView tvClLong;
    @Bind(R.id.tv_cl_info)
    TextView tvClInfo;
    @Bind(R.id.rv_cl)
    RecyclerView rvView;
    @Bind(R.id.ll_cl_strong)
    LinearLayout llClStrong;
    @Bind(R.id.ll_cl_good)
    LinearLayout llClGood;

    /**
     * @param type 0=市场趋势 1=风口研判
     * @msg 加载板块或者风口数据
     */
    private void loadInfo(final int type) {
        // The type picks both the endpoint here and, in the listener below, which parser handles
        // the body; any value other than 0 takes the second branch.
        String url;
        if (type == 0) {
            url = "http://api.example:8080/cctv/AppInterface/GetPosition";
        } else {
            url = "http://api.example:8080/cctv/AppInterface/GetMarketHot";
        }
        // Captures type, so each of the two concurrent requests routes to its own display method
        // when it returns.
        Response.Listener<String> lis = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (type == 0) {
                    showStrategy(response);
                } else {
                    showFengkouList(response);
                }
            }
        };
        Response.ErrorListener errLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // A StringRequest built with only a URL issues a GET, and Volley delivers the listener on
        // the main thread, which lets it touch views directly.
        StringRequest req = new StringRequest(url, lis, errLis);
        VolleyUtil.getQueue(this).add(req);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * @param json 市场趋势的数据
     */
    private void showStrategy(String json) {
        StrategyInfo strategy = new Gson().fromJson(json, StrategyInfo.class);
        // The leading full-width spaces indent the first line of the paragraph.
        tvClInfo.setText("　　" + strategy.PositionPro);
        tvClShort.setText(strategy.ShortPlot);
        tvClLong.setText(strategy.LongPlot);
        // A null field becomes empty so that the contains and split calls below do not throw.
        String strong = strategy.StrongPlate == null ? "" : strategy.StrongPlate;
        String good = strategy.GoodPlate == null ? "" : strategy.GoodPlate;
        // Splits on an ASCII comma if one is present, otherwise on the full-width comma. For
        // example, "A,B，C" splits on ',' only, giving "A" and "B，C". An empty string splits into
        // one empty element, so the check further down is what keeps a blank tag from showing.
        String[] strongs = strong.split(strong.contains(",")?",": "，");
        String[] goods = good.split(good.contains(",")?",": "，");
        // Keeps at most the first three names; five names become three tags, while one or two stay
        // as they are.
        if (strongs.length > 3) {
            strongs = new String[]{strongs[0], strongs[1], strongs[2]};
        }
        if (goods.length > 3) {
            goods = new String[]{goods[0], goods[1], goods[2]};
        }

        // Skips the whole row when the field was null, empty or a single space; blank pieces
        // produced by the split are still shown as tags.
        if (!TextUtils.isEmpty(strong) && !strong.equals(" ")) {
            for (String str : strongs) {
                // Each name becomes its own padded TextView appended to the row. Padding and
                // margin are raw pixels, while the text size is in sp.
                TextView tv = new TextView(this);
                tv.setText(str);
                tv.setTextColor(Color.parseColor("#e97e00"));
                tv.setTextSize(13);
                tv.setPadding(13, 3, 13, 3);
                tv.setBackgroundResource(R.drawable.bg_stroke_round_orange_50r);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 18;
                llClStrong.addView(tv, lp);
            }
        }

        // Same rendering as the strong row, this time into llClGood.
        if (!TextUtils.isEmpty(good) && !good.equals(" ")) {
            for (String str : goods) {
                TextView tv = new TextView(this);
                tv.setText(str);
                tv.setTextColor(Color.parseColor("#e97e00"));
                tv.setTextSize(13);
                tv.setPadding(13, 3, 13, 3);
                tv.setBackgroundResource(R.drawable.bg_stroke_round_orange_50r);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 18;
                llClGood.addView(tv, lp);
            }
        }
    }

    /**
     * @param json 风口研判的数据
     */
    private void showFengkouList(String json) {
        FengkouBean bean = new Gson().fromJson(json, FengkouBean.class);
        List<FengkouBean.Data> fkList = bean.data;
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvView.setLayoutManager(lm);
        rvView.setHasFixedSize(true);
        // Turning off focus and nested scrolling stops the RecyclerView from taking focus or
        // scrolling on its own once the adapter fills it.
        rvView.setFocusable(false);
        rvView.setNestedScrollingEnabled(false);
        // The list from the parsed bean is handed directly to the adapter.
        RvFengkouAdapter fengkouAdapter = new RvFengkouAdapter(this, fkList);
        rvView.setAdapter(fengkouAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tactic);
        // bind must run after setContentView so the ids exist, and before loadInfo so the
        // callbacks find non-null views.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // Both requests go out at once, and the order in which they finish is not fixed.
        loadInfo(0);
        loadInfo(1);
        ivClBack.setOnClickListener(view -> onBackClick(view));
    }

}
