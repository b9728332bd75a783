/*
 * Shows a paged list of teachers for one live room, loaded as JSON through Volley and parsed with
 * Gson into PlayTeachInfo. onActivityCreated requests the first page; its reply builds the adapter
 * and attaches the scroll listener. Each reply carries the next page URL in urlMore, and a further
 * page is fetched when the list stops with the footer fully visible or the footer is clicked.
 * isLoadingMore keeps page requests from overlapping, isDataEnd marks that no next URL came back,
 * and isViewCreate makes replies arriving after the view is destroyed be ignored.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTeleLvAdapter;
import com.talrilia.yougudashi.bean.PlayTeachInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 老师被点赞列表的对话框
 */

@Deprecated
public class LiveZanDialogFragment extends DialogFragment implements View.OnClickListener {

    private String liveId;
    private ImageView ivout;
    private RecyclerView rvView;
    private RvTeleLvAdapter adapter;
    /**
     * Next page URL from the latest reply; null or empty means no further page.
     */
    private String urlMore;
    private boolean isDataEnd;   //是否获取数据完毕
    private boolean isLoadingMore=false;   //是否正在加载更多
    /**
     * True from view inflation until onDestroyView; processData checks it before touching views.
     */
    private boolean isViewCreate=false;
    private TextView tvEmpty;

    public LiveZanDialogFragment() {

    }

    public static LiveZanDialogFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("liveId",param1);
        LiveZanDialogFragment fragment = new LiveZanDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must come from newInstance, since the room id is read only from the
        // arguments.
        liveId= getArguments().getString("liveId");
        // setStyle has to run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_zan,null);

        initView(view);
        isViewCreate = true;
        return view;
    }

    private void initView(View view) {
        ivout = (ImageView) view.findViewById(R.id.iv_lh_dg_x);
        rvView = (RecyclerView) view.findViewById(R.id.rv_lh_dg);
        tvEmpty = (TextView) view.findViewById(R.id.tv_lh_empty);

    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreateView's caller because rvView is already found and the
        // activity exists for the layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvView.setLayoutManager(manager);
        rvView.setHasFixedSize(true);

        // Footer loads need the adapter, which only this first successful reply creates; the
        // scroll listener and footer click are attached at that point too, so loadData(true)
        // cannot run earlier.
        loadData(false);

        ivout.setOnClickListener(this);
    }

    private void loadData(final boolean isFooterLoad){
        // Missing name gives "", which is appended to the first-page query as it is.
        String username = SPUtil.getString(getActivity(),"user_name","");

        String urlLoad;
        if(isFooterLoad){
            // A second footer load while one is in flight is ignored; both callbacks clear the
            // flag.
            if(isLoadingMore){
                return;
            }
            isLoadingMore=true;
            adapter.startFooterAnim();
            urlLoad=urlMore;
        }else{
            // The first request always asks for page 1; later pages use the server-supplied URL
            // unchanged.
            urlLoad="http://api.example:8080/cctv/AppInterface/GetLiveTeacher?LiveID="
                    +liveId+"&UserID="+username+"&pagenum=1";
        }


        RequestQueue queue = VolleyUtil.getQueue(getActivity());

        //请求该直播间的点击过赞的老师列表
        JsonObjectRequest request = new JsonObjectRequest(urlLoad,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(isFooterLoad){
                    isLoadingMore=false;
                }
                processData(response.toString(),isFooterLoad);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the footer animation stops and the empty text is shown, even when
                // earlier pages are already listed.
                if(isFooterLoad){
                    isLoadingMore=false;
                    adapter.stopFooterAnim();
                }
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
        queue.add(request);
    }

    private void processData(String response, boolean isFooterLoad) {
        // isLoadingMore was already cleared by the caller, so a dropped reply does not block later
        // loads.
        if(!isViewCreate){   //视图已销毁时不再处理返回的数据
            return;
        }
        PlayTeachInfo info = new Gson().fromJson(response,PlayTeachInfo.class);

        //下拉所有结束的标志
        urlMore = info.url;
        // Example: url null or "" sets isDataEnd true and the adapter is told all data has
        // arrived; any other string keeps paging open.
        if(TextUtils.isEmpty(urlMore)){
            isDataEnd = true;

        }else{
            isDataEnd = false;
        }

        // Footer replies append to the existing adapter; a first-page reply replaces the adapter
        // and attaches the scroll listener.
        if(isFooterLoad){
            //加载更多时，把数据加到尾部
            List<PlayTeachInfo.Data> listMore=info.data;
            adapter.isGetAllDataOver(isDataEnd);
            adapter.addFooterList(listMore);
            adapter.stopFooterAnim();

        }else{

            List<PlayTeachInfo.Data> list = info.data;
            adapter = new RvTeleLvAdapter(getActivity(),list);
            adapter.isGetAllDataOver(isDataEnd);
            adapter.setOnRvItemClickListener(new MyOnRvItemClickListener());
            rvView.setAdapter(adapter);

            rvView.addOnScrollListener(new MyOnRvScrollListener());
        }
    }

    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Paging is checked only when scrolling stops, not on every scroll step.
            if(newState==RecyclerView.SCROLL_STATE_IDLE) {   //滑动停止
                if(!isDataEnd){   //数据加载没结束
                    if(adapter!=null){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvView.getLayoutManager();
                        int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                        // The adapter's last row is the footer, so with 10 teachers the count is
                        // 11 and a fully visible position 10 starts the next page.
                        if(lastVisiblePos == adapter.getItemCount()-1){   //判定条件最后一行是footer
                            //当前显示的是最后一个 item
                            if(!TextUtils.isEmpty(urlMore)){
                                loadData(true);
                            }else{
                                Utils.showToast(getActivity(), "没有更多数据了");
                            }
                        }
                    }
                }
            }

        }
    }

    private class MyOnRvItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {

        }
        @Override
        public void onFooterClick() {
            // Checks urlMore directly; processData sets it together with isDataEnd, so both give
            // the same answer.
            if(!TextUtils.isEmpty(urlMore)){
                loadData(true);
            }else{
                Utils.showToast(getActivity(), "没有更多数据了");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later replies still reach processData but return there without touching the destroyed
        // views.
        isViewCreate = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_lh_dg_x:
                dismiss();
                break;
        }
    }

}
