/*
 * Shows one ranked list chosen by the "index" extra: types 0 and 1 list concept or industry
 * sectors, and types 2 to 4 list stocks ranked by gain, loss or amplitude. initView picks the
 * title, request URL and headers, then requestData fetches JSON with Volley. A success is shown
 * and cached under the URL, and a failure falls back to that cache. showList parses the JSON,
 * creates or updates the matching adapter and posts message 2, which ListHandler turns into
 * stopping the refresh spinner.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyRvStUpAdapter;
import com.talrilia.yougudashi.adapter.RvStockAreaListAdapter;
import com.talrilia.yougudashi.bean.StockConceptInfo;
import com.talrilia.yougudashi.bean.StockItemBean;
import com.talrilia.yougudashi.bean.StockZdBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.zenviria.activity.HqxqActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/*
    热点概念/行业，涨幅榜、跌幅榜、振幅榜列表
 */
public class StockAreaListActivity extends AppCompatActivity {

    @Bind(R.id.rv_ar)
    RecyclerView rvView;                    // 列表控件
    @Bind(R.id.swl_ar)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.iv_al_left)
    ImageView ivdLeft;
    @Bind(R.id.tv_al_title)
    TextView tvTitle;
    @Bind(R.id.tv_ar_top1)
    TextView tvTop1;
    @Bind(R.id.tv_ar_top2)
    TextView tvTop2;
    @Bind(R.id.tv_ar_top3)
    TextView tvTop3;

    private int listType = 0;               // 0——热门概念；1——热门行业；2——涨幅榜；3——跌幅榜；4——振幅榜
    /**
     * Used for types 0 and 1; it is kept across refreshes so that pull-to-refresh can update it
     * instead of replacing it.
     */
    private RvStockAreaListAdapter conceptAdapter;
    /**
     * Plays the same role as conceptAdapter for types 2 to 4.
     */
    private MyRvStUpAdapter stockAdapter;
    private String url;                     // 本界面对应的URL链接
    private ListHandler handler;
    private List<StockConceptInfo.Data> conceptList;  // 数据集合
    /**
     * showList replaces this list together with the adapter data, so item click positions index
     * the same rows that are on screen.
     */
    private List<StockItemBean> stockList;
    /*
        本页面开始入口函数 onCreate
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_area_list);
        Utils.setStatusBarColor(this);
        ButterKnife.bind(this);

        initView();                         // 初始化函数
        // false marks the first load, so showList builds a new adapter rather than updating one.
        requestData(false);                 // 请求列表数据
    }
    /*
        界面初始化
     */
    private void initView(){
        // A missing extra defaults to 0, the concept list.
        listType = getIntent().getIntExtra("index", 0);
        switch (listType){
            case 0:
                tvTitle.setText("热门概念");
                url = "http://api.quotes.example:8080/StockApi/AppService/GetBanKuanOrder?type=2&order=desc&top=50";
                break;
            case 1:
                tvTitle.setText("热门行业");
                url = "http://api.quotes.example:8080/StockApi/AppService/GetBanKuanOrder?type=1&order=desc&top=50";
                break;
            case 2:
                tvTitle.setText("涨幅榜");
                url = "http://api.quotes.example:8080/StockApi/AppService/GetCodeOrder?order=zfb&top=50";
                break;
            case 3:
                tvTitle.setText("跌幅榜");
                url = "http://api.quotes.example:8080/StockApi/AppService/GetCodeOrder?order=dfb&top=50";
                break;
            case 4:
                tvTitle.setText("振幅榜");
                url = "http://api.quotes.example:8080/StockApi/AppService/GetCodeOrder?order=zhenfb&top=50";
                break;
        }

        // 个股榜单使用股票列表的表头
        if(listType > 1){
            tvTop1.setText("股票代码");
            tvTop2.setText("最新价");
            tvTop3.setText("涨跌幅");
        }

        // 初始化列表及相关
        handler = new ListHandler(this);
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new RefreshListener());   // 下拉刷新事件
        // The spinner is turned on before the first request so it shows during the initial load.
        // Message 2 turns it off, and onRestart reads it to tell whether a load was interrupted.
        swLayout.setRefreshing(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerSimple simple = new DividerSimple(this);
        rvView.addItemDecoration(simple);
        rvView.setHasFixedSize(true);
        rvView.setLayoutManager(manager);

        ivdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /*
        下拉刷新
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            // Passing true lets showList update the existing adapter in place.
            requestData(true);
        }
    }
    /*
        请求并获取列表数据
     */
    private void requestData(final boolean refresh) {
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showList(response.toString(), refresh);         // 显示列表
                // The response is cached under the URL, so each list type keeps its own fallback
                // for the error path.
                CacheUtil.saveCacheInfo(StockAreaListActivity.this, url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StockAreaListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                String result = CacheUtil.readCacheInfo(StockAreaListActivity.this, url);
                if (!TextUtils.isEmpty(result)) {               // 有缓存则加载缓存的数据
                    showList(result, refresh);
                }
                // This is sent whether or not a cache existed, so the spinner stops even when
                // nothing was shown; with a cache it repeats the stop that showList already sent.
                handler.sendEmptyMessage(2);
            }
        });
        // The tag ties the request to this screen so that onStop can cancel it through
        // VolleyUtil.cancelGetRequest.
        request.setTag(getLocalClassName());
        VolleyUtil.getQueue(this).add(request);
    }

    private void showList(String json, boolean isRefreshCode){
        // Types 0 and 1 share the sector response shape, and the other types share the stock
        // ranking shape.
        if (listType < 2) {
            conceptList = new Gson().fromJson(json, StockConceptInfo.class).Table;
            // If the first load failed with no cache, no adapter exists yet, so a later refresh
            // still takes the else branch and creates one.
            if (isRefreshCode && conceptAdapter != null){             // 刷新代码
                conceptAdapter.updateList(conceptList);
            }else {
                conceptAdapter = new RvStockAreaListAdapter(this, conceptList);
                conceptAdapter.setOnRvItemClickListener(new ItemClickListener());
                rvView.setAdapter(conceptAdapter);
            }
        }else{
            StockZdBean.Data zd = new Gson().fromJson(json, StockZdBean.class).Table;
            // The ranking response holds three lists: type 2 takes zhangfubang, 3 takes diefubang
            // and any higher type takes zhenfubang.
            stockList = listType == 2? zd.zhangfubang : listType == 3? zd.diefubang : zd.zhenfubang;
            if (isRefreshCode && stockAdapter != null){
                stockAdapter.updataList(stockList);
            }else {
                stockAdapter = new MyRvStUpAdapter(this, stockList);
                stockAdapter.setOnRvItemClickListener(new ItemClickListener());
                rvView.setAdapter(stockAdapter);
            }
        }
        handler.sendEmptyMessage(2);
    }

    /*
        列表Item点击事件
     */
    private class ItemClickListener implements OnRvItemOneClickListener{

        @Override
        public void onItemClick(int position) {
            // The stored user name is passed as "userId" to either detail screen.
            String userId = SPUtil.getString(StockAreaListActivity.this, "user_name");
            Intent intent = null;
            // This repeats showList's listType test, so the position indexes the same list that
            // backs the adapter that raised the click.
            if(listType < 2){
                StockConceptInfo.Data data = conceptList.get(position);
                // A sector click opens that sector's stock list, keyed by the sector code and
                // name.
                intent = new Intent(StockAreaListActivity.this, StockBankuaiListActivity.class);
                intent.putExtra("banCode", data.seccode);
                intent.putExtra("banName", data.secname);
            }else {
                StockItemBean item = stockList.get(position);
                intent = new Intent(StockAreaListActivity.this, HqxqActivity.class);
                intent.putExtra("code", item.seccode);
                intent.putExtra("name", item.secname);
            }
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
    /*
        Handler主要处理消息并停止刷新事件
     */
    private static class ListHandler extends Handler{
        private WeakReference<StockAreaListActivity> activityRef;
        private StockAreaListActivity activity;

        public ListHandler(StockAreaListActivity activity){
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null){
                return;
            }
            switch (msg.what){
                case 2:
                    activity.swLayout.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any in-flight request tagged with this screen's class name, so its callbacks do
        // not run while the screen is hidden.
        VolleyUtil.cancelGetRequest(getLocalClassName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 停止时被取消的请求在返回界面时重新发起
        if (swLayout.isRefreshing()) {
            requestData(true);
        }
    }
}
