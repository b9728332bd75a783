/*
 * Shows a panel of recommended entries and switches to a search panel while the query field holds
 * text. On start a loading dialog is shown and the first recommendation page is fetched with
 * Volley and parsed with Gson; each reply's url becomes the address the "next batch" button asks
 * for. Every edit resets paging to page 1 and posts message 12 to HomeHandler, which throttles it
 * into requestSearch. Scrolling to the last item or tapping the footer posts message 11 to fetch
 * and append the next page. pageNum, noMoreData and isLoadingMore are shared by these callbacks.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvSearchAdapter;
import com.talrilia.yougudashi.adapter.RvSearchRecoAdapter;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchHomeActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.tv_sh_empty)
    TextView tvEmpty;
    @Bind(R.id.tv_sh_cancel)
    TextView tvCancel;
    @Bind(R.id.iv_sh_next)
    ImageView ivNext;
    @Bind(R.id.ed_sh_query)
    EditText edQuery;
    @Bind(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @Bind(R.id.rl_search_two)
    RelativeLayout rlSearchTwo;
    @Bind(R.id.rv_sh_search)
    RecyclerView rvSearch;
    @Bind(R.id.ll_search_one)
    LinearLayout llSearchOne;

    private int pageNum = 1;    // 页数 ， 当开启新的查询的时候，会重置为 1
    private String userName;
    private List<MasterRecInfo.Data> searchData = new ArrayList<>();  // 查询到的用户信息
    /**
     * Current recommendation batch, replaced on each reply; ItemClickListener(0) resolves clicks
     * against it.
     */
    private List<MasterRecInfo.Data> recoData = new ArrayList<>();
    /**
     * Next-page address from the last search reply; here only its emptiness is used, to set
     * noMoreData.
     */
    private String searchUrl;

    /**
     * Address of the next recommendation batch, taken from each reply; iv_sh_next falls back to
     * the first-page address when it is empty.
     */
    private String recoUrl;
    /**
     * True when the last search reply had no next url; the scroll listener and message 11 then
     * stop asking for more.
     */
    private boolean noMoreData;
    private boolean isSearching = false;     // 是否正在显示搜索列表
    /**
     * Prevents overlapping load-more requests; set before sending and cleared in both response
     * callbacks.
     */
    private boolean isLoadingMore = false;
    /**
     * Stays true until the first non-empty search reply creates searchAdapter and attaches the
     * scroll listener, so the listener is added once.
     */
    private boolean firstLoad = true;
    private RvSearchAdapter searchAdapter;
    private RvSearchRecoAdapter recoAdapter;
    private HomeHandler handler;
    /**
     * Time the last throttled search was sent, read by refreshSearch.
     */
    private long lastLoadTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchhome);
        // Views must be bound before initView attaches listeners to them.
        ButterKnife.bind(this);
        initView();
        // The loading dialog shown in initView is dismissed when this response is parsed or fails.
        requestRecommend(false);
    }

    private void initView() {
        // The stored user name goes into every request: the recommendation address and the search
        // form's UserID.
        userName = SPUtil.getString(this, "user_name");
        // Created before the text watcher is attached, because afterTextChanged posts to it.
        handler = new HomeHandler(this);
        edQuery.addTextChangedListener(new SearchTextWatcher());
        tvCancel.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        BufferDialogFragment dialogFragment = BufferDialogFragment.newInstance();
        // parseRecommend and requestRecommend's error listener find this dialog by the same tag to
        // dismiss it, so the strings must stay equal.
        dialogFragment.show(getSupportFragmentManager(), "buffer_search_home");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sh_cancel:
                Utils.hideSoftInputView(this);
                finish();
                break;
            case R.id.iv_sh_next:// 换一批
                // With no next-batch address the user is told so, and the list starts over from
                // page 1.
                if (TextUtils.isEmpty(recoUrl)) {
                    Utils.showTopToast(this, "没有更多推荐啦！！！");
                    recoUrl = "http://api.example:8080/cctv/AppInterface/GetMoreExpert?type=0&UserID="
                            + userName + "&pagenum=1";
                }
                requestRecommend(true);
                break;
        }
    }

    /**
     * isLoadMore true uses recoUrl from the previous reply, and false builds the first-page
     * address. The flag travels on to parseRecommend, which either refills the current adapter or
     * builds a new one.
     */
    private void requestRecommend(final boolean isLoadMore) {
        String url = "";
        if (isLoadMore) {
            url = recoUrl;
        } else {     // 第一次请求
            url = "http://api.example:8080/cctv/AppInterface/GetMoreExpert?type=0&UserID=" + userName
                    + "&pagenum=1";
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseRecommend(response.toString(), isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the dialog is already gone, findFragmentByTag returns null and nothing is
                // dismissed.
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("buffer_search_home");
                if (dialogFragment != null) dialogFragment.dismiss();
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void parseRecommend(String jsonBody, boolean isLoadMore) {
        Gson gson = new Gson();
        MasterRecInfo recInfo = gson.fromJson(jsonBody, MasterRecInfo.class);
        recoUrl = recInfo.url;
        recoData = recInfo.data;
        // A new adapter is built on the first reply, or when a load-more reply arrives before any
        // adapter exists; later batches replace the list in place.
        if (isLoadMore && recoAdapter != null) {
            recoAdapter.updateList(recoData);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvRecommend.setLayoutManager(layoutManager);
            rvRecommend.setHasFixedSize(true);
            recoAdapter = new RvSearchRecoAdapter(this, recoData);
            recoAdapter.setOnRvItemAllListener(new ItemClickListener(0));
            rvRecommend.setAdapter(recoAdapter);
        }

        FragmentManager manager = getSupportFragmentManager();
        BufferDialogFragment dialogFragment = (BufferDialogFragment) manager.findFragmentByTag("buffer_search_home");
        if (dialogFragment != null) dialogFragment.dismiss();
    }

    /**
     * 距上次查询超过一秒时才重新查询
     */
    private void refreshSearch() {
        // Keystrokes inside the window are delayed until it ends. For example, with lastLoadTime
        // 5000, an edit at 5800 is retried at 6001 and sends a request then.
        if (System.currentTimeMillis() - lastLoadTime > 1000) {
            // Stamping the time before sending puts edits made in the next second into the delayed
            // branch.
            lastLoadTime = System.currentTimeMillis();
            requestSearch(false);
        } else {
            // Removing any queued 12 first leaves at most one delayed refresh pending, so a burst
            // of typing ends in one request.
            handler.removeMessages(12);
            handler.sendEmptyMessageDelayed(12, 1001 - (System.currentTimeMillis() - lastLoadTime));
        }
    }

    /**
     * A load-more reply is appended under the list; a fresh reply replaces the list, or shows the
     * empty text when it has no items.
     */
    private void parseSearchResult(String jsonBody, boolean isLoadMore) {
        Gson gson = new Gson();
        MasterRecInfo recInfo = gson.fromJson(jsonBody, MasterRecInfo.class);
        searchUrl = recInfo.url;
        // An empty or missing url marks the last page, which both the adapter footer and the
        // load-more triggers read.
        noMoreData = TextUtils.isEmpty(searchUrl);

        if (isLoadMore) {
            List<MasterRecInfo.Data> newData = recInfo.data;
            // The footer state is set before appending, and the footer animation started in
            // requestSearch is stopped after.
            searchAdapter.isGetAllDataOver(noMoreData);
            searchAdapter.addFooterList(newData);
            searchAdapter.stopFooterAnim();
        } else {
            searchData = recInfo.data;
            if (searchData.size() <= 0) {
                rvSearch.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rvSearch.setVisibility(View.VISIBLE);
                searchData = recInfo.data;

                // Because firstLoad stays true through empty replies, the adapter and scroll
                // listener are created on the first non-empty reply only.
                if (firstLoad) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rvSearch.setLayoutManager(layoutManager);
                    rvSearch.setHasFixedSize(true);
                    searchAdapter = new RvSearchAdapter(this, searchData);
                    searchAdapter.isGetAllDataOver(noMoreData);
                    searchAdapter.setOnRvItemAllListener(new ItemClickListener(1));
                    rvSearch.setAdapter(searchAdapter);
                    rvSearch.addOnScrollListener(new ScrollListener());
                    firstLoad = false;
                } else {
                    searchAdapter.isGetAllDataOver(noMoreData);
                    searchAdapter.updateList(searchData);
                }
            }
        }
    }

    /**
     * For load-more it returns at once while one is in flight, starts the footer animation and
     * advances pageNum. Fresh searches use pageNum as the text watcher reset it.
     */
    private void requestSearch(final boolean isLoadMore) {
	    // The trimmed text is captured here, so the form carries the query as it was at send time.
	    final String keyword = edQuery.getText().toString().trim();
        if (isLoadMore) {
            if (isLoadingMore) return;
            isLoadingMore = true;
            searchAdapter.startFooterAnim();
	        pageNum += 1;
        }
        // Remembers the page this call asked for. Say it is 3: on failure pageNum drops back to 2
        // only if it still reads 3, so a reset to 1 by a newer query is not undone.
        final int requestedPage = pageNum;

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.example:8080/cctv/AppInterface/GetGenius",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing the flag before parsing lets the next scroll stop request
                        // again.
                        if (isLoadMore) isLoadingMore = false;
                        parseSearchResult(response, isLoadMore);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoadMore) {
                    isLoadingMore = false;
                    if (pageNum == requestedPage) pageNum -= 1;
                    searchAdapter.stopFooterAnim();
                } else {
                    // A failed fresh search hides the list and shows a toast; tvEmpty is left as
                    // it was.
                    rvSearch.setVisibility(View.GONE);
                    Utils.showToast(SearchHomeActivity.this, "网络连接异常");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("TrueName", keyword);
                params.put("UserID", userName);
                params.put("pagenum", String.valueOf(pageNum));
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {   // 当输入框中含有字符串时
                pageNum = 1;  // 新的查询从第一页开始
                // Posting instead of calling runs the edit through refreshSearch's one-second
                // throttle.
                handler.sendEmptyMessage(12);
                // Panels switch only on the change from empty to non-empty, tracked by
                // isSearching.
                if (!isSearching) {
                    isSearching = true;
                    llSearchOne.setVisibility(View.GONE);
                    rlSearchTwo.setVisibility(View.VISIBLE);
                }
            } else {
                // Emptying the field cancels any queued refresh so the old query is not sent, and
                // brings back the recommendation panel.
                handler.removeMessages(12);
                llSearchOne.setVisibility(View.VISIBLE);
                rlSearchTwo.setVisibility(View.GONE);
                isSearching = false;
            }
        }
    }

    /**
     * 处理加载更多（11）和刷新查询（12）的消息
     */
    private static class HomeHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while delayed messages are still
         * queued; a message arriving after that is dropped.
         */
        private WeakReference<SearchHomeActivity> activityRef;

        public HomeHandler(SearchHomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 11:
                    // Checked here too because footer taps post 11 without looking at noMoreData.
                    if (!activity.noMoreData)
                        activity.requestSearch(true);
                    else
                        Utils.showToast(activity, "没有更多数据了");
                    break;
                case 12:
                    activity.refreshSearch();
                    break;
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more fires only when scrolling stops with the last item fully visible. For
            // example, with 20 items the last fully visible position must be 19.
            if (newState == RecyclerView.SCROLL_STATE_IDLE        // state idle
                    && noMoreData != true
                    && searchAdapter != null) {
                // The cast holds because parseSearchResult sets a LinearLayoutManager before
                // adding this listener.
                LinearLayoutManager lManger = (LinearLayoutManager) rvSearch.getLayoutManager();
                int lastItem = lManger.findLastCompletelyVisibleItemPosition();
                if (lastItem == searchAdapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(11);
                }
            }
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener {
        private int type; // 0: Recommend, 1: Search

        public ItemClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(View view, int position) {
            MasterRecInfo.Data data =
                    (type == 1) ? searchData.get(position) :
                            recoData.get(position);
            // Opens the page for the tapped entry, passing its UserType and UserID.
            Utils.toTaPageActivity(SearchHomeActivity.this, data.UserType, data.UserID);
        }

        @Override
        public void onFooterClick() {
            // Footer taps on the recommendation list are ignored; on the search list they ask for
            // the next page.
            if (type == 1)
                handler.sendEmptyMessage(11);
        }
    }
}
