/*
 * Shows a screen built from three server-fed parts: a horizontal row of recommended teachers, a
 * rotating one-line post title, and a paged list of circle entries filtered by the stored user
 * role. Each part has a request method that fetches JSON with Volley and a show method that parses
 * it with Gson. On first load the show method builds the adapter or switcher; on pull-to-refresh
 * it updates the existing one. UiHandler runs title rotation, load-more and hiding the refresh
 * spinner. viewReady is checked by each show method, so responses that arrive after onDestroyView
 * are dropped.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyNearAdapter;
import com.talrilia.yougudashi.adapter.YbMasterRecoAdapter;
import com.talrilia.yougudashi.bean.MasterTeleRecoData;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearFragment extends BaseFragment {
    /**
     * Message codes for UiHandler: switch the shown title, fetch the next list page, stop the
     * refresh spinner.
     */
    private static final int TITLE_SWITCH = 5;
    private static final int LOAD_MORE=13;
    private static final int HIDE_REFRESH=12;

    @Bind(R.id.rv_nr_master)
    RecyclerView rvNrMaster;
    @Bind(R.id.ts_nr)
    TextSwitcher tsNr;
    @Bind(R.id.rv_nr)
    RecyclerView rvNr;
    @Bind(R.id.tv_nr_empty)
    TextView tvNrEmpty;
    @Bind(R.id.tv_nr_look)
    TextView tvNrLook;
    @Bind(R.id.srl_nr)
    SwipeRefreshLayout srlNr;

    /**
     * Position in titles of the title now shown. PostClickListener reads the post at this same
     * position, which works because titles is filled in postList order.
     */
    private int titleIndex=0;
    private String[] titles;
    private TitleRotator titleSwitchTask;
    private UiHandler handler;

    /**
     * Rows given to MyNearAdapter; onInnerViewClick looks up the clicked row here by adapter
     * position.
     */
    private List<NearListBean.Data> nearList=new ArrayList<>();
    private MyNearAdapter nearAdapter;
    private boolean viewReady=false;//Fragment的View是否创建完毕
    /**
     * Next-page URL taken from the last list response. When it is empty, there are no more pages;
     * load-more requests this URL as it is.
     */
    private String url;

    private String userName;
    /**
     * userType below 2 requests titles once at creation and filters the list by userRole. userType
     * 2 requests titles on every onStart. userType 2 or above shows the list unfiltered.
     */
    private int userType;
    private int userRole;
    private List<MasterTeleRecoData.Data> masterList;
    private YbMasterRecoAdapter masterAdapter;
    private boolean noMoreData;

    public static NearFragment newInstance(){
        NearFragment fragment=new NearFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewReady becomes true only after ButterKnife has filled the view fields, so the show
        // methods never touch unbound views.
        View view=inflater.inflate(R.layout.fragment_near,null);
        ButterKnife.bind(this,view);
        viewReady=true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The first loads pass isRefresh false, so each show method builds its adapter or
        // switcher. The spinner started in initViews keeps turning until the list load sends
        // HIDE_REFRESH.
        requestMasters(false);
        requestNearList(false,false);

        // userType 2 is left out here because onStart requests the titles for that type.
        if (userType<2){
            requestPostTitles(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Order matters. viewReady goes false first so that late responses skip the UI. Pending
        // rotation and handler messages are removed before the handler is dropped. titles is reset
        // so a recreated view does not restart rotation in onResume before new titles arrive.
        viewReady=false;
        VolleyUtil.cancelGetRequest("NearFragment");
        handler.removeCallbacksAndMessages(null);
        handler =null;
        titleIndex=0;
        titles=null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so for userType 2 the titles are fetched again each time the
        // fragment becomes visible.
        if (userType==2){
            requestPostTitles(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation restarts only once titles exist. Removing the task first keeps a single copy
        // queued, and the first switch comes after 6000 ms.
        if (titles!=null){
            handler.removeCallbacks(titleSwitchTask);
            handler.postDelayed(titleSwitchTask,6000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops rotation while hidden; onResume queues it again.
        handler.removeCallbacks(titleSwitchTask);
    }

    private void initViews(){
        // Read before any request, because the request URLs and the role filter use these values.
        userName=SPUtil.getString(getActivity(),"user_name");
        userType=SPUtil.getInt(getActivity(),"user_type");
        userRole=SPUtil.getInt(getActivity(),"user_role");

        //让SwipeRefreshLayout一开始就处于刷新状态
        srlNr.setColorSchemeResources(R.color.blue,R.color.green);
        srlNr.setOnRefreshListener(new RefreshListener());
        // Starts the spinner at once, so it shows during the first loads.
        srlNr.setRefreshing(true);

        //设置圈子列表
        DividerSimple decoration=new DividerSimple(getActivity());
        LinearLayoutManager nearLayoutManager=new LinearLayoutManager(getActivity());
        rvNr.setLayoutManager(nearLayoutManager);
        rvNr.addItemDecoration(decoration);
        rvNr.setHasFixedSize(false);
        rvNr.setFocusable(false);

        //初始化主线程消息接收者
        handler=new UiHandler(this);
    }

    /****
     * 获取帖子标题列表
     * @param isRefresh 是不是下拉刷新
     */
    private void requestPostTitles(final boolean isRefresh){
        final String url="http://app.backend.example:8080/cctv/apppost/GetPostByType?UserID="+Uri.encode(userName)+"&ptid=-1&issort=1&pagenum=1";
        JsonObjectRequest postRequest=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response can arrive after the fragment is detached; with no activity there is
                // no Context for caching or toasts.
                if (getActivity()==null){
                    return;
                }
                // The raw response is saved under the request URL, so a later network failure can
                // replay it.
                showPostTitles(response.toString(),isRefresh);
                CacheUtil.saveCacheInfo(getActivity(),url,response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(),"网络连接异常",Toast.LENGTH_SHORT).show();
                // On a network error, the last cached titles for the same URL are shown instead.
                // Nothing is shown if none were cached.
                String cacheString=CacheUtil.readCacheInfo(getActivity(),url);
                if (!TextUtils.isEmpty(cacheString)){
                    showPostTitles(cacheString,isRefresh);
                }
            }
        });
        RequestQueue requestQueue= VolleyUtil.getQueue(getActivity());
        postRequest.setTag(this.getTag());
        requestQueue.add(postRequest);
    }

    /****
     * 根据Json字符串显示数据
     * @param json 帖子列表的Json字符串
     * @param isRefresh 是否下拉刷新
     */
    private void showPostTitles(String json,boolean isRefresh){
        // Responses that arrive after the view is destroyed are ignored.
        if (!viewReady){
            return;
        }
        // Stops the running rotation before titles is replaced, so two rotations never run at
        // once.
        if (titles!=null){
            handler.removeCallbacks(titleSwitchTask);
        }
        com.google.gson.Gson mapper=new com.google.gson.Gson();
        PostTypeInfo postTypeInfo=mapper.fromJson(json,PostTypeInfo.class);
        List<PostTypeInfo.Data> postList=postTypeInfo.data;
        // Example: three posts give titles of length 3 and show the first post's title.
        if (postList.size()>0){
            int size=postList.size();
            titles=new String[size];
            for (int i=0;i<size;i++){
                PostTypeInfo.Data data=postList.get(i);
                titles[i]=data.PostTitle;
            }
            titleIndex=0;

            tsNr.setOnClickListener(new PostClickListener(postList));

            // On first load the switcher gets a new factory and slide animations. On refresh these
            // are kept and only the text and click target change. removeAllViews comes first
            // because setFactory adds two child views on each call.
            if (!isRefresh){
                Animation animIn= AnimationUtils.loadAnimation(getActivity(),R.anim.slide_in_from_bottom);
                Animation animOut= AnimationUtils.loadAnimation(getActivity(),R.anim.slide_out_from_top);

                tsNr.removeAllViews();
                tsNr.setFactory(new TextViewFactory());
                tsNr.setInAnimation(animIn);
                tsNr.setOutAnimation(animOut);
            }

            tsNr.setText(titles[titleIndex]);//第一次自动显示
            // A single Runnable is reused so that removeCallbacks always finds the queued copy.
            if (titleSwitchTask==null){
                titleSwitchTask=new TitleRotator();
            }
            // First switch after 5000 ms; TitleRotator then repeats at the same interval.
            handler.postDelayed(titleSwitchTask,5000);
        }else {
            if (!isRefresh){
                tsNr.removeAllViews();
                tsNr.setFactory(new TextViewFactory());
            }else {
                // A refresh that returns no posts also clears titleSwitchTask, so the next
                // non-empty response creates a new one.
                if (titles!=null){
                    handler.removeCallbacks(titleSwitchTask);
                    titleSwitchTask=null;
                }
                tsNr.removeAllViews();
                tsNr.setFactory(new TextViewFactory());
            }
        }
    }

    /****
     * 获取推荐老师
     * @param isRefresh 是否下拉刷新
     */
    private void requestMasters(final boolean isRefresh){
        final String masterUrl="http://app.backend.example:8080/cctv/AppPost/GetExpertRecommend";
        JsonObjectRequest request=new JsonObjectRequest(masterUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Errors are ignored, so the teacher row keeps what it showed before.
                showMasters(response.toString(),isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue queue=VolleyUtil.getQueue(getActivity());
        queue.add(request);
    }

    /*****
     * 解析显示MasterList数据
     * @param json 老师列表的Json字符串
     * @param isRefresh 是否下拉刷新
     */
    private void showMasters(String json,boolean isRefresh){
        if (!viewReady){
            return;
        }
        com.google.gson.Gson mapper=new com.google.gson.Gson();
        MasterTeleRecoData masterReco=mapper.fromJson(json,MasterTeleRecoData.class);
        masterList=masterReco.data;
        // A refresh reuses the adapter and stops the spinner. A first load builds the horizontal
        // row and adapter instead and leaves the spinner for the list load to stop.
        if (isRefresh){
            masterAdapter.updateList(masterList);

            handler.sendEmptyMessage(HIDE_REFRESH);
        }else {
            LinearLayoutManager manager=new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvNrMaster.setLayoutManager(manager);
            rvNrMaster.setHasFixedSize(true);
            rvNrMaster.setFocusable(false);
            masterAdapter=new YbMasterRecoAdapter(getActivity(),masterList);
            masterAdapter.setOnRvItemClickListener(new MasterItemClickListener());
            rvNrMaster.setAdapter(masterAdapter);
        }
    }

    /*****
     * 获取圈子列表
     * @param isRefresh 是不是下拉刷新
     * @param isLoadMore 是不是上拉加载
     */
    private void requestNearList(final boolean isRefresh, final boolean isLoadMore){
        String topListUrl;
        // Load-more requests the stored next-page URL and starts the footer animation. Any other
        // call asks for page 1 for this user.
        if (isLoadMore){
            topListUrl=url;
            nearAdapter.startFooterAnim();
        }else {
            topListUrl="http://app.backend.example:8080/cctv/CommDotCircle/GetCommList?UserID="
                    +userName+"&pagenum=1";
        }
        // Each page URL is its own cache key, so pages are cached separately.
        final String cacheKey=topListUrl;
        final RequestQueue queue= VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request=new JsonObjectRequest(topListUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showNearList(response.toString(),isRefresh,isLoadMore);
                        //缓存请求数据
                        CacheUtil.saveCacheInfo(getActivity(),cacheKey,response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, the cached copy of this page is shown if there is one. Without
                        // one, the footer animation is stopped and the spinner is hidden, so
                        // neither keeps spinning.
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                        String cacheString=CacheUtil.readCacheInfo(getActivity(),cacheKey);
                        if (!TextUtils.isEmpty(cacheString)){
                            showNearList(cacheString,isRefresh,isLoadMore);
                        }else {
                            if (isLoadMore){
                                nearAdapter.stopFooterAnim();
                            }
                            handler.sendEmptyMessage(HIDE_REFRESH);
                        }
                    }
                }
        );
        request.setTag("NearFragment");
        queue.add(request);
    }

    /*****
     * 显示服务器请求到的json数据
     * @param json 圈子列表的Json字符串
     * @param isRefresh 是否下拉刷新
     * @param isLoadMore 是否上拉加载
     */
    private void showNearList(String json, boolean isRefresh, boolean isLoadMore){
        if (!viewReady){
            return;
        }
        com.google.gson.Gson gson=new com.google.gson.Gson();
        NearListBean nearListBean=gson.fromJson(json,NearListBean.class);
        // An empty or missing url marks the last page. noMoreData passes this to the adapter so it
        // can show the end of the list.
        url=nearListBean.url;
        noMoreData=TextUtils.isEmpty(url);
        List<NearListBean.Data> dataList;
        // Lower user types keep only rows whose CommType contains the role as text. Example:
        // userRole 3 keeps CommType "1,3" and drops "1,2". Because this is a substring test,
        // userRole 1 also matches "12".
        if (userType>=2){
            dataList=nearListBean.data;
        }else {
            dataList=new ArrayList<>();
            for (NearListBean.Data data:nearListBean.data){
                String userRoleStr=data.CommType;
                if (!TextUtils.isEmpty(userRoleStr)&& userRoleStr.contains(String.valueOf(userRole))){
                    dataList.add(data);
                }
            }
        }

        // A refresh replaces the rows in the existing adapter and switches between the empty text
        // and the list.
        if (isRefresh){
            nearList =dataList;
            if (nearList.size()<1){
                tvNrEmpty.setVisibility(View.VISIBLE);
                rvNr.setVisibility(View.GONE);
            }else {
                tvNrEmpty.setVisibility(View.GONE);
                rvNr.setVisibility(View.VISIBLE);
            }
            nearAdapter.isGetAllDataOver(noMoreData);
            nearAdapter.updateList(nearList);
        }else if (isLoadMore){
            nearAdapter.isGetAllDataOver(noMoreData);
            nearAdapter.addFooterList(dataList);
            nearAdapter.stopFooterAnim();

            return;
        }else {
            nearList =dataList;
            if (nearList.size()<1){
                tvNrEmpty.setVisibility(View.VISIBLE);
                rvNr.setVisibility(View.GONE);
            }else {
                tvNrEmpty.setVisibility(View.GONE);
                rvNr.setVisibility(View.VISIBLE);
            }
            // The first load creates the adapter. Refresh and load-more later assume it exists.
            nearAdapter = new MyNearAdapter(getActivity(), nearList);
            nearAdapter.isGetAllDataOver(noMoreData);
            nearAdapter.setOnRvItemClickListener(new NearItemListener());
            rvNr.setAdapter(nearAdapter);
            //关闭列表的嵌套滑动
            rvNr.setNestedScrollingEnabled(false);
        }
        handler.sendEmptyMessage(HIDE_REFRESH);
    }

    //点击轮播标题打开帖子详情
    private class PostClickListener implements View.OnClickListener{
        List<PostTypeInfo.Data> postList;
        public PostClickListener(List<PostTypeInfo.Data> postList){
            this.postList=postList;
        }

        @Override
        public void onClick(View v) {
            // titleIndex is the title shown right now, so the post matching the visible text is
            // opened.
            PostTypeInfo.Data data=postList.get(titleIndex);
            Intent intent=new Intent(getActivity(),PostDetailWebActivity.class);
            intent.putExtra("postId",data.PostID);
            startActivity(intent);
        }
    }

    //推荐老师点击事件监听
    private class MasterItemClickListener implements OnRvItemOneClickListener{

        @Override
        public void onItemClick(int position) {
            // position indexes masterList, the list the adapter was built or last updated with.
            MasterTeleRecoData.Data data=masterList.get(position);
            Intent intent=new Intent(getActivity(),TeacherPageActivity.class);
            intent.putExtra("name",data.TrueName);
            intent.putExtra("desc",data.UserDesc);
            intent.putExtra("type",data.UserType);
            intent.putExtra("imageUrl",data.UserImage);
            intent.putExtra("userId",data.UserID);
            startActivity(intent);
        }
    }

    /********
     * 圈子列表点击事件监听和加载更多
     */
    private class NearItemListener implements OnRvItemThreeListener{

        @Override
        public void onItemClick(View view, int position){}

        @Override
        public void onInnerViewClick(int position){
            // The user must be logged in and have a bound phone before any row opens; each failed
            // check shows its own prompt and stops.
            boolean isLogin=SPUtil.getBoolean(getActivity(),"user_is_login",false);
            if (!isLogin){
                Utils.showLoginSnackBar(getActivity());
                return;
            }

            boolean hasPhone=SPUtil.getBoolean(getActivity(),"user_has_phone",false);
            if (!hasPhone){
                Utils.showBindPhoneDialog(getActivity());
                return;
            }

            NearListBean.Data clickData=nearList.get(position);
            Intent intent=new Intent();
            // Main or purchased rows open the detail screen. Otherwise the row must be on sale and
            // have a free seat. Example: PartCountU 10 with PartSum 10 shows the full-seats toast;
            // PartCountU 9 opens the intro screen.
            if ( clickData.IsMain!=0 || clickData.PurID!=0 ){
                intent.setClass(getActivity(), NearDetailActivity.class);
            }else {
                if (clickData.IsSale==0){
                    Utils.showSimpleToast(getActivity(),R.layout.dialog_common);
                    return;
                }else if (clickData.PartCountU>=clickData.PartSum){
                    Toast.makeText(getActivity(),"席位已满，暂时无法加入",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    intent.setClass(getActivity(),NearIntroActivity.class);
                }
            }
            intent.putExtra("data",clickData);
            startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            // Goes through the handler, where the empty url check decides between a no-more-data
            // toast and a next-page request.
            handler.sendEmptyMessage(LOAD_MORE);
        }
    }

    //textSwitcher创建TextView显示的样式
    private class TextViewFactory implements ViewSwitcher.ViewFactory{

        @Override
        public View makeView() {
            // The TextSwitcher calls this for each of its two children: gray 14sp text on a single
            // line, cut with an ellipsis at the end.
            TextView titleTv=new TextView(getContext());
            titleTv.setTextColor(0xff666666);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            titleTv.setLines(1);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            return titleTv;
        }
    }

    private class TitleRotator implements Runnable{

        @Override
        public void run() {
            // Moves the index forward and wraps it. Example: with 3 titles, index 2 becomes 0. The
            // display change is sent as TITLE_SWITCH, and the task queues itself again every 5000
            // ms.
            int size=titles.length;
            if (size==0){
                titleIndex=0;
            }else {
                titleIndex=(titleIndex+1)%size;
            }

            handler.sendEmptyMessage(TITLE_SWITCH);
            handler.postDelayed(this,5000);
        }
    }

    /**
     * Created with the no-argument Handler constructor in initViews, so its messages run on that
     * thread's Looper, the main thread.
     */
    private static class UiHandler extends Handler{
        private WeakReference<NearFragment> fragmentRef;
        private NearFragment fragment;

        public UiHandler(NearFragment fragment){
            fragmentRef=new WeakReference<NearFragment>(fragment);
            this.fragment=fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment==null){
                return;
            }

            switch (msg.what){
                case TITLE_SWITCH:
                    //viewReady,使TS_NR在Activity中显示有效
                    if (fragment.viewReady){
                        String text=fragment.titles[fragment.titleIndex];
                        fragment.tsNr.setText(text);
                    }
                    break;

                case LOAD_MORE:
                    // A missing next-page URL means the last page is already shown.
                    if (TextUtils.isEmpty(fragment.url)){
                        Utils.showToast(fragment.getActivity(),"没有更多数据了");
                    }else {
                        fragment.requestNearList(false,true);
                    }
                    break;

                case HIDE_REFRESH:
                    // srlNr is null after unbind, so a late message does nothing.
                    if (fragment.srlNr!=null){
                        fragment.srlNr.setRefreshing(false);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            // The refresh path is chosen only when an adapter exists, since that path updates it.
            // Otherwise the first-load path runs and builds the adapter.
            if (nearAdapter!=null){
                requestNearList(true,false);
            }else {
                requestNearList(false,false);
            }

            if (masterAdapter!=null){
                requestMasters(true);
            }else {
                requestMasters(false);
            }

            // Titles are always refreshed with isRefresh true, which keeps the existing factory
            // and animations.
            requestPostTitles(true);
        }
    }
}
