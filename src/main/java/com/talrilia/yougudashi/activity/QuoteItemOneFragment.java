/*
 * Shows a paged list of the user's optional stocks with live quotes. The path begins in onStart or
 * setActive, which call loadOptionalPage to fetch one page of stock codes. parseOptionalStocks
 * joins those codes into a quote URL and calls loadQuotes, whose result goes to updateQuotes to
 * build or refresh the RecyclerView adapter. When a request returns null, both fetches fall back
 * to a cache keyed by the request URL. One handler carries both the 6-second quote polling and the
 * delayed message that hides the refresh indicator, and onPause, setActive(false) and
 * onDestroyView clear it.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvQuoteOneAdapter;
import com.talrilia.yougudashi.bean.QuotesCenterBean;
import com.talrilia.yougudashi.bean.StockOptionalBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.zenviria.activity.HqxqActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuoteItemOneFragment extends BaseFragment {
    @Bind(R.id.rv_q_one)
    RecyclerView rvView;
    @Bind(R.id.ll_q_content)
    LinearLayout llQContent;
    @Bind(R.id.tv_q_add)
    TextView tvQAdd;
    @Bind(R.id.sw_layout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.tv_q_pre)
    TextView tvQPre;
    @Bind(R.id.tv_q_next)
    TextView tvQNext;
    @Bind(R.id.ll_q_page)
    LinearLayout llQPage;
    private FragmentHandler handler;
    private RefreshRunnable refreshRunnable;
    private RvQuoteOneAdapter adapter;
    /**
     * Set by setActive. When false, onStart skips loading and polling, and onResume skips polling.
     */
    private boolean active = true;
    /**
     * True until an adapter is created for the current view. After that, updateQuotes only refreshes the
     * existing adapter's list.
     */
    private boolean adapterInitialized = true;
    /**
     * True only between onCreateView and onDestroyView. updateQuotes returns early otherwise, so a
     * late task result does not touch unbound views.
     */
    private boolean viewCreated = false;
    private String userName;
    private AsyncTask<Void, Integer, String> optionalStockTask;
    private AsyncTask<Void, Integer, String> quoteDataTask;
    /**
     * updateQuotes replaces this list with each response. ItemClickListener indexes into it, so it
     * holds the same list that was last given to the adapter.
     */
    private List<QuotesCenterBean.Data> quotes = new ArrayList<>();
    private String optionalStockUrl;
    private String quotesUrl;
    /**
     * Taken from each page response. A non-empty value means another page exists, which enables
     * the next button and shows the page bar.
     */
    private String nextPageUrl;
    /**
     * This 1-based page number is appended to optionalStockUrl. The previous button stops at 1, so
     * it never goes below 1.
     */
    private int pageNum = 1;

    /**
     * Runs from onActivityCreated, after onCreateView has bound the views and before onStart,
     * which needs handler and optionalStockUrl already set.
     */
    private void initView() {
        handler = new FragmentHandler(this);
        refreshRunnable = new RefreshRunnable();
        userName = SPUtil.getString(getActivity(), "user_name");
        // The page number is appended for each request in loadOptionalPage, so page 2 makes the
        // URL end in "&pagenum=2".
        optionalStockUrl = "http://app.example:8080/api/Stock/GetOptionalStock?UserID=" + userName + "&pagenum=";
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new RefreshListener());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvView.setHasFixedSize(false);
        rvView.setLayoutManager(manager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_one, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    /**
     * Example: codes 600000 and 000001 build "600000,000001," and the trailing comma is removed,
     * which gives Symbols=600000,000001. The quotes are then fetched at once.
     */
    private void parseOptionalStocks(String json) {
        StockOptionalBean entity = new Gson().fromJson(json, StockOptionalBean.class);
        nextPageUrl = entity.url;
        List<StockOptionalBean.Data> stockList = entity.data;
        if (stockList.size() > 0) {
            StringBuilder symbols = new StringBuilder();
            for (StockOptionalBean.Data item : stockList) {
                symbols.append(item.StockCode).append(",");
            }
            // The list is non-empty in this branch, so at least one trailing comma exists to
            // remove.
            symbols.deleteCharAt(symbols.length() - 1);
            quotesUrl = "http://quotes.example:8080/StockApi/AppService/GetZiXuanGuList?Symbols="
                    + symbols.toString();
            loadQuotes();
            // Page-bar visibility is only decided on page 1. Later pages keep the state set there.
            if (pageNum == 1 && TextUtils.isEmpty(nextPageUrl)) {
                llQPage.setVisibility(View.GONE);
            } else if (pageNum == 1 && !TextUtils.isEmpty(nextPageUrl)) {
                llQPage.setVisibility(View.VISIBLE);
            }
        } else {
            llQContent.setVisibility(View.GONE);
            llQPage.setVisibility(View.GONE);
            tvQAdd.setVisibility(View.VISIBLE);
            // A null quotesUrl makes RefreshRunnable skip polling when there are no stocks.
            quotesUrl = null;
        }
        // Sent in both branches, so the indicator turned on in loadOptionalPage goes off 1.5 s
        // later.
        handler.sendEmptyMessageDelayed(2, 1500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Reset so a recreated view gets a new adapter attached to its new RecyclerView instead of
        // updating the old one.
        adapterInitialized = true;
        handler.removeCallbacksAndMessages(null);
        if (optionalStockTask != null) {
            optionalStockTask.cancel(true);
        }
        if (quoteDataTask != null) {
            quoteDataTask.cancel(true);
        }
        ButterKnife.unbind(this);
    }

    // Quotes are only polled while the market is open
    private void scheduleRefresh() {
        if (Utils.isStockTime()) {
            // Removing first keeps a single polling chain when onStart and onResume both call
            // this.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 6000);
        }
    }

    /**
     * Passing true loads the current page and starts polling. Passing false drops all posts and
     * messages, including a pending hide-indicator message.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            loadOptionalPage();
            scheduleRefresh();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void updateQuotes(String json) {
        if (!viewCreated) return;
        quotes = new Gson().fromJson(json, QuotesCenterBean.class).Table;
        if (quotes.size() < 1) {
            llQContent.setVisibility(View.GONE);
            tvQAdd.setVisibility(View.VISIBLE);
        } else {
            llQContent.setVisibility(View.VISIBLE);
            tvQAdd.setVisibility(View.GONE);
        }
        // The first call creates and attaches the adapter, and later calls only hand it the new
        // list.
        if (!adapterInitialized) {
            adapter.updateList(quotes);
        } else {
            adapter = new RvQuoteOneAdapter(getActivity(), quotes);
            rvView.setAdapter(adapter);
            adapter.setonRvItemClickListener(new ItemClickListener());
            adapterInitialized = false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadOptionalPage() {
        // The indicator is switched off by message 2, sent after parsing or when neither network
        // nor cache gives data.
        swLayout.setRefreshing(true);
        if (optionalStockTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so after fast paging the result of an
            // older page cannot overwrite the newer one.
            optionalStockTask.cancel(true);
        }
        // Captured once so the request and the cache key use the same page number.
        final String url = optionalStockUrl + pageNum;
        optionalStockTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpGetString.requestByGet(url);

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result counts as a failed request and is served from the cache for the
                // same URL. Only fresh responses are written to the cache.
                if (result != null) {
                    parseOptionalStocks(result);
                    CacheUtil.saveCacheInfo(getActivity(), url, result);
                } else {
                    String cacheData = CacheUtil.readCacheInfo(getActivity(), url);
                    if (!TextUtils.isEmpty(cacheData)) {
                        parseOptionalStocks(cacheData);
                    } else {
                        handler.sendEmptyMessageDelayed(2, 1500);
                    }
                }
            }
        };
        optionalStockTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadQuotes() {
        // Unlike loadOptionalPage, this method does not touch the refresh indicator, so polling
        // refreshes the list without it.
        final String url = quotesUrl;
        quoteDataTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Uses quotesUrl as it was when the task was created, so the request and the
                // cache key match.
                return HttpGetString.requestByGet(url);

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    updateQuotes(result);
                    CacheUtil.saveCacheInfo(getActivity(), url, result);
                } else {
                    String cacheData = CacheUtil.readCacheInfo(getActivity(), url);
                    if (!TextUtils.isEmpty(cacheData)) {
                        updateQuotes(cacheData);
                    }
                }
            }
        };
        quoteDataTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling starts again from onResume when the fragment is active.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already loaded the page, so resuming only restarts polling.
        if (active) {
            scheduleRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (active) {
            loadOptionalPage();
            scheduleRefresh();
        }
    }

    @OnClick({R.id.tv_q_add, R.id.tv_q_pre, R.id.tv_q_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_q_add:
                Utils.startActivity(getActivity(), QuoteSearchActivity.class);
                break;
            case R.id.tv_q_pre:
                // On page 1 a toast says this is already the first page, and nothing is reloaded.
                if (pageNum == 1) {
                    Utils.showTopToast(getActivity(), "当前已是第一页");
                    return;
                }
                pageNum--;
                loadOptionalPage();
                break;
            case R.id.tv_q_next:
                // A next page is loaded by raising pageNum. nextPageUrl only serves as the signal
                // that the page exists.
                if (!TextUtils.isEmpty(nextPageUrl)) {
                    pageNum++;
                    loadOptionalPage();
                } else {
                    Utils.showTopToast(getActivity(), "当前已是最后一页");
                }
                break;
        }
    }

    // Message 2 hides the refresh indicator
    private static class FragmentHandler extends Handler {
        private QuoteItemOneFragment fragment;
        private WeakReference<QuoteItemOneFragment> fragmentRef;

        public FragmentHandler(QuoteItemOneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) return;
            // Only what == 2 is acted on, and other message codes are ignored.
            if (msg.what == 2) {
                fragment.swLayout.setRefreshing(false);
            }
        }
    }

    /**
     * After the first post from scheduleRefresh, the runnable posts itself again every 6 s without
     * checking the trading time. The chain ends only when the handler is cleared.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // quotesUrl is null before the first page is parsed and when the page has no stocks.
            if (quotesUrl != null) {
                loadQuotes();
            }
            handler.postDelayed(this, 6000);
        }
    }

    /**
     * Pulling to refresh only hides the indicator. Data changes come from polling and from page
     * loads.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            swLayout.setRefreshing(false);
        }
    }

    private class ItemClickListener implements OnRvItemOneClickListener {
        @Override
        public void onItemClick(int position) {
            // The position maps directly into quotes, the same list that was last given to the
            // adapter.
            QuotesCenterBean.Data item = quotes.get(position);
            Intent intent = new Intent(getActivity(), HqxqActivity.class);
            intent.putExtra("code", item.seccode);
            intent.putExtra("name", item.secname);
            intent.putExtra("userId", userName);
            startActivity(intent);

        }
    }


}
