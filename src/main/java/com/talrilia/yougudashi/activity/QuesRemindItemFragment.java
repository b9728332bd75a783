/*
 * Shows one tab of a paged question-and-answer list fetched as JSON over Volley, with
 * pull-to-refresh, loading more at the bottom, answer audio playback and an edit/delete menu.
 * onActivityCreated starts the first request through requestData, whose response goes to
 * handleListResponse. handleListResponse builds the RecyclerView and adapter on the first load,
 * replaces the list on a refresh, and appends rows when loading more. FragmentHandler runs the
 * delayed spinner stop and the load-more requests, and ignores them once viewReady is false. Audio
 * taps run through playRecord, a LoadAudioRunnable thread and AudioWaveCallback, which share
 * playingIndex, playingPos, audioIndex and loadingAudio to keep at most one clip loading or
 * playing.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvQsRemindAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.QuesRemindInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemOptionClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.OptionMenuDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 问答-我的问答
 */
public class QuesRemindItemFragment extends BaseFragment {
    @Bind(R.id.tv_frm_empty)
    TextView tvFrmEmpty;
    @Bind(R.id.tv_frm_more)
    TextView tvFrmMore;
    @Bind(R.id.rv_frm)
    RecyclerView rvFrm;
    @Bind(R.id.srl_frm)
    SwipeRefreshLayout srlFrm;


    /**
     * Read from the "fmIndex" argument. 0 sends IsAnswer=0 and 1 sends IsAnswer=1; any other value
     * sends -1. It is also passed to the adapter and is the suffix of the Volley request tag.
     */
    private int fragmentIndex;
    private int listType;
    private FragmentHandler handler;
    private List<QuesRemindInfo.Data> dataList = new ArrayList<>();
    private RvQsRemindAdapter adapter;
    /**
     * Next-page URL taken from each response. An empty value sets allDataOver, which stops further
     * page loads.
     */
    private String nextUrl;
    private boolean allDataOver;
    private int playingIndex = -1;// 当前正在播放的index,停止播放时设置为-1
    /**
     * Row whose audio was most recently requested or started. stopPlayback sets it to -1, and
     * AudioWaveCallback then discards a load that finishes late.
     */
    private int playingPos;
    private int audioIndex;// 要播放的音频position
    /**
     * True only between onCreateView and onDestroyView. Asynchronous responses and handler
     * messages check it before touching views.
     */
    private boolean viewReady = false;
    private boolean loadingAudio = false;// 用来标识一段音频正在加载
    private boolean loadingMore = false;// 用来标识正在加载下一页
    private int optionPos;// 弹出选项菜单的item位置
    /**
     * Row opened in the detail screen, so onActivityResult can refresh just that row.
     */
    private int clickedItemPos;
    private int answerItemPos;// 点击回答的位置
    private String userName;
    private int userType;

    /**
     * Arguments survive fragment recreation, so onCreate reads the tab index and list type back
     * from them.
     */
    public static QuesRemindItemFragment newInstance(int fragmentIndex, int userType) {
        Bundle args = new Bundle();
        args.putInt("fmIndex", fragmentIndex);
        args.putInt("type", userType);//ty=1代表获取我的提问
        QuesRemindItemFragment fragment = new QuesRemindItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Relies on newInstance having set the arguments.
        fragmentIndex = arguments.getInt("fmIndex");
        listType = arguments.getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind_ques, null);
        ButterKnife.bind(this, view);
        // Set only after binding, so code that checks viewReady can use the bound views.
        viewReady = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the first request, because both the error listener and handleListResponse
        // post to it.
        handler = new FragmentHandler(this);
        srlFrm.setColorSchemeResources(R.color.blue, R.color.green);
        srlFrm.setOnRefreshListener(new RefreshListener());
        // The spinner stays on until a stopAnim message arrives, after a success or an error.
        srlFrm.setRefreshing(true);
        String tUserName = SPUtil.getString(getActivity(), "t_user_name");
        // A non-empty "t_user_name" takes precedence over "user_name" as the user id sent to the
        // server.
        userName = TextUtils.isEmpty(tUserName) ? SPUtil.getString(getActivity(), "user_name") : tUserName;
        userType = SPUtil.getInt(getActivity(), "user_type");
        requestData(false, false);
    }

    /**
     * Handles three modes: the first load (both flags false), a pull refresh (isRefresh) and the
     * next page (isGetMoreData). The first two build page 1 from the stored settings, and the last
     * reuses nextUrl.
     */
    private void requestData(boolean isRefresh, boolean isGetMoreData) {
        String requestUrl;
        if (isGetMoreData) {
            // Stops a duplicate page request when the scroll listener and a footer click both fire
            // before the response arrives.
            if (loadingMore) return;
            loadingMore = true;
            // Page loads are only triggered by the scroll listener or adapter footer clicks, and
            // the scroll listener checks that the adapter exists, so it is non-null here.
            adapter.startFooterAnim();
            requestUrl = nextUrl;
        } else {
            int userType = SPUtil.getInt(getActivity(), "user_type");
            // Users with user_type above zero get the reminder list filtered by tab, for example
            // fragmentIndex 1 gives IsAnswer=1 with SendExt=16. Others get their own questions
            // when listType is 1, or otherwise the answered reminder list.
            if (userType > 0) {
                int answer = -1;// 只有未回答和已回答两种情况
                if (fragmentIndex == 0) {
                    answer = 0;
                } else if (fragmentIndex == 1) {
                    answer = 1;
                }
                requestUrl = "http://api.example:8080/cctv/AppInterface/GetQueAnsRemind?IsAnswer=" + answer + "&UserID=" +
                        userName + "&SendExt=16&pagenum=1";
            } else {
                if (listType == 1) {//ty=1代表获取我的提问
                    int answer = -1;// 只有未回答和已回答两种情况
                    if (fragmentIndex == 0) {
                        answer = 0;
                    } else if (fragmentIndex == 1) {
                        answer = 1;
                    }
                    requestUrl = "http://api.example:8080/cctv/AppInterface/GetMyQueAns?IsAnswer=" + answer + "&UserID=" +
                            userName + "&SendExt=17&pagenum=1";
                } else {
                    requestUrl = "http://api.example:8080/cctv/AppInterface/GetQueAnsRemind?IsAnswer=1&UserID=" +
                            userName + "&SendExt=17&pagenum=1";
                }
            }
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so the next page can be requested as soon as this
                        // one is shown.
                        if (isGetMoreData) loadingMore = false;
                        handleListResponse(response.toString(), isRefresh, isGetMoreData);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed page load stops the footer animation and shows a toast. A failed
                // first load or refresh just ends the spinner.
                if (isGetMoreData) {
                    loadingMore = false;
                    if (adapter != null) {
                        adapter.stopFooterAnim();
                    }
                    Utils.showToast(getActivity(), "网络连接异常");
                }
                handler.sendEmptyMessage(FragmentHandler.stopAnim);
            }
        });
        // onDestroyView cancels pending requests by this same tag.
        request.setTag("QuesRemindItemFragment" + fragmentIndex);
        queue.add(request);
    }

    /**
     * Static, holding the fragment weakly, so a delayed message still queued does not keep a
     * destroyed fragment alive.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<QuesRemindItemFragment> fragmentRef;
        private static final int stopAnim = 11;
        private static final int startMore = 12;

        public FragmentHandler(QuesRemindItemFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuesRemindItemFragment fragment = fragmentRef.get();
            // After onDestroyView the views are unbound, so a late message must do nothing.
            if (fragment == null || !fragment.viewReady) return;
            switch (msg.what) {
                case stopAnim:
                    if (fragment.srlFrm != null) {
                        fragment.srlFrm.setRefreshing(false);
                    }
                    break;
                case startMore:
                    // Footer clicks are routed here so the "no more data" check lives in one
                    // place.
                    if (fragment.allDataOver) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    } else {
                        fragment.requestData(false, true);
                    }
                    break;
            }
        }
    }

    /**
     * Parses the page with Gson and updates nextUrl and allDataOver before choosing a branch.
     */
    private void handleListResponse(String response, boolean isRefresh, boolean isGetMoreData) {
        if (!viewReady) return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        QuesRemindInfo questionInfo = gson.fromJson(response, QuesRemindInfo.class);
        nextUrl = questionInfo.url;
        // For example, a response with an empty url marks the list complete. The scroll listener
        // then stops requesting, and a footer click only shows a toast.
        allDataOver = TextUtils.isEmpty(nextUrl);
        // A refresh that arrives before the adapter exists is handled by the first-load branch
        // instead, which creates the adapter.
        if (isRefresh && adapter != null) {
            dataList = questionInfo.data;
            if (dataList.size() < 1) {
                rvFrm.setVisibility(View.GONE);
                tvFrmEmpty.setVisibility(View.VISIBLE);
                showMoreButton();
            } else {
                rvFrm.setVisibility(View.VISIBLE);
                tvFrmEmpty.setVisibility(View.GONE);
                tvFrmMore.setVisibility(View.GONE);
            }
            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(dataList);
        } else if (isGetMoreData) {
            List<QuesRemindInfo.Data> moreList = questionInfo.data;
            adapter.isGetAllDataOver(allDataOver);
            adapter.addFooterList(moreList);
            adapter.stopFooterAnim();
            return;
        } else {
            dataList = questionInfo.data;
            // Even with no rows, the adapter and layout are still built, so a later refresh has an
            // adapter to update.
            if (dataList.size() < 1) {
                // 第一次进来时初始化没有数据
                rvFrm.setVisibility(View.GONE);
                tvFrmEmpty.setVisibility(View.VISIBLE);
                showMoreButton();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL,
                    15, R.color.white_dim);
            LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();
            rvFrm.setLayoutManager(layoutManager);
            rvFrm.addItemDecoration(divider);
            rvFrm.setHasFixedSize(true);
            rvFrm.setFocusable(false);
            rvFrm.addOnScrollListener(scrollListener);
            // The adapter holds dataList, and the refresh branch later passes it a new list
            // through updateList.
            adapter = new RvQsRemindAdapter(getActivity(), dataList, fragmentIndex, false);
            adapter.isGetAllDataOver(allDataOver);
            adapter.setOnItemClickListener(new FiveItemListener());
            adapter.setOnUnItemClickListener(new ThreeItemListener());
            adapter.setOnItemOptionClickListener(new ItemOptionClickListener());
            adapter.setOnQuesPicClickListener(new QuesPicClickListener());
            rvFrm.setAdapter(adapter);
        }
        // Keeps the refresh spinner visible for 1200 ms after the data arrives.
        handler.sendEmptyMessageDelayed(FragmentHandler.stopAnim, 1200);
    }

    private void showMoreButton() {
        // Users with user_type above zero never see the button that leads to the main screen.
        if (userType > 0) return;
        tvFrmMore.setVisibility(View.VISIBLE);
        // setOnClickListener makes the view clickable, so repeated empty results attach the
        // listener only once.
        if (!tvFrmMore.isClickable()) {
            tvFrmMore.setOnClickListener(v -> goToMain(v));
        }
    }

    private void goToMain(View view) {
        // Posts a message to the application-wide handler, then starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above it in the task.
        Handler handler = ((MyApp) getActivity().getApplication()).getHandler();
        Message msg = new Message();
        msg.what = 10;
        msg.obj = 1;
        handler.sendMessage(msg);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Five类型，已回答
     */
    private class FiveItemListener implements OnRvItemFiveListener {
        @Override
        public void onItemClick(View view, int position) {
            // Remembered for onActivityResult, which matches result code 16 to refresh just this
            // row.
            clickedItemPos = position;
            Intent i = new Intent(getActivity(), QuesQuestionDetailActivity.class);
            i.putExtra("questionId", dataList.get(position).QuestionID);
            startActivityForResult(i, 16);
        }

        @Override
        public void onInnerViewClick(int position) {
            // 点击播放音频
            audioIndex = position;
            // Only the row index is recorded here. Whether the tap starts, switches or stops
            // playback is decided in playRecord.
            playRecordWithPermission();
        }

        @Override
        public void onInnerPicClick(int position) {
            QuesRemindInfo.Data info = dataList.get(position);
            Utils.toTaPageActivity(getActivity(), info.UserType, info.AnsUserID);
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean isAdd) {
            adapter.refreshZan(position, isAdd);
        }

        @Override
        public void onFooterClick() {
            // Routed through the handler so the allDataOver check is shared with other paths.
            handler.sendEmptyMessage(FragmentHandler.startMore);
        }
    }

    private void playRecordWithPermission() {
        // On Android 6.0 and above, a true result from checkPermission leads to a storage
        // permission request instead of playback. On older versions playback starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyPermissionCheck.checkPermission(getActivity(), MyPermissionCheck.P_STORAGE)) {
                MyPermissionCheck.toRequestPermis(null, this, MyPermissionCheck.P_STORAGE);
            } else {
                playRecord();
            }
        } else {
            playRecord();
        }
    }

    private void playRecord() {
        // A tap while a clip is still loading is ignored. The callbacks clear the flag on success
        // or on a network error.
        if (loadingAudio) return;
        loadingAudio = true;// 保证同时只有一个播放线程存在
        // Set to a non-negative row so that startWaveAnim accepts the coming result.
        playingPos = audioIndex;// 停止播放后（playingPos为-1）再次点击可以重新播放
        // Nothing is playing, so the selected answer's audio is loaded on a new thread.
        if (playingIndex < 0) {
            String audioUrl = dataList.get(audioIndex).AnswerRecord;
            LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(),
                    audioUrl, audioIndex, new AudioWaveCallback());
            new Thread(loadAudioRunnable).start();
        } else {
            // 第二次点击时或是播放另一个音频，或是结束当前播放音频
            MyMediaManager.release();
            adapter.stopWaveAnim(playingIndex);
            // For example, if row 2 is playing, another tap on row 2 just stops it. A tap on row 5
            // stops row 2 and loads row 5.
            if (playingIndex == audioIndex) {
                playingIndex = -1;
                loadingAudio = false;
            } else {
                String audioUrl = dataList.get(audioIndex).AnswerRecord;
                LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(),
                        audioUrl, audioIndex, new AudioWaveCallback());
                new Thread(loadAudioRunnable).start();
            }
        }
    }

    /**
     * 播放完成监听
     */
    private class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mMediaPlayer) {
            // Stops the animation on the finished row and resets playingIndex, so the next tap
            // loads the audio again.
            adapter.stopWaveAnim(playingPos);
            playingIndex = -1;
        }
    }

    private class AudioWaveCallback implements AudioWaveListener {
        @Override
        public void startBuffer(int index) {
        }

        @Override
        public void startWaveAnim(int playingPos, String audioFilePath) {
            // Cleared before any early return, so a new tap is accepted whether or not this clip
            // plays.
            loadingAudio = false;
            if (QuesRemindItemFragment.this.playingPos < 0) {
                return;
            }
            QuesRemindItemFragment.this.playingPos = playingPos;
            // If the user tapped row 3 and then row 4 while row 3 was loading, audioIndex is 4 and
            // the finished row 3 clip is not played.
            if (playingPos == audioIndex) {
                // 检测是否播放同一个音频，以免后加载的音频覆盖
                playingIndex = QuesRemindItemFragment.this.playingPos;
                // 调用myMediaManager播放音频文件
                MyMediaManager.playSound(audioFilePath, new PlayCompletionListener());
                // 播放音频的同时，启动动画
                adapter.startWaveAnim(playingPos);
                // 设置为已听，并上传
                QuesRemindInfo.Data data = dataList.get(playingPos);
                // Only a row with IsListen 0 is counted. Changing it makes the count and the
                // upload happen once per row.
                if (data.IsListen == 0) {
                    // 设置item为已听
                    data.IsListen = 11;
                    data.HeardCount++;
                    // 上传已听接口
                    UploadIsListenUtil.toUploadIsListen(getActivity(), data.AnswerID, "0",
                            userName, data.AnsUserID);
                }
            }
        }

        @Override
        public void onErrorNet() {
            // Resets playback state after a failed download so a new tap can start another load.
            playingIndex = -1;
            loadingAudio = false;
        }
    }

    /**
     * Three类型，未回答
     */
    private class ThreeItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View view, int position) {
            int userType = SPUtil.getInt(getActivity(), "user_type");
            // Only users with user_type 2 may open the answer screen from an unanswered row. It
            // uses request code 31.
            if (userType == 2) {
                answerItemPos = position;
                QuesRemindInfo.Data data = dataList.get(position);
                // Falls back to the asker's user id when no display name is set.
                String name = TextUtils.isEmpty(data.QueTrueName) ? data.QueUserID : data.QueTrueName;
                Intent i = new Intent(getActivity(), QuesAnswerActivity.class);
                i.putExtra("upload_what", "upload_answer");
                i.putExtra("topicId", data.QuestionID);
                i.putExtra("imageUrl", data.QueUserImage);
                i.putExtra("name", name);
                i.putExtra("content", data.QuestionContent);
                i.putExtra("quesUserRole", data.QueRoleID);
                i.putExtra("date", data.RegTime);
                i.putExtra("replyCount", "0");
                i.putExtra("hearCount", "0");
                i.putExtra("isPers", data.IsPers);
                startActivityForResult(i, 31);
            }
        }

        @Override
        public void onInnerViewClick(int position) {
            QuesRemindInfo.Data info = dataList.get(position);
            // Opens the asker's page using the asker's type and id.
            Utils.toTaPageActivity(getActivity(), info.QueUserType, info.QueUserID);
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(FragmentHandler.startMore);
        }
    }

    private class QuesPicClickListener implements RvQsRemindAdapter.OnQuesPicClickListener {
        @Override
        public void onClick(int position) {
            QuesRemindInfo.Data data = dataList.get(position);
            Utils.toTaPageActivity(getActivity(), data.QueUserType, data.QueUserID);
        }
    }

    private class ItemOptionClickListener implements OnRvItemOptionClickListener {
        @Override
        public void onItemOptionClick(View v, int position) {
            // Stored so the menu callbacks, which only receive a click, know which row to edit or
            // delete.
            optionPos = position;
            int[] vLocation = new int[2];
            // The screen coordinates of the tapped view are passed so the dialog can be placed
            // near it.
            v.getLocationOnScreen(vLocation);
            OptionMenuDialog om = new OptionMenuDialog(getActivity(), vLocation, new OptionMenuClickListener());
            om.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code. Result 16 refreshes only the clicked row from the returned
        // flags and expects a non-null intent. Results 31 and 51 reload the whole list.
        if (resultCode == 16) {
            boolean isZanChange = data.getBooleanExtra("isZanChange", false);
            boolean isAudioChange = data.getBooleanExtra("isAudioChange", false);
            adapter.refreshSingle(clickedItemPos, isZanChange, isAudioChange);
        } else if (resultCode == 31 || resultCode == 51) {
            requestData(true, false);
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only when scrolling stops with the last adapter item fully visible is the next page
            // requested. For example, 21 items with position 20 fully visible starts a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!allDataOver && adapter != null && viewReady) {
                    // The cast holds because handleListResponse always installs a
                    // LinearLayoutManager.
                    LinearLayoutManager manager = (LinearLayoutManager) rvFrm.getLayoutManager();
                    int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    int itemCount = adapter.getItemCount();
                    if (lastCompletelyVisibleItemPosition == itemCount - 1) {
                        requestData(false, true);
                    }
                }
            }
        }
    }

    /**
     * 已回答列表的编辑和删除回答
     */
    private class OptionMenuClickListener implements OptionMenuDialog.DialogOptionClickListener {
        @Override
        public void editClick() {
            QuesRemindInfo.Data deleteEntity = dataList.get(optionPos);
            // 重新修改回答
            String editName = TextUtils.isEmpty(deleteEntity.QueTrueName) ? deleteEntity.QueUserID : deleteEntity.QueTrueName;
            Intent intent = new Intent(getActivity(), QuesAnswerActivity.class);
            // Opens the answer screen in change mode, with the existing text, audio URL and
            // length. Its result code 51 triggers a full reload.
            intent.putExtra("upload_what", "upload_change_answer");
            intent.putExtra("answerId", deleteEntity.AnswerID);
            intent.putExtra("imageUrl", deleteEntity.QueUserImage);
            intent.putExtra("name", editName);
            intent.putExtra("content", deleteEntity.QuestionContent);
            intent.putExtra("quesUserRole", deleteEntity.QueRoleID);
            intent.putExtra("date", deleteEntity.RegTime);
            intent.putExtra("replyCount", "0");
            intent.putExtra("hearCount", "0");
            intent.putExtra("answerDesc", deleteEntity.AnswerDesc);
            intent.putExtra("audioUrl", deleteEntity.AnswerRecord);
            intent.putExtra("audioLength", deleteEntity.RecordTime);
            intent.putExtra("isPers", deleteEntity.IsPers);
            startActivityForResult(intent, 51);
        }

        @Override
        public void delClick() {
            QuesRemindInfo.Data deleteEntity = dataList.get(optionPos);
            String deleteUrl = "http://api.example:8080/cctv/AppInterface/DeleteAnswer?AnswerID=" + deleteEntity.AnswerID;
            RequestQueue queue = VolleyUtil.getQueue(getActivity());
            StringRequest stringRequest = new StringRequest(deleteUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The server's reply "1" means the answer was deleted, and only then
                            // is the row removed. optionPos is read when the reply arrives.
                            if (response.equals("1")) {
                                adapter.removeAnyItem(optionPos);
                            } else {
                                Utils.showToast(getActivity(), "删除失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.showToast(getActivity(), "网络连接异常");
                }
            });
            queue.add(stringRequest);
        }
    }

    /**
     * 停止播放声音
     */
    public void stopPlayback() {
        // Does nothing when no clip is playing. Also called from onStop so audio ends when the
        // fragment is no longer visible.
        if (playingIndex >= 0) {
            MyMediaManager.release();
            adapter.stopWaveAnim(playingIndex);
            playingIndex = -1;
            // Also resetting playingPos makes AudioWaveCallback drop a clip that finishes loading
            // after this stop.
            playingPos = -1;
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still pending under this tab's tag.
        VolleyUtil.cancelGetRequest("QuesRemindItemFragment" + fragmentIndex);
        // A cancelled page response never runs its listener, so the flag is reset here or later
        // page loads would stay blocked.
        loadingMore = false;
        // Removes a pending delayed stopAnim or startMore.
        handler.removeCallbacksAndMessages(null);
        // Cleared before unbinding so any callback that still runs returns early instead of
        // touching null views.
        viewReady = false;
        ButterKnife.unbind(this);
    }
}
