/*
 * Shows one teacher's list of idea items in a pull-to-refresh RecyclerView, fetched page by page
 * through Volley and filtered by the stored user type and role. After onActivityCreated runs
 * initView, requestData fetches the first page, and handleResponse parses the JSON, filters it and
 * then builds the adapter, replaces its list or appends a page. Pull-to-refresh, a result from the
 * buy screen and a restart with a pending refresh all reload page one. Scrolling to the end or
 * tapping the footer sends message 11 to FragmentHandler, which loads nextUrl; isViewActive gates
 * the callbacks that touch views.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveIdeaAdapter;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveItemIdeaFragment extends BaseFragment {

    @Bind(R.id.tv_sr_empty)
    TextView tvSrEmpty;
    @Bind(R.id.rv_sr)
    RecyclerView rvSr;
    @Bind(R.id.srl_sr)
    SwipeRefreshLayout srlSr;

    /**
     * Items currently shown; replaced wholesale on a full load and indexed by the item click
     * listener.
     */
    private List<LiveIdeaInfo.Data> ideaList = new ArrayList<>();
    private RvLiveIdeaAdapter adapter;
    //标志fragment的视图当前是否可用
    private boolean isViewActive = false;
    private FragmentHandler handler;
    private String teacherId;
    /**
     * True when the last response carried no next-page URL; it stops the scroll listener from
     * asking for more.
     */
    private boolean noMoreData;
    /**
     * Next-page URL from the last response, used as-is by a footer load; empty or null means there
     * are no more pages.
     */
    private String nextUrl;

    private String userName;
    /**
     * User type and role are read from preferences in initView, and handleResponse uses them to
     * filter items.
     */
    private int userType;
    private int userRole;

    /**
     * Stores teacherId in the arguments so that onCreate can read it back, including when the
     * fragment is re-created.
     */
    public static LiveItemIdeaFragment newInstance(String teacherId) {
        Bundle bundle = new Bundle();
        bundle.putString("teacherId", teacherId);

        LiveItemIdeaFragment fragment = new LiveItemIdeaFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initView() {
        // These preferences must be loaded before the first requestData call, which puts userName
        // into the first-page URL.
        userName = SPUtil.getString(getActivity(),"user_name");
        userType = SPUtil.getInt(getActivity(),"user_type");
        userRole = SPUtil.getInt(getActivity(),"user_role");
        //设置下拉刷新框的颜色
        srlSr.setColorSchemeResources(R.color.blue, R.color.green);
        //设置下拉刷新框监听事件
        srlSr.setOnRefreshListener(new SwipeRefreshListener());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Vertical divider with a spacing value of 10 between rows, drawn in the white_dim color.
        DividerCustom decoration = new DividerCustom(getActivity(),
                LinearLayoutManager.VERTICAL,
                10,
                R.color.white_dim);
        rvSr.setLayoutManager(layoutManager);
        rvSr.setHasFixedSize(true);
        rvSr.setFocusable(false);
        rvSr.addItemDecoration(decoration);

        // Created here, so initView must run before any request whose callbacks post messages to
        // the handler.
        handler = new FragmentHandler(this);
    }

    /**
     * Routes one page of JSON: clearData with an existing adapter replaces the list, showFooter
     * appends to the adapter, and otherwise a fresh adapter is built. It returns early once the
     * view is destroyed, because the bound views are null then.
     */
    private void handleResponse(String response, boolean clearData, boolean showFooter) {
        if(!isViewActive){
            return ;
        }
        Gson gson = new Gson();
        LiveIdeaInfo info = gson.fromJson(response, LiveIdeaInfo.class);
        nextUrl = info.url;
        // No next URL means no further pages; the adapter is told this so it can show the end
        // state.
        noMoreData = TextUtils.isEmpty(nextUrl);
        List<LiveIdeaInfo.Data> tmpList = new ArrayList<>();
        // Types 2 and above see every item. Lower types keep only items whose Permission is empty
        // or contains the role as text; for example, role 3 keeps Permission "1,3" and drops
        // "1,2".
        if(userType>=2){
            tmpList = info.data;
        }else{
            //只保留无权限限制或当前角色有权限的条目
            for (int i = 0; i < info.data.size(); i++) {
                String permission = info.data.get(i).Permission;
                if(TextUtils.isEmpty(permission) || permission.contains(String.valueOf(userRole))){
                    tmpList.add(info.data.get(i));
                }
            }
        }

        // A refresh made before any adapter exists falls through to the build branch below.
        if (clearData && adapter != null) {
            ideaList = tmpList;
            if(ideaList.size()<=0){
                tvSrEmpty.setVisibility(View.VISIBLE);
                rvSr.setVisibility(View.GONE);
            }else{
                tvSrEmpty.setVisibility(View.GONE);
                rvSr.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(ideaList);
        } else {
            // Appending returns before message 12 and leaves the refresh spinner alone; the footer
            // animation is stopped instead.
            if (showFooter) {
                adapter.isGetAllDataOver(noMoreData);
                adapter.addFooterList(tmpList);
                adapter.stopFooterAnim();
                return;
            } else {
                ideaList = tmpList;
                if(ideaList.size()<=0){
                    tvSrEmpty.setVisibility(View.VISIBLE);
                    rvSr.setVisibility(View.GONE);
                }else{
                    tvSrEmpty.setVisibility(View.GONE);
                    rvSr.setVisibility(View.VISIBLE);
                }
                // A new adapter also gets the click listener and a load-more scroll listener. This
                // branch runs for the first page and for a refresh made before an adapter exists.
                adapter = new RvLiveIdeaAdapter(getActivity(), ideaList);
                adapter.isGetAllDataOver(noMoreData);
                adapter.setOnRvItemAllListener(new ItemClickListener());
                rvSr.setAdapter(adapter);
                rvSr.addOnScrollListener(new LoadMoreScrollListener());
            }
        }
        // Message 12 makes the handler clear the refresh spinner.
        handler.sendEmptyMessage(12);
    }

    /**
     * Fetches page one when showFooter is false, or the page at nextUrl when it is true, which
     * needs an existing adapter for the footer animation. Successful responses are cached under
     * their URL, and on error the cached copy for the same URL is handled instead.
     */
    private void requestData(final boolean clearData, final boolean showFooter) {
        String url;
        if (showFooter) {
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            url = "http://api.example:8080/cctv/AppInterface/GetHomeAppHotTip?UserID=" + userName
                    + "&HUserID=" + teacherId + "&pagenum=1";
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        // The URL doubles as the cache key, so each page is cached separately.
        final String cacheKey = url;
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonResponse) {
                        handleResponse(jsonResponse.toString(), clearData, showFooter);
                        // The cache is written after handling, so it holds the latest raw response
                        // for the next failure.
                        CacheUtil.saveCacheInfo(getActivity(),cacheKey,jsonResponse.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //读缓存数据
                String cacheResult = CacheUtil.readCacheInfo(getActivity(),cacheKey);
                // With no cached copy, only the spinners are stopped, and only while the view
                // still exists.
                if(!TextUtils.isEmpty(cacheResult)){
                    handleResponse(cacheResult,clearData,showFooter);
                }else if(isViewActive){
                    if(showFooter){
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(12);
                }
            }
        });
        // The tag lets onStop cancel all of this fragment's pending requests at once.
        request.setTag("LiveItemIdeaFragment");
        queue.add(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Both flags are false, so the response builds the adapter.
        requestData(false, false);
    }

    //从购买页返回后刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Items open IdeaBuyActivity with request code 53. A result code of 53 from it reloads
        // page one and replaces the list.
        if(requestCode == 53 && resultCode == 53){
            requestData(true,false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // teacherId comes from newInstance and goes into every first-page URL.
        teacherId = getArguments().getString("teacherId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_srl_rv, null);
        ButterKnife.bind(this, view);
        // Set only after binding, so callbacks touch views only once they exist.
        isViewActive = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so late responses and handler messages stop touching views
        // that are about to be nulled.
        isViewActive = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request tagged by requestData, including a refresh in flight, which leaves
        // the spinner showing.
        VolleyUtil.cancelGetRequest("LiveItemIdeaFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 停止时被取消的刷新请求在返回界面时重新发起
        if (srlSr.isRefreshing()) {
            requestData(true, false);
        }
    }

    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull reloads page one and replaces the list.
            requestData(true, false);
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only when scrolling stops, so a load is considered once per gesture, not on
            // every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!noMoreData && adapter != null && isViewActive) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvSr.getLayoutManager();
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Example: with 11 items the last index is 10. When item 10 is fully visible,
                    // message 11 asks the handler to load the next page.
                    if (lastPosition == adapter.getItemCount() - 1) {
                        //传递数据更新UI，防止内存泄露
                        handler.sendEmptyMessage(11);
                    }
                }
            }
        }
    }

    /**
     * Static and holding the fragment only weakly, so queued messages don't keep the fragment
     * alive. Each message is dropped if the fragment is gone or its view is destroyed.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<LiveItemIdeaFragment> fragmentRef;

        public FragmentHandler(LiveItemIdeaFragment mainFragment) {
            fragmentRef = new WeakReference<LiveItemIdeaFragment>(mainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveItemIdeaFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isViewActive) {
                return;
            }
            switch (msg.what) {
                case 12:
                    fragment.srlSr.setRefreshing(false);
                    break;
                case 11:
                    // nextUrl is checked again here because the footer-click path does not consult
                    // noMoreData.
                    if(!TextUtils.isEmpty(fragment.nextUrl)){
                        fragment.requestData(false,true);
                    }else{
                        Utils.showToast(fragment.getActivity(),"没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int pos) {
            // pos indexes ideaList, so this relies on the adapter's positions matching that list.
            LiveIdeaInfo.Data data = ideaList.get(pos);
            String userName = SPUtil.getString(getActivity(), "user_name");
            Intent intent = new Intent(getActivity(), IdeaBuyActivity.class);
            // The whole item goes in as an extra, so LiveIdeaInfo.Data must be Serializable or
            // Parcelable.
            intent.putExtra("data", data);
            startActivityForResult(intent,53);
        }

        @Override
        public void onFooterClick() {
            // Tapping the footer takes the same load-more path as scrolling to the end.
            handler.sendEmptyMessage(11);
        }
    }
}
