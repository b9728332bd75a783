/*
 * Shows one paged list of posts inside the parent screen's tabs: index 0 requests all posts and
 * index 1 the posts of followed users, chosen from the fmIndex argument in onCreate.
 * onActivityCreated sets up the list and starts the first load. Each response, or cached JSON on
 * failure, goes through showPostList, which builds the adapter on first load, replaces the list on
 * refresh and appends on load-more. The server's url field is the next page address, and an empty
 * one marks the last page. Scrolling to the last item or tapping the footer sends message 14 to
 * MoreDataHandler, which starts a load-more when another page exists.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTypePostAdapter;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteItemFragment extends BaseFragment {

    @Bind(R.id.rv_frv)
    RecyclerView rvFrv;
    @Bind(R.id.tv_frv_empty)
    TextView tvFrvEmpty;
    /**
     * Set from the fmIndex argument in onCreate; buildUrl picks its query by it.
     */
    private int tabIndex = 0;//标识为哪个fm（圈子）
    private boolean viewCreated = false;
    private List<PostTypeInfo.Data> postList = new ArrayList<>();
    private RvTypePostAdapter adapter;
    private MoreDataHandler handler;
    /**
     * Next page address from the last response; a load-more requests it directly.
     */
    private String nextUrl;
    private boolean isLastPage;//是否是最后一页
    /**
     * Stops a second load-more from starting while one is in flight; both request callbacks clear
     * it.
     */
    private boolean isLoadingMore;//是否正在加载更多
    private boolean isLoggedIn;//是否已经登陆
    private String userName;

    /**
     * The index goes in the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static NoteItemFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fmIndex", index);
        NoteItemFragment fragment = new NoteItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before loadPosts, because buildUrl reads userName and the like handler reads
     * isLoggedIn.
     */
    private void initView() {
        handler = new MoreDataHandler(this);
        userName = SPUtil.getString(getActivity(), "user_name");
        isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvFrv.setHasFixedSize(true);
        rvFrv.setLayoutManager(llm);
        rvFrv.setFocusable(false);//避免进来此界面时recyclerView自动获取焦点，滑动到此位置
    }

    private void showPostList(String json, boolean isRefresh, boolean isLoadMore) {
        if (!viewCreated) {
            return;
        }
        PostTypeInfo info = new Gson().fromJson(json, PostTypeInfo.class);
        // nextUrl and isLastPage are updated on every path, so the footer and the scroll listener
        // follow the latest page.
        this.nextUrl = info.url;
        this.isLastPage = TextUtils.isEmpty(nextUrl);
        // A refresh replaces postList, switches to the empty text when the new list has no items,
        // and reuses the adapter made on first load.
        if (isRefresh) {//刷新
            postList = info.data;
            if(postList.size()<1){
                rvFrv.setVisibility(View.GONE);
                tvFrvEmpty.setVisibility(View.VISIBLE);
            }else{
                rvFrv.setVisibility(View.VISIBLE);
                tvFrvEmpty.setVisibility(View.GONE);
            }
            rvFrv.removeAllViews();
            adapter.isGetAllDataOver(isLastPage);//判断页面是否是最后一页
            adapter.updateList(postList);
        } else if (isLoadMore) {//加载更多
            List<PostTypeInfo.Data> newData = info.data;
            adapter.isGetAllDataOver(isLastPage);
            adapter.addFooterList(newData);
            adapter.stopFooterAnim();
        } else {//初始加载
            postList = info.data;
            if(postList.size()<1){
                rvFrv.setVisibility(View.GONE);
                tvFrvEmpty.setVisibility(View.VISIBLE);
            }else{
                rvFrv.setVisibility(View.VISIBLE);
                tvFrvEmpty.setVisibility(View.GONE);
            }
            DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 16, R.color.white_dim);
            rvFrv.addItemDecoration(divider);
            adapter = new RvTypePostAdapter(getActivity(), postList);
            adapter.isGetAllDataOver(isLastPage);
            adapter.setOnRvItemAllListener(new ItemAllListener());
            adapter.setOnRvImgClickListener(new ImageClickListener());
            rvFrv.addOnScrollListener(new LoadMoreScrollListener());
            rvFrv.setAdapter(adapter);
        }
    }

    /**
     * Both addresses request page 1; a load-more discards this result and uses nextUrl instead.
     */
    private String buildUrl() {
        String url1 = "http://app.example:8080/cctv/apppost/GetPostByType?UserID=" + Uri.encode(userName)
                + "&ptid=-1&issort=-1&pagenum=1";//全部
        String url2 = "http://app.example:8080/cctv/AppInterface/GetMyAttentionPost?UserID=" + Uri.encode(userName)
                + "&issort=-1&pagenum=1";//关注
        return tabIndex == 0 ? url1 : url2;
    }

    /**
     * AuditState 1 opens the detail screen with request code 52; 2 and any other value only show a
     * toast, so those posts cannot be opened.
     */
    private void openPost(int position) {
        PostTypeInfo.Data data = postList.get(position);
        if (data.AuditState == 1) {//审核通过
            Intent intent = new Intent(getActivity(), PostDetailWebActivity.class);
            intent.putExtra("postId", data.PostID);
            startActivityForResult(intent, 52);//进入帖子的详情页
        } else if (data.AuditState == 2) {//未通过的情况下就无法进入此贴的详情界面
            Utils.showTopToast(getActivity(), "审核未通过");
        } else {//审核中
            Utils.showTopToast(getActivity(), "正在审核中...");
        }
    }

    /**
     * @param isRefresh  是否刷新数据
     * @param isLoadMore 是否加载更多
     */
    public void loadPosts(final boolean isRefresh, boolean isLoadMore) {
        // For load-more, a request already in flight makes this call return at once; otherwise the
        // footer animation starts and nextUrl replaces the first-page address.
        String url = buildUrl();
        if (isLoadMore) {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = nextUrl;
        }
        // The requested URL is also the cache key, so each page is cached separately.
        final String cacheKey = url;
        VolleyUtil.getQueue(getActivity()).add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (isLoadMore) {
                    isLoadingMore = false;
                }
                showPostList(jsonObject.toString(), isRefresh, isLoadMore);
                CacheUtil.saveCacheInfo(getActivity(), cacheKey, jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isLoadMore) {
                    isLoadingMore = false;
                }
                // On failure the cached copy for the same URL is shown; with no cache, a pending
                // load-more only stops its footer animation, and only while the view exists.
                String cache = CacheUtil.readCacheInfo(getActivity(), cacheKey);
                if (!TextUtils.isEmpty(cache)) {
                    showPostList(cache, isRefresh, isLoadMore);
                } else if (isLoadMore && viewCreated) {
                    adapter.stopFooterAnim();
                }
            }
        }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Neither flag is set, so showPostList takes its first-load branch and creates the
        // adapter.
        loadPosts(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 55 from the detail screen opened with code 52 refreshes the first page.
        if (requestCode == 52 && resultCode == 55) {
            loadPosts(true, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tabIndex = getArguments().getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rv_empty, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    /**
     * Holds the fragment weakly and ignores messages once it is gone or its view is destroyed.
     * Message 14 starts a load-more when nextUrl is set, or otherwise shows a no-more-data toast.
     */
    private static class MoreDataHandler extends Handler {
        private WeakReference<NoteItemFragment> fragmentRef;

        public MoreDataHandler(NoteItemFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteItemFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.viewCreated) {
                return;
            }
            if (msg.what == 14) {
                if (!TextUtils.isEmpty(fragment.nextUrl)) {
                    fragment.loadPosts(false, true);
                } else {
                    Utils.showToast(fragment.getActivity(), "没有更多数据了");
                }
            }
        }
    }

    /**
     * 加载更多
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only when scrolling stops and pages remain; with 10 items, message 14 is sent
            // once position 9 is fully visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLastPage) {
                LinearLayoutManager llm = (LinearLayoutManager) rvFrv.getLayoutManager();
                int lastVisibleItem = llm.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem == adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }

    private class ItemAllListener implements OnRvItemAllListener {

        @Override
        public void onItemClick(View view, int position) {//点击帖子
            openPost(position);
        }

        @Override
        public void onInnerMsgClick(int position) {
            openPost(position);
        }

        @Override
        public void onInnerViewClick(int position) {
            PostTypeInfo.Data postData = postList.get(position);
            Utils.toTaPageActivity(getActivity(), postData.UserType, postData.UserID);
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean isHasZan) {
            // A user who is not logged in gets a login prompt; a like on a post whose AuditState
            // is not 1 is refused with a toast before the adapter changes the like state.
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
            } else {
                PostTypeInfo.Data postData = postList.get(position);
                if (postData.AuditState != 1) {//非审核通过状态
                    Utils.showToast(getActivity(), "正在审核中...");
                    return;
                }
                adapter.refreshZan(position, isHasZan);
            }
        }

        @Override
        public void onFooterClick() {
            // Tapping the footer takes the same path as scrolling to the end, including the
            // next-page check.
            handler.sendEmptyMessage(14);
        }
    }

    private class ImageClickListener implements RvTypePostAdapter.OnRvImgClickListener {

        @Override
        public void onItemClick(String s) {
            // The tapped image's string is passed to a dialog shown on the child fragment manager.
            ImageDialogFragment fragment = ImageDialogFragment.newInstance(s);
            fragment.show(getChildFragmentManager(), "dialog_vs_iv");
        }
    }
}
