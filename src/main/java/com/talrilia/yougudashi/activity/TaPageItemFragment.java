/*
 * Shows one tab of a user's page as a RecyclerView list: the user's posts when pageType is 0,
 * otherwise the user's replies, for the user id taken from the hosting TaPageActivity. loadData
 * sends a Volley JSON request, caches each response under its URL, and on failure handles the
 * cached copy instead. handleResponse parses the response with Gson, then either replaces the
 * adapter's list, appends a page or builds the adapter. Each response's url field becomes
 * nextPageUrl, which the footer click and message 13 use for the next page. onCreate reads
 * pageType, onCreateView binds the views, and onActivityCreated sets up and makes the first load.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvReplyPostAdapter;
import com.talrilia.yougudashi.adapter.RvZtPostAdapter;
import com.talrilia.yougudashi.bean.ReplyPostAnsInfo;
import com.talrilia.yougudashi.bean.ZhuPostInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TaPageItemFragment extends BaseFragment {
    /**
     * Filled by the generated ViewBinder and nulled again in onDestroyView, so they are usable
     * only while viewCreated is true.
     */
    @Bind(R.id.rv_page) RecyclerView rvPage;
    @Bind(R.id.tv_tpi_empty) TextView tvEmpty;

    /**
     * Only the list matching pageType is used. A first load or a refresh replaces it with the
     * response's data array, while load-more pages are handed to the adapter instead of being
     * added here.
     */
    private List<ZhuPostInfo.Data> postList = new ArrayList<>();
    private List<ReplyPostAnsInfo.Data> replyList = new ArrayList<>();
    private RvZtPostAdapter postAdapter;
    private RvReplyPostAdapter replyAdapter;
    /**
     * Next-page link from the last handled response; when it is empty or null, the last page has
     * been reached.
     */
    private String nextPageUrl;
    /**
     * 0 selects posts and the post adapter, and any other value selects replies; buildUrl picks
     * the reply URL only for 1.
     */
    private int pageType;
    /**
     * True between binding in onCreateView and onDestroyView; network callbacks check it before
     * touching views.
     */
    private boolean viewCreated;
    private boolean noMoreData;
    private boolean isLogin;
    private String hostUserId;
    private PageHandler handler;
    /**
     * Row opened by a post click, kept so onActivityResult knows which post row to update.
     */
    private int clickedPosition;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle holding "fmIndex", like its sibling fragments.
        pageType = getArguments().getInt("fmIndex");
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pageitem, null);
        ButterKnife.bind(this, contentView);
        // Set only after binding, so handleResponse never sees true while the views are unbound.
        viewCreated = true;
        return contentView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadData, because buildUrl reads hostUserId and the error path posts to
        // handler, and initViews sets both.
        initViews();
        // The first load is neither a refresh nor a load-more, so it is the call that creates the
        // adapter. Load-more expects that adapter to exist, and a refresh creates it if missing.
        loadData(false, false);
    }

    private void initViews() {
        // The cast assumes the host is TaPageActivity; its userId becomes the HUserID query value.
        TaPageActivity taPageActivity = (TaPageActivity) getActivity();
        hostUserId = taPageActivity.userId;
        handler = new PageHandler(this);
        // Read once per onActivityCreated; the like and comment click handlers rely on this stored
        // value.
        isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);

        LinearLayoutManager llmanager = new LinearLayoutManager(getActivity());
        rvPage.setHasFixedSize(false);
        rvPage.setLayoutManager(llmanager);
        rvPage.setFocusable(false);
    }

    /**
     * loadMore fetches nextPageUrl and appends, isRefresh refills an existing adapter, and with
     * both false the adapter is built from the first page. For example, a footer click calls
     * loadData(false, true).
     */
    public void loadData(final boolean isRefresh, final boolean loadMore) {
        // Load-more follows the server-supplied link, and every other call rebuilds the first-page
        // URL.
        String url = loadMore ? nextPageUrl : buildUrl();
        // The request URL doubles as the cache key, so each page has its own cached copy.
        final String cacheKey = url;
        // Taken now because getActivity() may return null by the time the callbacks run.
        final Context appContext = getActivity().getApplicationContext();
        // Starts the footer spinner before the request; the adapter for this pageType must already
        // exist, which the first load ensures.
        if (loadMore) {
            if (pageType == 0) {
                postAdapter.startFooterAnim();
            } else {
                replyAdapter.startFooterAnim();
            }
        }
        VolleyUtil.getQueue(getActivity()).add(new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override public void onResponse(JSONObject response) {
                        // The raw string is saved after handling so the error path can later parse
                        // it in the same way.
                        handleResponse(response.toString(), isRefresh, loadMore);
                        CacheUtil.saveCacheInfo(appContext, cacheKey, response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Toast.makeText(appContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                // fall back to the cached response of the same url
                String localJson = CacheUtil.readCacheInfo(appContext, cacheKey);
                // A cached copy is handled as if it were fresh, including its next-page link.
                if (!TextUtils.isEmpty(localJson)) handleResponse(localJson, isRefresh, loadMore);
                else if (loadMore && viewCreated) {
                    if (pageType == 0) {
                        postAdapter.stopFooterAnim();
                    } else {
                        replyAdapter.stopFooterAnim();
                    }
                }
                // Message 12 stops the activity's refresh indicator one second later, whichever
                // branch ran above.
                handler.sendEmptyMessageDelayed(12, 1000);
            }
        }));
    }

    private void handleResponse(String response, boolean isRefresh, boolean loadMore) {
        // Drops responses that arrive after onDestroyView, since the bound views are null by then.
        if (!viewCreated) return;

        Gson jm = new Gson();
        if (pageType == 0) {
            ZhuPostInfo info = jm.fromJson(response, ZhuPostInfo.class);
            nextPageUrl = info.url;
            // An empty or missing url field in the response marks the last page.
            noMoreData = TextUtils.isEmpty(nextPageUrl);
            // Refresh with an existing adapter swaps in the new first page and toggles between the
            // list and the empty text.
            if (isRefresh && postAdapter != null) {
                postList = info.data;

                if (postList.size() < 1) {
                    rvPage.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvPage.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }

                postAdapter.isGetAllDataOver(noMoreData);
                postAdapter.updateList(postList);
            } else {
                // Load-more appends to the adapter and returns early, so message 12 is not sent on
                // this path.
                if (loadMore) {
                    List<ZhuPostInfo.Data> list = info.data;
                    postAdapter.isGetAllDataOver(noMoreData);
                    postAdapter.addFooterList(list);
                    postAdapter.stopFooterAnim();
                    return;
                } else {
                    postList = info.data;
                    // On a first load only the empty case changes visibility; a non-empty list
                    // keeps the layout's initial visibility.
                    if (postList.size() < 1) {
                        rvPage.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created here on a first load, and later refreshes reuse it
                    // through updateList.
                    postAdapter = new RvZtPostAdapter(getActivity(), postList,false);
                    postAdapter.isGetAllDataOver(noMoreData);
                    postAdapter.setOnRvItemAllListener(new ItemActionListener());
                    postAdapter.setOnRvImgClicListener(new ImageClickListener());
                    rvPage.setAdapter(postAdapter);
                }
            }
        } else {
            // Replies follow the same three paths as posts, but the reply adapter gets no image
            // click listener.
            ReplyPostAnsInfo info = jm.fromJson(response, ReplyPostAnsInfo.class);
            nextPageUrl = info.url;
            noMoreData = TextUtils.isEmpty(nextPageUrl);
            if (isRefresh && replyAdapter != null) {
                replyList = info.data;
                if (replyList.size() < 1) {
                    rvPage.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvPage.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }
                replyAdapter.isGetAllDataOver(noMoreData);
                replyAdapter.updateList(replyList);
            } else {
                if (loadMore) {
                    List<ReplyPostAnsInfo.Data> list = info.data;
                    replyAdapter.isGetAllDataOver(noMoreData);
                    replyAdapter.addFooterList(list);
                    replyAdapter.stopFooterAnim();
                    return;
                } else {
                    replyList = info.data;
                    if (replyList.size() < 1) {
                        rvPage.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    replyAdapter = new RvReplyPostAdapter(getActivity(), replyList,false);
                    replyAdapter.isGetAllDataOver(noMoreData);
                    replyAdapter.setOnRvItemAllListener(new ItemActionListener());
                    rvPage.setAdapter(replyAdapter);
                }
            }
        }
        // Reached only after a refresh or a first load, and stops the activity's refresh indicator
        // at once.
        handler.sendEmptyMessage(12);
    }

    private String buildUrl() {
        // The stored user name is sent as UserID alongside the host's HUserID. Both URLs request
        // page 1, and later pages come only from nextPageUrl.
        String userName = SPUtil.getString(getActivity(), "user_name");

        String zhuPostUrl = "http://api.example:8080/cctv/AppInterface/GetMyPost?UserID=" + userName
                + "&HUserID=" + hostUserId + "&AuditResult=1&pagenum=1";
        return pageType == 1
                ? "http://api.example:8080/cctv/AppInterface/GetMyReplyPost?UserID=" + userName
                + "&HUserID=" + hostUserId + "&AuditResult=1&pagenum=1" : zhuPostUrl;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so callbacks that arrive later stop touching the views.
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    /**
     * Handles clicks from whichever adapter is active; positions index into postList or replyList
     * according to pageType.
     */
    private class ItemActionListener implements OnRvItemAllListener {
        @Override public void onItemClick(View view, int posi) {
            Intent intent = new Intent(getActivity(), PostDetailWebActivity.class);
            // Only post clicks record the position and use request code 50, so the result can
            // refresh that post row; reply clicks expect no result.
            if (pageType == 0) {
                clickedPosition = posi;
                ZhuPostInfo.Data data = postList.get(posi);
                intent.putExtra("postId", data.PostID);
                intent.putExtra("pageTeacherId", data.UserID);
                startActivityForResult(intent, 50);
            } else {
                ReplyPostAnsInfo.Data data = replyList.get(posi);
                intent.putExtra("postId", data.PostID);
                intent.putExtra("pageTeacherId", data.UserID);
                startActivity(intent);
            }
        }

        @Override public void onInnerViewClick(int posi) {}

        @Override public void onInnerZanClick(View view, int posi, boolean turnOn) {
            // Likes require login; otherwise a login prompt is shown and the adapter is left
            // unchanged.
            if (!isLogin) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            if (pageType == 0) {
                postAdapter.refreshZan(posi, turnOn);
            } else {
                replyAdapter.refreshZan(posi, turnOn);
            }
        }

        /**
         * Opens the same detail screen as a row click, but only for logged-in users and without
         * asking for a result.
         */
        @Override public void onInnerMsgClick(int posi) {
            if (!isLogin) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            Intent intent = new Intent(getActivity(), PostDetailWebActivity.class);
            String teacherId;
            if (pageType == 0) {
                ZhuPostInfo.Data data = postList.get(posi);
                intent.putExtra("postId", data.PostID);
                teacherId = data.UserID;
            } else {
                ReplyPostAnsInfo.Data data = replyList.get(posi);
                intent.putExtra("postId", data.PostID);
                teacherId = data.UserID;
            }
            intent.putExtra("pageTeacherId", teacherId);
            startActivity(intent);
        }

        @Override public void onFooterClick() {
            // An empty nextPageUrl means the last response had no next link, so no request is sent
            // and only a toast is shown.
            if (!TextUtils.isEmpty(nextPageUrl)) {
                loadData(false, true);
            } else {
                Utils.showToast(getActivity(), "没有更多数据了");
            }
        }
    }

    /**
     * Opens the tapped image's url in a dialog; only the post adapter registers this listener.
     */
    public class ImageClickListener implements RvZtPostAdapter.OnRvImgClickListener {
        @Override public void onItemClick(String url) {
            ImageDialogFragment idf = ImageDialogFragment.newInstance(url);
            idf.show(getActivity().getSupportFragmentManager(), "dialog_vs_iv");
        }
    }

    /**
     * Bound to the Looper of the thread that creates it, which is the main thread here, since
     * initViews runs in onActivityCreated.
     */
    private static class PageHandler extends Handler {
        private WeakReference<TaPageItemFragment> fragmentRef;
        private TaPageItemFragment fragment;

        public PageHandler(TaPageItemFragment fragment) {
            fragmentRef = new WeakReference<TaPageItemFragment>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) return;

            switch (msg.what) {
                // The activity is told to stop refreshing only while the fragment is still
                // attached.
                case 12:
                    TaPageActivity taPageActivity = (TaPageActivity) fragment.getActivity();
                    if (taPageActivity != null) taPageActivity.stopRefresh();
                    break;
                // Message 13 applies the same next-page check as the footer click.
                case 13:
                    if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
                        fragment.loadData(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 50, and the extras then describe changes to the post at
        // clickedPosition.
        if (resultCode == 50) {
            boolean isZanChange = data.getBooleanExtra("isZanChange", false);
            // -2 is the default when no replyCount extra was sent. For example, if only a like
            // changed, msgCount is -2 and isCountChanged is false, so only the like state is
            // refreshed.
            int msgCount = data.getIntExtra("replyCount", -2);
            // 当该条回贴只是点了赞，而没有回复，评论
            boolean isCountChanged = msgCount != -2;
            if (isCountChanged) {
               postList.get(clickedPosition).ReplyCount = msgCount;
            }
            // Redraws just that one row, with flags saying which parts changed.
            postAdapter.refreshSingle(clickedPosition, isZanChange, isCountChanged);
        }
    }
}
