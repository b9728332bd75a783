/*
 * Shows a paged list of tips for one tip id, fetched as JSON through Volley, parsed with Gson into
 * a RecyclerView, with pull-to-refresh and load-more at the end of the list. onCreate starts the
 * first load, and its response builds the adapter and attaches the scroll listener. Later
 * responses either replace the list on refresh or append a page, using the next-page URL the
 * server returned. A Handler holding a weak reference carries two messages: one stops the refresh
 * spinner after a response or error, the other starts the next page load. Opening a tip for a
 * result records its row so the returned result can update that row.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvIdeaBuyAdapter;
import com.talrilia.yougudashi.bean.IdeaBuyBeen;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class IdeaBuyListActivity extends AppCompatActivity {

    @Bind(R.id.iv_acrv_back)
    ImageView ivAcrvBack;
    @Bind(R.id.tv_acrv_title)
    TextView tvAcrvTitle;
    @Bind(R.id.rv_acrv)
    RecyclerView rvAcrv;
    @Bind(R.id.sw_layout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.tv_ib_empty)
    TextView tvIbEmpty;
    /**
     * Created in initView before any request, so every callback can post to it; the no-argument
     * Handler constructor ties it to the looper of the thread that creates it, here the main
     * thread.
     */
    private IdeaBuyHandler handler;
    private List<IdeaBuyBeen.Data> dataList;
    private RvIdeaBuyAdapter adapter;
    /**
     * Next-page URL from the last response; null or empty means there are no further pages and
     * also sets noMoreData.
     */
    private String nextPageUrl;
    private boolean noMoreData;
    /**
     * True while a load-more request is in flight. It is set in loadData and cleared in both the
     * success and error callbacks, so a second page request cannot start before the first returns.
     */
    private boolean loadingMore;
    private static final int LOAD_MORE = 14;
    private static final int REFRESH_DATA = 52;
    /**
     * Row of the last tip opened with request code 12, read back in onActivityResult.
     */
    private int clickPosition;
    private String userName;
    private boolean userLogined;
    private String tipId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_buy_list);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initView();
        // With both flags false this is the first load, which creates the adapter in
        // handleResponse. The load-more path calls the adapter, so it relies on this
        // load having finished.
        loadData(false, false);
    }

    private void initView() {
        handler = new IdeaBuyHandler(this);
        userName = SPUtil.getString(this, "user_name");
        userLogined = SPUtil.getBoolean(this, "user_is_login", false);
        Intent intent = getIntent();
        tipId = intent.getStringExtra("id");
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new IdeaBuyRefreshListener());
        // Shows the spinner for the first load; the REFRESH_DATA message sent after its response
        // or error hides it.
        swLayout.setRefreshing(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAcrv.setHasFixedSize(true);
        rvAcrv.setLayoutManager(manager);
        rvAcrv.setFocusable(false);
        // This listener replaces the one the view binder set on the same view, so back clicks go
        // through here; both paths end in finish().
        ivAcrvBack.setOnClickListener(view -> finish());
    }

    private void handleResponse(String result, boolean refresh, boolean loadMore) {
        Gson parser = new Gson();
        // The callback passes JSONObject.toString(), so the response is serialized and then parsed
        // again here into the bean.
        IdeaBuyBeen been = parser.fromJson(result, IdeaBuyBeen.class);
        nextPageUrl = been.url;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing url field ends paging.
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // Refresh only reuses the adapter once it exists; a refresh whose response arrives before
        // the first load has built the adapter falls through to the first-load branch below.
        if (refresh && adapter != null) {
            dataList = been.data;
            if (dataList.size() < 1) {
                rvAcrv.setVisibility(View.GONE);
                tvIbEmpty.setVisibility(View.VISIBLE);
            } else {
                rvAcrv.setVisibility(View.VISIBLE);
                tvIbEmpty.setVisibility(View.GONE);
            }
            // Old row views are dropped before the adapter receives the new list.
            rvAcrv.removeAllViews();
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else {
            // A loaded page is appended through the adapter, not by reassigning dataList, and the
            // footer animation started in loadData is stopped here.
            if (loadMore) {
                List<IdeaBuyBeen.Data> footerList = been.data;
                adapter.isGetAllDataOver(noMoreData);
                adapter.addFooterList(footerList);
                adapter.stopFooterAnim();
            } else {
                dataList = been.data;
                if (dataList.size() < 1) {
                    rvAcrv.setVisibility(View.GONE);
                    tvIbEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvAcrv.setVisibility(View.VISIBLE);
                    tvIbEmpty.setVisibility(View.GONE);
                }
                // Divider, item listeners and scroll listener are added only in this branch,
                // reached from the onCreate load or a refresh before the adapter exists, so later
                // refreshes do not stack them again.
                DividerCustom dividerCustom = new DividerCustom(IdeaBuyListActivity.this, LinearLayoutManager.VERTICAL, 16, R.color.white_dim);
                rvAcrv.addItemDecoration(dividerCustom);
                adapter = new RvIdeaBuyAdapter(IdeaBuyListActivity.this, dataList);
                adapter.isGetAllDataOver(noMoreData);
                adapter.setOnRvItemAllListener(new IdeaBuyItemListener());
                adapter.setOnRvImgClickListener(new IdeaBuyImageClickListener());
                rvAcrv.addOnScrollListener(new IdeaBuyLoadMoreListener());
                rvAcrv.setAdapter(adapter);
            }
        }
        // Sent after whichever branch ran, so the pull-to-refresh spinner stops once the list is
        // updated.
        Message msg = handler.obtainMessage(IdeaBuyListActivity.REFRESH_DATA);
        handler.sendMessage(msg);
    }

    public void loadData(boolean refresh, boolean loadMore) {
        String url = null;
        if (loadMore) {
            // Drops repeat load-more triggers, from scroll-idle or a footer click, while a page
            // request is outstanding.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            // The first load and pull-to-refresh both request page 1. Only the user name is
            // URL-encoded; tipId is appended as received from the intent.
            url = "http://app.example:8080/cctv/AppHotTip/GetHotTipList?tipid="
                    + tipId + "&uid=" + Uri.encode(userName) + "&pagenum=1";
        }
            RequestQueue queue = VolleyUtil.getQueue(IdeaBuyListActivity.this);
            JsonObjectRequest request = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Clearing the flag before handleResponse lets the next scroll start a
                            // new page request once this one has arrived.
                            if (loadMore) {
                                loadingMore = false;
                            }
                            handleResponse(response.toString(), refresh, loadMore);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the user gets a toast and load-more stops its footer animation.
                    // REFRESH_DATA is still sent so the spinner does not stay on.
                    Utils.showTopToast(IdeaBuyListActivity.this,"网络连接异常请稍后再试试。");
                    if (loadMore) {
                        loadingMore = false;
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(REFRESH_DATA);
                }
            });
            queue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled, and each result maps to a flag pair for refreshSingle
        // on the recorded row. Result 12 gives (true, false), 13 gives (false, true) and 15 gives
        // (true, true). Any other result code leaves the row unchanged.
        if (requestCode == 12 && resultCode == 12) {
            adapter.refreshSingle(clickPosition, true, false);
        } else if (requestCode == 12 && resultCode == 13) {
            adapter.refreshSingle(clickPosition, false, true);
        } else if (requestCode == 12 && resultCode == 15) {
            adapter.refreshSingle(clickPosition, true, true);
        }
    }

    @OnClick(R.id.iv_acrv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Messages that arrive after the activity has been collected are ignored.
     */
    private static class IdeaBuyHandler extends Handler {
        private WeakReference<IdeaBuyListActivity> activityRef;

        public IdeaBuyHandler(IdeaBuyListActivity activity) {
            this.activityRef = new WeakReference<IdeaBuyListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IdeaBuyListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case IdeaBuyListActivity.REFRESH_DATA:
                    activity.swLayout.setRefreshing(false);
                    break;
                case IdeaBuyListActivity.LOAD_MORE:
                    // nextPageUrl is checked again when the message is handled, so a page load
                    // starts only if the last response gave a next URL; otherwise a no-more-data
                    // toast is shown.
                    if (!TextUtils.isEmpty(activity.nextPageUrl)) {
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class IdeaBuyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Reloads page 1; handleResponse then replaces the list and resets paging from the new
            // next URL.
            loadData(true, false);
        }
    }

    private class IdeaBuyLoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops, paging is not finished, and the last adapter
            // position is fully visible. For example, with getItemCount() of 11, position 10 must
            // be completely on screen.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData
                    && ((LinearLayoutManager) rvAcrv.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                    == adapter.getItemCount() - 1) {
                handler.sendEmptyMessage(LOAD_MORE);
            }
        }
    }

    private class IdeaBuyItemListener implements OnRvItemAllListener {

        @Override
        public void onItemClick(View view, int position) {
            // Stored so onActivityResult can refresh this row when the detail screen returns.
            clickPosition = position;
            IdeaBuyBeen.Data data = dataList.get(position);
            Intent intent = new Intent(IdeaBuyListActivity.this, IdeaBuyDetailWebActivity.class);
            intent.putExtra("tipId", data.HotTipID);
            intent.putExtra("title", data.TipTitle);
            intent.putExtra("content", data.Abstract);
            intent.putExtra("zancount", data.ClickCount);
            intent.putExtra("plcount", data.ReplyCount);
            intent.putExtra("isClick", data.IsClick);
            startActivityForResult(intent, 12);
        }

        @Override
        public void onInnerZanClick(View view, int pos, boolean flag) {
            // The like toggle is applied in the adapter only; nothing is sent from here.
            adapter.refreshZan(pos, flag);
        }

        @Override
        public void onFooterClick() {
            // A footer click uses the same LOAD_MORE path as scrolling, so the loadingMore guard
            // and the next-URL check still apply.
            handler.sendEmptyMessage(LOAD_MORE);
        }

        @Override
        public void onInnerMsgClick(int pos) {
            // Same extras and request code as onItemClick, so the returned result updates this row
            // as well.
            clickPosition = pos;
            IdeaBuyBeen.Data data = dataList.get(pos);
            Intent intent = new Intent(IdeaBuyListActivity.this, IdeaBuyDetailWebActivity.class);
            intent.putExtra("tipId", data.HotTipID);
            intent.putExtra("title", data.TipTitle);
            intent.putExtra("content", data.Abstract);
            intent.putExtra("zancount", data.ClickCount);
            intent.putExtra("plcount", data.ReplyCount);
            intent.putExtra("isClick", data.IsClick);
            startActivityForResult(intent, 12);
        }

        @Override
        public void onInnerViewClick(int pos) {
            IdeaBuyBeen.Data data = dataList.get(pos);
            // The share link is built from the tip id, and the dialog gets the full TipContent
            // rather than the Abstract sent to the detail screen.
            String url = "http://app.example:8080/cctv/Share/DetailHT?id=" + data.HotTipID;
            String title = data.TipTitle;
            String content = data.TipContent;
            CreateShareDialog.createDialog(IdeaBuyListActivity.this, url, title, content).show();
        }
    }

    private class IdeaBuyImageClickListener implements RvIdeaBuyAdapter.OnRvImgClickListener {

        @Override
        public void onItemClick(String url) {
            ImageDialogFragment dialogFragment = ImageDialogFragment.newInstance(url);
            // Shown through the support fragment manager under a fixed tag.
            dialogFragment.show(getSupportFragmentManager(), "dialog_vs_iv");
        }
    }
}
