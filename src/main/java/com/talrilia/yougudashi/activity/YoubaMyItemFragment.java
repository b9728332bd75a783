/*
 * Shows one tab of the user's own content, posts for index 0 or replies for index 1, in a
 * swipe-refreshable list with paging. loadData fetches a page with Volley, caches the response
 * under its URL, and falls back to that cache on a network error. parseData turns the JSON into a
 * new adapter, a replaced list or an appended page, depending on its two flags. A handler held
 * through a weak reference stops the refresh spinner (message 12) and starts the next page
 * (message 14); both the scroll listener and the footer click trigger message 14. nextUrl,
 * noMoreData and isLoadingMore carry the paging state between these calls.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.android.volley.RequestQueue;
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
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：显示个人中心我的发帖和回复界面中的内容
 */
public class YoubaMyItemFragment extends Fragment {
    @Bind(R.id.swLayout_dis)
    SwipeRefreshLayout swLayoutDis;
    @Bind(R.id.rv_dis)
    RecyclerView rvDis;
    @Bind(R.id.tv_my_empty)
    TextView tvEmpty;
    /**
     * Replaced rather than filled whenever a first load or refresh is parsed; item clicks index
     * into it by adapter position.
     */
    private List<ZhuPostInfo.Data> postList=new ArrayList<>();
    private List<ReplyPostAnsInfo.Data> replyList=new ArrayList<>();
    private RvZtPostAdapter postAdapter;
    private RvReplyPostAdapter replyAdapter;
    /**
     * Created in initViews, so no request may be sent before onActivityCreated.
     */
    private FragmentHandler handler ;
    /**
     * Set from whether the parsed next-page URL is empty; the scroll listener stops paging while
     * it is true.
     */
    private boolean noMoreData; //是否获取不到更多数据了
    /**
     * Null until the first parse; an empty value means the server returned no further page.
     */
    private String nextUrl; //下一次刷新的链接
    /**
     * Drops a second load-more request while one is in flight; both response callbacks clear it.
     */
    private boolean isLoadingMore;
    /**
     * 0 selects posts and 1 selects replies, read from the fmindex argument.
     */
    private int tabIndex=0;
    /**
     * The weak reference lets a pending message run without keeping a closed fragment alive; a
     * null fragment or a destroyed view turns the message into a no-op.
     */
    private static class FragmentHandler extends Handler{
        private WeakReference<YoubaMyItemFragment> fragmentRef;
        public FragmentHandler(YoubaMyItemFragment ragment){
            fragmentRef=new WeakReference<>(ragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YoubaMyItemFragment fragment=fragmentRef.get();
            if(fragment==null||fragment.swLayoutDis==null)
                return;
            switch (msg.what){
                case 12: //加载完成
                    fragment.swLayoutDis.setRefreshing(false);
                    break;
                case 14: //加载更多
                    // An empty next URL means the last page is already shown, so the user gets a
                    // no-more-data toast instead.
                    if(!TextUtils.isEmpty(fragment.nextUrl))
                        fragment.loadData(false,true);
                    else
                        Utils.showToast(fragment.getActivity(),"没有更多数据了");
                    break;
            }
        }
    }
    public static YoubaMyItemFragment newInstance(int index){ //newInstance构造法
        Bundle args=new Bundle();
        // The index travels in the arguments bundle, so it is restored when the system recreates
        // the fragment.
        args.putInt("fmindex",index);
        YoubaMyItemFragment fragment=new YoubaMyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        tabIndex=args.getInt("fmindex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_dis,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are configured here, before onStart issues the first request.
        initViews();
    }
    private void initViews(){  //初始化视图
        handler=new FragmentHandler(this);
        swLayoutDis.setColorSchemeResources(R.color.blue, R.color.green);
        swLayoutDis.setOnRefreshListener(new RefreshListener());
        // The spinner shows at once and is stopped by message 12 after the first parse or failure.
        swLayoutDis.setRefreshing(true);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        DividerCustom divider=new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL,
                10, R.color.white_dim);

        rvDis.setHasFixedSize(true);
        rvDis.setLayoutManager(manager);
        rvDis.setFocusable(false);
        rvDis.addItemDecoration(divider);
    }
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // A pull-down reloads page one into the existing adapter.
            loadData(true,false);
        }
    }
    /**
     * refresh swaps the list in the existing adapter, loadMore appends the next page, and both
     * false builds a new adapter. Load more uses the adapter built by the initial load; a refresh
     * before it exists builds one as the initial load does.
     */
    public void loadData(final boolean refresh, final boolean loadMore){
        // url is page one for a first load or a refresh, or the server-given next page for load
        // more.
        String url;
        if(loadMore){  //是否加载更多
            if(isLoadingMore)
                return;
            isLoadingMore=true;
            // Load more uses the matching adapter directly; its triggers, the scroll listener and
            // the footer, exist only after a first load has built that adapter.
            if(tabIndex==0)
                postAdapter.startFooterAnim();
            else
                replyAdapter.startFooterAnim();
            url=nextUrl;
        }else{  //刷新数据
            url=buildUrl();
        }
        //构造缓存标记
        final String cacheKey=url;
        // The URL doubles as the cache key, so each page is cached and read back separately.
        JsonObjectRequest request=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared first in both callbacks, so another page can be requested once this one
                // ends, whatever the outcome.
                if(loadMore)
                    isLoadingMore=false;
                handleJson(response);
                //将数据写入本地缓存
                CacheUtil.saveCacheInfo(getActivity(),cacheKey,response.toString());
            }
            public void handleJson(JSONObject response){
                //这里在onResponse()回调里面执行的，可以直接操作UI
                parseData(response.toString(),refresh,loadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadMore)
                    isLoadingMore=false;
                // A detached fragment has no context for the toast or the cache, so nothing more
                // is done.
                if(getActivity()==null)
                    return;
                // This stops the spinner even when cached data is parsed next; parseData then
                // sends the same message again.
                handler.sendEmptyMessage(12);
                Toast.makeText(getActivity(),"网络连接异常",Toast.LENGTH_SHORT).show();
                //读取本地缓存
                String json=CacheUtil.readCacheInfo(getActivity(), cacheKey);
                // With cached data the list is built as if the network call had succeeded; without
                // it, only a pending load-more footer animation is stopped.
                if (!TextUtils.isEmpty(json))
                    parseData(json,refresh,loadMore);
                else if(loadMore){
                    if(tabIndex==0)
                        postAdapter.stopFooterAnim();
                    else
                        replyAdapter.stopFooterAnim();
                }
            }
        });
        RequestQueue queue=VolleyUtil.getQueue(getActivity());
        queue.add(request);
    }
    private void parseData(String json,boolean refresh,boolean loadMore){
        // Responses can arrive after onDestroyView has nulled the bound views; parsing is then
        // skipped.
        if(swLayoutDis==null) //视图已销毁
            return;
        Gson mapper=new Gson();
        if(tabIndex==0){
            ZhuPostInfo info=mapper.fromJson(json,ZhuPostInfo.class);
            // The server's next-page URL drives all paging. For example, an empty url sets
            // noMoreData, so scrolling to the end sends no message 14.
            nextUrl=info.url;
            noMoreData=TextUtils.isEmpty(nextUrl);

            // A refresh needs an existing adapter; a refresh before the first load falls through
            // to the first-load branch and builds one.
            if(refresh&&postAdapter!=null){ //刷新数据
                postList=info.data;
                // An empty page hides the list and shows the empty-state text; any item reverses
                // that.
                if(postList.size()<1){
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvDis.setVisibility(View.GONE);
                }
                else {
                    tvEmpty.setVisibility(View.GONE);
                    rvDis.setVisibility(View.VISIBLE);
                }
                postAdapter.isGetAllDataOver(noMoreData);
                postAdapter.updateList(postList);
            }
            else{
                // Load more appends to the adapter and returns before message 12, since paging
                // shows a footer animation instead of the refresh spinner.
                if(loadMore){ //加载更多
                    List<ZhuPostInfo.Data> lst=info.data;
                    postAdapter.isGetAllDataOver(noMoreData);
                    postAdapter.addFooterList(lst);
                    postAdapter.stopFooterAnim();
                    return;
                }
                else{ //初次加载数据
                    postList=info.data;
                    if(postList.size()<1){
                        tvEmpty.setVisibility(View.VISIBLE);
                        rvDis.setVisibility(View.GONE);
                    }
                    else {
                        tvEmpty.setVisibility(View.GONE);
                        rvDis.setVisibility(View.VISIBLE);
                    }
                    // Each first load, including the one from every onStart, builds a fresh
                    // adapter and adds a scroll listener to the list.
                    postAdapter=new RvZtPostAdapter(getActivity(),postList,true);
                    postAdapter.isGetAllDataOver(noMoreData);
                    postAdapter.setOnRvItemAllListener(new ItemListener());
                    postAdapter.setOnRvImgClicListener(new PostImgClickListener());
                    rvDis.setAdapter(postAdapter);
                    rvDis.addOnScrollListener(new ScrollListener());
                }
            }
        }
        else{ //获取我的回复
            ReplyPostAnsInfo info=mapper.fromJson(json,ReplyPostAnsInfo.class);
            nextUrl=info.url;
            noMoreData=TextUtils.isEmpty(nextUrl);

            // The replies tab mirrors the posts tab with its own list and adapter.
            if(refresh&&replyAdapter!=null) { //刷新数据
                replyList = info.data;
                if(replyList.size()<1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvDis.setVisibility(View.GONE);
                }
                else {
                    tvEmpty.setVisibility(View.GONE);
                    rvDis.setVisibility(View.VISIBLE);
                }
                replyAdapter.isGetAllDataOver(noMoreData);
                replyAdapter.updateList(replyList);
            }
            else {
                if(loadMore){ //加载更多数据
                    List<ReplyPostAnsInfo.Data> lst=info.data;
                    replyAdapter.isGetAllDataOver(noMoreData);
                    replyAdapter.addFooterList(lst);
                    replyAdapter.stopFooterAnim();
                    return;
                }
                else{  //初次加载数据
                    replyList=info.data;
                    if(replyList.size()<1) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        rvDis.setVisibility(View.GONE);
                    }
                    else {
                        tvEmpty.setVisibility(View.GONE);
                        rvDis.setVisibility(View.VISIBLE);
                    }
                    replyAdapter=new RvReplyPostAdapter(getActivity(),replyList,true);
                    replyAdapter.isGetAllDataOver(noMoreData);
                    replyAdapter.setOnRvItemAllListener(new ItemListener());
                    replyAdapter.setOnRvImgClickListener(new ReplyImgClickListener());
                    rvDis.setAdapter(replyAdapter);
                    rvDis.addOnScrollListener(new ScrollListener());
                }
            }
        }
        // Reached by first loads and refreshes only, since load more returns earlier.
        handler.sendEmptyMessage(12);
    }
    private String buildUrl(){  //构造请求url
        String url;
        // The stored user name fills both user id parameters.
        String uid= SPUtil.getString(getActivity(),"user_name");
        // Both tabs ask for page one here; later pages come from nextUrl.
        url="http://app.example:8080/cctv/AppInterface/GetMyPost?"+"UserID="+uid+"&HUserID="+uid+"&AuditResult=-2&pagenum=1";
        // Index 1 swaps in the replies endpoint with the same parameters.
        if(tabIndex==1)
            url="http://app.example:8080/cctv/AppInterface/GetMyReplyPost?"+"UserID="+uid+"&HUserID="+uid+"&AuditResult=-2&pagenum=1";
        return url;
    }
    private class ScrollListener extends RecyclerView.OnScrollListener{ //recycleView的滑动监听(用以加载更多功能实现)
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging is checked only when scrolling stops and more data exists.
            if(newState==RecyclerView.SCROLL_STATE_IDLE&&!noMoreData){
                int lastVisibleItem = ((LinearLayoutManager) rvDis.
                        getLayoutManager()).findLastCompletelyVisibleItemPosition();

                boolean go=false;
                if(tabIndex==0){
                    // The end counts as reached when the last row is fully visible. Example: with
                    // 11 items, position 10 fully on screen sends message 14.
                    go=postAdapter!=null&&
                            lastVisibleItem==postAdapter.getItemCount()-1;
                }
                else{
                    go=replyAdapter!=null&&
                            lastVisibleItem==replyAdapter.getItemCount()-1;
                }

                if(go)
                    handler.sendEmptyMessage(14);
            }
        }
    }
    private class ItemListener implements OnRvItemAllListener{
        @Override
        public void onItemClick(View view, int position) {
            openDetail(position);
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean checkState) {
            // A like only updates entries whose AuditState is 1; other entries are left unchanged.
            if(tabIndex==0){
                ZhuPostInfo.Data data=postList.get(position);
                if(data.AuditState==1)
                    postAdapter.refreshZan(position,checkState);
            }
            else{
                ReplyPostAnsInfo.Data data=replyList.get(position);
                if(data.AuditState==1)
                    replyAdapter.refreshZan(position,checkState);
            }
        }
        @Override
        public void onInnerViewClick(int position) { //个人中心我的回复界面个人信息点击监听
            // Author taps only apply to the replies tab.
            if(tabIndex==0)
                return;
            ReplyPostAnsInfo.Data data=replyList.get(position);
            Utils.toTaPageActivity(getActivity(),data.UserType, data.UserID);
        }
        @Override
        public void onInnerMsgClick(int position) {
            openDetail(position);
        }
        @Override
        public void onFooterClick() {
            // Tapping the footer follows the same path as scrolling to the end.
            handler.sendEmptyMessage(14);
        }
    }
    private void openDetail(int position){ //打开帖子的详情界面
        Intent intent=new Intent(getActivity(), PostDetailWebActivity.class);
        String info;
        if(tabIndex==0){
            ZhuPostInfo.Data data=postList.get(position);
            // AuditState 1 opens the detail page with the PostID; 2 shows a rejection toast, and
            // any other value shows an in-review toast.
            if(data.AuditState==1){
                info=data.PostID;
                intent.putExtra("postId",info);
                startActivity(intent);
            }
            else if(data.AuditState==2)
                Utils.showTopToast(getActivity(),"审核未通过");
            else
                Utils.showTopToast(getActivity(),"正在审核中...");
        }
        else{
            ReplyPostAnsInfo.Data data=replyList.get(position);
            if(data.AuditState==1){
                info=data.PostID;
                intent.putExtra("postId",info);
                startActivity(intent);
            }
            else if(data.AuditState==2)
                Utils.showTopToast(getActivity(),"审核未通过");
            else
                Utils.showTopToast(getActivity(),"正在审核中...");
        }
    }
    private class ReplyImgClickListener implements RvReplyPostAdapter.OnRvImgClickListener{
        @Override
        public void onItemClick(String imgUrl) {
            ImageDialogFragment dialogFragment=ImageDialogFragment.newInstance(imgUrl);
            // The dialog is hosted by the activity's fragment manager under its own tag.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            dialogFragment.show(manager,"dg_my_reply_iv");
        }
    }
    private class PostImgClickListener implements RvZtPostAdapter.OnRvImgClickListener{
        @Override
        public void onItemClick(String imgUrl) {
            ImageDialogFragment dialogFragment=ImageDialogFragment.newInstance(imgUrl);
            FragmentManager manager=getActivity().getSupportFragmentManager();
            dialogFragment.show(manager,"dg_my_post_iv");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start issues a first-load request for page one.
        loadData(false,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which handleMessage and parseData test before touching
        // views.
        ButterKnife.unbind(this);
    }
}
