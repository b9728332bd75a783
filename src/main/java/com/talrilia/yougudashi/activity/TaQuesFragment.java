/*
 * Shows another user's question-and-answer list in a pull-to-refresh RecyclerView and plays each
 * answer's recorded audio. onActivityCreated fires the first request. requestList sends a tagged
 * Volley request whose success callback feeds handleResponse, which builds the adapter on the
 * first load, replaces the list on refresh or appends a page on load more, with nextPageUrl
 * carrying the next page. FragmentHandler takes message 11 to end the refresh spinner and message
 * 12 to load more from a footer click. Audio taps pass through checkPermissionThenPlay and
 * toggleAudio to a LoadAudioRunnable thread whose AudioWaveCallback starts playback.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.talrilia.yougudashi.adapter.RvQsRemindAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.QuesRemindInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 他的页面-提醒
 */
public class TaQuesFragment extends BaseFragment  {
    @Bind(R.id.tv_sr_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_sr)
    RecyclerView rvView;
    @Bind(R.id.srl_sr)
    SwipeRefreshLayout srl;

    // 列表
    private List<QuesRemindInfo.Data> items = new ArrayList<>();
    private RvQsRemindAdapter adapter;// 列表adapter
    private FragmentHandler handler;// handler

    /**
     * URL of the next page as given by the last response; it is empty or null when no page
     * follows, and a load-more request uses it as-is.
     */
    private String nextPageUrl;// 列表分页网址
    // 音频播放动画
    private int playingPosition = -1;// 播放动画位置
    /**
     * Row of the load in progress or playing; set by toggleAudio and startWaveAnim, read by
     * CompletionListener, and set to -1 by stopPlaying so late load callbacks are dropped.
     */
    private int playingIndex;// 面板播放位置,确定adapter位置
    /**
     * Row most recently tapped for audio; a finished load only plays if its row still equals this
     * value.
     */
    private int clickedPosition;// 点击列表播放位置,确定面板位置
    /**
     * Row opened in the detail screen, kept so onActivityResult can refresh just that row.
     */
    private int currentPosition; // 点击的item位置

    // 参数信息
    private String targetUserId;// 他的userId
    private String userName;// 本人userName

    // 布尔值
    private boolean noMorePages;// 第一次预设有数据
    /**
     * Blocks a second load-more request while one is pending; both request callbacks and
     * onDestroyView clear it.
     */
    private boolean loadingMore;// 加载更多请求中
    /**
     * True only between onCreateView and onDestroyView, so responses arriving outside that window
     * are ignored.
     */
    private boolean viewReady = false;// view 可用
    private String audioUrl;

    // 设置回答列表数据
    private void handleResponse(String resultJson, boolean refresh,boolean loadMore) {
        // A response can arrive after unbind, when the bound views are null.
        if (!viewReady) {
            return;
        }
        QuesRemindInfo quesRemindInfo = new Gson().fromJson(resultJson, QuesRemindInfo.class);

        nextPageUrl = quesRemindInfo.url;
        // For example a url of "" or null gives noMorePages = true, and the adapter is told all
        // data is loaded.
        noMorePages = TextUtils.isEmpty(nextPageUrl);
        List<QuesRemindInfo.Data> dataList;
        // Refresh reuses the existing adapter; a refresh before any adapter exists falls through
        // to the first-load branch instead.
        if (refresh && adapter != null) {
            dataList =  quesRemindInfo.data;
            // items now points at the parsed list, which later item and audio clicks index by row
            // position.
            items = dataList;
            if (items.size() < 1) {
                rvView.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                rvView.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            }
            adapter.isGetAllDataOver(noMorePages);
            adapter.updateList(items);
        } else if (loadMore) { // 加载更多
            dataList =  quesRemindInfo.data;
            adapter.isGetAllDataOver(noMorePages);
            adapter.addFooterList(dataList);
            adapter.stopFooterAnim();
            return;
        } else {
            dataList  = quesRemindInfo.data;
            items = dataList;
            if (items.size() < 1) {
                rvView.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
            // First load configures the RecyclerView and creates the adapter over items with the
            // click and scroll listeners attached.
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            RecyclerView.ItemDecoration itemDecoration = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
            rvView.setLayoutManager(llm);
            rvView.addItemDecoration(itemDecoration);
            rvView.setHasFixedSize(true);
            rvView.setFocusable(false);
            rvView.addOnScrollListener(new ScrollListener());
            adapter = new RvQsRemindAdapter(getActivity(), items, -1, true);
            adapter.isGetAllDataOver(noMorePages);
            adapter.setOnItemClickListener(new ItemEventListener());
            rvView.setAdapter(adapter);
        }
        // Ends the refresh spinner 1.2 seconds later through FragmentHandler case 11.
        handler.sendEmptyMessageDelayed(11, 1200L);
    }
    // 获取回答列表数据
    private void requestList(final boolean refresh, final boolean loadMore) {
        String url;
        // Load-more callers only run once the adapter exists, which startFooterAnim needs.
        if (loadMore) {
            // A second load more while one is pending returns at once, so reaching the list end
            // twice sends one request.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            // A first load or a refresh always asks for page 1 for the viewed user, passing the
            // signed-in userName and targetUserId.
            url = "http://api.example:8080/cctv/AppInterface/GetHomeQueAns?UserID="
                    + userName + "&HUserID="+ targetUserId + "&pagenum=1";
        }

        RequestQueue mQueue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {   // 请求成功
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Clearing the flag before handling lets the next scroll to the end
                        // request the following page.
                        if (loadMore) {
                            loadingMore = false;
                        }
                        handleResponse(jsonObject.toString(), refresh,loadMore);
                    }
                },
                new Response.ErrorListener() {   // 请求失败
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (loadMore) {
                            loadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        // On failure the spinner stops at once instead of after the 1.2 second
                        // delay used on success.
                        handler.sendEmptyMessage(11);
                    }
                });
        // The tag lets onDestroyView cancel this fragment's pending requests.
        jsonObjectRequest.setTag("TaQuesFragment");
        mQueue.add(jsonObjectRequest);
    }
    // 执行播放
    private void toggleAudio() {
        Thread thread;

        // Worked cases: nothing playing and row 2 tapped starts a load for row 2; row 2 playing
        // and row 2 tapped again releases the player, stops its animation and resets to -1; row 2
        // playing and row 5 tapped stops row 2 and loads row 5.
        if (playingPosition < 0) {// 播放动画未启动
            String audioPath = items.get(clickedPosition).AnswerRecord;// 语音路径

            LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(), audioPath, clickedPosition, new AudioWaveCallback());
            thread = new Thread(loadAudioRunnable);

        } else {// 播放动画已启动(播放中)
            // The current sound is released before either stopping or switching rows.
            MyMediaManager.release();
            // 停止上一个播放动画
            adapter.stopWaveAnim(playingPosition);
            if (playingPosition == clickedPosition) { // 点击前一个item, 播放停止
                playingPosition = -1;
                return;
            }

            String audioPath = items.get(clickedPosition).AnswerRecord;// 语音路径
            LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(), audioPath, clickedPosition, new AudioWaveCallback());
            thread = new Thread(loadAudioRunnable);
        }
        playingIndex = clickedPosition;// 停止播放后（playingIndex为-1）再次点击可以重新播放
        thread.start();
    }
    //  6.0以上运行时权限检测
    private void checkPermissionThenPlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// < 6.0
            toggleAudio();
            return;
        }

        // When checkPermission returns true the storage permission is requested and nothing plays
        // in this call; otherwise toggleAudio runs.
        if (MyPermissionCheck.checkPermission(getActivity(), MyPermissionCheck.P_STORAGE)) {// 检测权限
            MyPermissionCheck.toRequestPermis(null, this, MyPermissionCheck.P_STORAGE);
        } else {// 已有权限
            toggleAudio();
        }
    }
    // 停止播放(activity关闭时调用)
    public void stopPlaying() {
        // This stops the sound only when playing. It always sets playingIndex to -1, which makes
        // startWaveAnim ignore later load callbacks.
        if (playingPosition >= 0) {
            MyMediaManager.release();
            adapter.stopWaveAnim(playingPosition);
            playingPosition = -1;
        }
        playingIndex = -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before requestList, because both request callbacks post messages
        // to it.
        handler = new FragmentHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the first load and is turned off by message 11 when that
        // request ends.
        srl.setRefreshing(true);
        // The host activity must be a TaPageActivity; its userId names the user whose list is
        // shown.
        targetUserId = ((TaPageActivity)getActivity()).userId;

        userName = SPUtil.getString(getActivity(), "user_name");
        requestList(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 16 carries two flags from the detail screen and refreshes only the row at
        // currentPosition; results 31 and 51 reload the whole list as a refresh.
        if (resultCode == 16) {
            boolean zan = data.getBooleanExtra("isZanChange", false); // 点赞是否被改变
            boolean audio = data.getBooleanExtra("isAudioChange", false); // 是否播放过音频。
            adapter.refreshSingle(currentPosition, zan, audio);
        } else if (resultCode == 31 || resultCode == 51) {
            requestList(true, false);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_srl_rv, null);
        ButterKnife.bind(this, view);
        viewReady = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Cancels pending list requests by tag and resets loadingMore so a recreated view can load
        // more again.
        VolleyUtil.cancelGetRequest("TaQuesFragment");
        loadingMore = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops, and playingIndex becomes -1 so pending loads
        // no longer play.
        stopPlaying();
    }
    // 播放语音完毕监听类
    private class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops the finished row's animation and marks nothing as playing, so the next tap on
            // any row starts a new load.
            adapter.stopWaveAnim(playingIndex);
            playingPosition = -1;
        }
    }
    // 加载语音网络回调类
    private class AudioWaveCallback implements AudioWaveListener {
        @Override
        public void onErrorNet() {
            // A failed load leaves nothing playing, so the next tap is treated as a fresh start.
            playingPosition = -1;
        }

        @Override
        public void startBuffer(int position) {// 开始网络缓冲

        }

        @Override
        public void startWaveAnim(int position, String path) {// 开始播放
            // After stopPlaying has set playingIndex to -1, a late callback from a loading thread
            // is ignored; toggleAudio sets it again for each new load.
            if (playingIndex < 0) return;
            playingIndex = position;
            audioUrl = path;

            // If the user tapped another row while this one loaded, position no longer equals
            // clickedPosition and the sound is not played.
            if(position == clickedPosition){
                playingPosition = playingIndex;
                MyMediaManager.playSound(path, new CompletionListener());
                adapter.startWaveAnim(position);
                QuesRemindInfo.Data item = items.get(position);

                // Only the first play of an unheard answer counts: for example HeardCount 4
                // becomes 5, IsListen leaves 0, and later plays skip this block.
                if (item.IsListen == 0) {// 播放更新
                    item.IsListen = 11;// 开始状态
                    item.HeardCount += 1;
                    UploadIsListenUtil.toUploadIsListen(getActivity(), item.AnswerID, "0", userName, item.AnsUserID);
                }
            }

        }
    }

    // 上拉加载的回调
    private class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks run only when scrolling stops, more pages remain, the adapter exists and the
            // view is bound.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !noMorePages
                    && adapter != null
                    && viewReady){
                LinearLayoutManager layoutManager = (LinearLayoutManager)rvView.getLayoutManager();
                // 当前显示最后一项
                if(layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1){
                    requestList(false, true);
                }
            }
        }
    }

    // 刷新结束与加载更多 Handler 执行类
    private static class FragmentHandler extends Handler {
        private WeakReference<TaQuesFragment> fragmentRef;
        private TaQuesFragment fragment;
        public FragmentHandler(TaQuesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            switch (msg.what){
                case 11: // 下拉刷新结束
                    // srl is null after unbind, so a late message 11 does nothing then.
                    if (fragment.srl != null) {
                        fragment.srl.setRefreshing(false);
                    }
                    break;
                case 12: // 加载更多点击
                    // A footer click with no further pages only shows a toast.
                    if (fragment.noMorePages) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    } else {
                        fragment.requestList(false, true);
                    }
                    break;
            }
        }
    }
    // 下拉刷新监听类
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            requestList(true, false);
        }
    }
    private class ItemEventListener implements OnRvItemFiveListener {
        // item点击监听
        @Override
        public void onItemClick(View view, int position) {
            // Saved for onActivityResult, which refreshes this row when the detail screen returns.
            currentPosition = position;
            Intent intent = new Intent(getActivity(), QuesQuestionDetailActivity.class);
            intent.putExtra("questionId", items.get(position).QuestionID);
            intent.putExtra("ubExpend", items.get(position).ListenExpend);
            startActivityForResult(intent, 16);
        }
        // 加载更多点击监听
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean isZan) {
            adapter.refreshZan(position, isZan);
        }

        @Override
        public void onInnerViewClick(int position) {
            // clickedPosition must be set before the permission check, because toggleAudio and
            // startWaveAnim read it.
            clickedPosition = position;
            checkPermissionThenPlay();
        }

        @Override
        public void onInnerPicClick(int position) {

        }
    }
}
