/*
 * Shows a grid of up to four recommended teachers above a paged list of answered questions, with
 * pull-to-refresh, load-more, answer audio playback and a paid-listen check. Two Volley requests
 * start once the activity exists. Their responses are parsed with Gson and either build the
 * RecyclerView adapters on first load or update them on refresh. Each finished or failed request
 * posts message 12 to MessageHandler, which counts them and stops the refresh spinner once two
 * have arrived. Playback is coordinated through selectedPosition, playingPosition and waveIndex,
 * which the item click, the audio loader's callbacks and the completion listener all share.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvQsMasterAdapter;
import com.talrilia.yougudashi.adapter.RvQsQuestionAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemOptionClickListener;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.OptionMenuDialog;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuesAskFragment extends BaseFragment {
    /**
     * Counts finished requests during a refresh cycle. It is reset to 0 once two are seen, or
     * preset to 1 when only the question request runs.
     */
    private int pageCount = 0;
    private String userId;
    private boolean loggedIn;
    private RvQsMasterAdapter masterAdapter;
    /**
     * Holds the full teacher list from the last response. Grid positions index into it, because
     * the grid shows its first four items at the same indices.
     */
    private List<MasterRecInfo.Data> masters = new ArrayList<>();//老师

    private RvQsQuestionAdapter questionAdapter;
    private List<AskQuestionInfo.Data> questions = new ArrayList<>();

    /**
     * Next page address returned by the question response; empty or null marks the last page.
     */
    private String nextUrl;
    /**
     * True between onCreateView and onDestroyView; network responses arriving while it is false
     * are ignored.
     */
    private boolean viewCreated;
    /**
     * -1 when nothing is playing; it is set to a row only once that row's audio actually starts.
     */
    private int playingPosition = -1;//记录播放的位置
    /**
     * stopPlayback writes -2 here so that a pending load for any row is dropped.
     */
    private int selectedPosition;//选择问题播放的位置
    /**
     * Row whose audio was loaded last, used by the wave animation and the completion listener.
     */
    private int waveIndex = 0;
    /**
     * Row whose option menu was opened; delete and edit act on it.
     */
    private int answerPosition;
    private String audioPath;
    private int userType;
    /**
     * Teacher row chosen for asking, read back by openCreateQuestion after the cost dialog.
     */
    private int masterPosition;
    private MessageHandler handler;
    private boolean allDataOver;//是否已加载全部数据
    /**
     * Lets the first onStart skip the refresh, because onActivityCreated already requested the
     * data.
     */
    private boolean firstStart = true;
    @Bind(R.id.tv_qa_more)
    TextView tvQaMore;
    @Bind(R.id.rv_qa_gv)
    RecyclerView rvQaGv;
    @Bind(R.id.rv_qa_ques)
    RecyclerView rvQaQues;
    @Bind(R.id.srl_ask)
    SwipeRefreshLayout srlAsk;
    @Bind(R.id.ll_qa_content)
    LinearLayout llQaContent;

    public static QuesAskFragment newInstance() {
        return new QuesAskFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ques_ask, null);
        ButterKnife.bind(this, inflate);
        viewCreated = true;
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Both requests run with refresh false, so their responses create the adapters. The
        // spinner turned on in initViews stops when both have reported back.
        requestMasters(false);
        requestQuestions(false, false);
    }

    //初始化界面
    private void initViews() {
        String uName = SPUtil.getString(getActivity(), "t_user_name");
        // The user id prefers t_user_name and falls back to user_name when that is empty.
        userId = TextUtils.isEmpty(uName) ? SPUtil.getString(getActivity(), "user_name") : uName;
        //登录之后保存的为 用户id为UserID
        userType = SPUtil.getInt(getActivity(), "user_type");//用户类型
        loggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);//用户是否登录

        srlAsk.setColorSchemeResources(R.color.blue, R.color.green);
        srlAsk.setOnRefreshListener(new RefreshListener());
        srlAsk.setRefreshing(true);
        // The handler must exist before any request is sent, since every response path posts to
        // it.
        handler = new MessageHandler(this);

        tvQaMore.setOnClickListener(v -> onTvMoreClick(v));
    }

    private void onTvMoreClick(View v) {
        Utils.startActivity(getActivity(), AskFocusActivity.class);
    }

    //老师
    private void requestMasters(final boolean refresh) {
        // The response goes to loadMasters. On a network error only the counter message is sent,
        // so the spinner still stops.
        String urlString = "http://api.example:8080/cctv/AppInterface/GetOLExpert?UserID=" + userId;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(urlString, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadMasters(response.toString(), refresh);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(12);
                    }
                });
        request.setTag(getTag());
        queue.add(request);
    }

    //问题
    //isLoadMore  true为多页加载数据
    private void requestQuestions(final boolean refresh, final boolean isLoadMore) {
        String requestUrl = "";
        // Load-more reuses the server-provided nextUrl and starts the footer animation; otherwise
        // the first page is requested. questionAdapter must already exist on the load-more path.
        if (isLoadMore){
            questionAdapter.startFooterAnim();
            requestUrl = nextUrl;
        }else {
             requestUrl = "http://api.example:8080/cctv/AppInterface/GetGoodAnswerByQue?UserID=" + userId + "&pagenum=1";
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // refresh and isLoadMore travel with the request so loadQuestions knows
                        // whether to build, replace or append.
                        loadQuestions(response.toString(), refresh, isLoadMore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(12);
                    }
                });
        request.setTag(getTag());
        queue.add(request);
    }

    private void loadMasters(String response, boolean refresh) {
        // Drops responses that arrive after the view was destroyed, since the bound views are null
        // by then.
        if (!viewCreated) return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        MasterRecInfo mri = gson.fromJson(response, MasterRecInfo.class);

        masters = mri.data;
        //设置4个老师
        List<MasterRecInfo.Data> masterList = masters;
        // Only four teachers are shown. A list of 10 becomes a view of items 0 to 3, while lists
        // of 0 to 3 items are shown whole; masters keeps every item.
        if (masters.size() > 3) {
            masterList = masters.subList(0, 4);
        }

        // A refresh swaps the data into the existing adapter; otherwise the two-column grid and
        // its adapter are set up for the first time.
        if (refresh) {
            masterAdapter.updateList(masterList);
        } else {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            rvQaGv.setLayoutManager(manager);
            rvQaGv.setHasFixedSize(true);
            rvQaGv.setFocusable(false);
            rvQaGv.setNestedScrollingEnabled(false);
            masterAdapter = new RvQsMasterAdapter(getActivity(), masterList);
            masterAdapter.setOnRvItemClickListener(new MasterItemClickListener());
            rvQaGv.setAdapter(masterAdapter);
        }
        // Counts as one of the two responses the refresh spinner waits for.
        handler.sendEmptyMessage(12);
    }

    private void loadQuestions(String response, boolean refresh, boolean isLoadMore) {
        if (!viewCreated) return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        AskQuestionInfo questionInfo = gson.fromJson(response, AskQuestionInfo.class);
        nextUrl = questionInfo.url;
        // An empty next address sets allDataOver, which both the adapter footer and message 13
        // read.
        allDataOver = TextUtils.isEmpty(nextUrl);
        // There are three cases: a refresh replaces the list in the adapter, load-more appends to
        // it, and the first load builds the list view and its adapter.
        if (refresh) {
            questions = questionInfo.data;
            questionAdapter.isGetAllDataOver(allDataOver);
            questionAdapter.updateList(questions);
        } else {
            if (isLoadMore){
                List<AskQuestionInfo.Data> data = questionInfo.data;
                questionAdapter.isGetAllDataOver(allDataOver);
                questionAdapter.addFooterList(data);
                questionAdapter.stopFooterAnim();
                // Load-more returns early without message 12, so pageCount is untouched. Message
                // 19, sent after 800 ms, removes the question list from llQaContent and adds it
                // back.
                handler.sendEmptyMessageDelayed(19,800);
                return;
            }else {
                questions = questionInfo.data;
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                DividerSimple divider = new DividerSimple(getActivity());
                rvQaQues.setLayoutManager(manager);
                rvQaQues.addItemDecoration(divider);
                rvQaQues.setHasFixedSize(true);
                rvQaQues.setFocusable(false);
                rvQaQues.setNestedScrollingEnabled(false);
                questionAdapter = new RvQsQuestionAdapter(getActivity(), questions);
                questionAdapter.isGetAllDataOver(allDataOver);
                questionAdapter.setOnItemClickListener(new QuesItemListener());
                questionAdapter.setOnItemOptionClickListener(new ItemOptionClickListener());
                rvQaQues.setAdapter(questionAdapter);
            }

        }
        handler.sendEmptyMessage(12);
    }

    private void askMaster(int position) {
        // Asking needs a login, a nickname and a non-teacher account. When asking costs something,
        // a confirm dialog opens first, and its yes button continues to openCreateQuestion.
        if (loggedIn) {
            String nickname = SPUtil.getString(getActivity(), "user_nice_name");
            //无昵称不让提问
            if (TextUtils.isEmpty(nickname)) {
                FragmentManager manager = getChildFragmentManager();
                NickDialogFragment dialogFragment = NickDialogFragment.newInstance();
                dialogFragment.show(manager, "nickname_qa_dg");
            } else {
                // Stored before the type check so the cost dialog's callback can find the teacher
                // again.
                masterPosition = position;
                if (userType > 0) {//老师之间不可相互提问
                    Utils.showToast(getActivity(), "老师之间不可相互提问哦！");
                } else {
                    MasterRecInfo.Data data = masters.get(position);
                    // A QuesExpend above zero means asking costs something; zero goes straight to
                    // the create screen.
                    if (data.QuesExpend > 0) {
                        FragmentManager manager = getChildFragmentManager();
                        UbExpendDialogFragment dialogFragment
                                = UbExpendDialogFragment.newInstance(1, data.QuesExpend);
                        dialogFragment.setUseUbListener(new AskExpendConfirmListener());
                        dialogFragment.show(manager, "dg_ub_ask");
                    } else {
                        openCreateQuestion();
                    }
                }
            }
        } else {
            Utils.showLoginSnackBar(getActivity());
        }
    }

    private void openCreateQuestion() {
        // Reads masterPosition rather than taking a parameter, because it is also reached from the
        // dialog callback.
        MasterRecInfo.Data data = masters.get(masterPosition);
        Intent intent = new Intent(getActivity(), QuesCreateQuesActivity.class);
        intent.putExtra("to_which", "to_question");//问题
        intent.putExtra("master_id", data.UserID);
        intent.putExtra("master_name", data.TrueName);
        intent.putExtra("ubExpend", data.QuesExpend);
        startActivity(intent);
    }

    //播放回答录音
    private void playAudio() {
        Thread t;
        // Tapping toggles playback. With nothing playing, the selected row's audio loads on a new
        // thread. With a row playing, that row is stopped first: tapping the same row leaves it
        // stopped, and tapping another row loads that one. Example: row 2 plays and row 5 is
        // tapped, so row 2 stops and row 5 loads; tapping row 5 again while it plays stops it and
        // sets playingPosition to -1.
        if (playingPosition < 0) {
            String appUrl = questions.get(selectedPosition).AnswerRecord;
            LoadAudioRunnable runnable = new LoadAudioRunnable(getActivity(),
                    appUrl, selectedPosition, new AudioPlaybackListener());
            t = new Thread(runnable);
            t.start();
        } else {
            MyMediaManager.release();//释放多媒体
            questionAdapter.stopWaveAnim(playingPosition);
            if (playingPosition == selectedPosition) {
                playingPosition = -1;
            } else {
                String appUrl = questions.get(selectedPosition).AnswerRecord;
                LoadAudioRunnable runnable = new LoadAudioRunnable(getActivity(),
                        appUrl, selectedPosition, new AudioPlaybackListener());
                t = new Thread(runnable);
                t.start();
            }
        }
        // This check runs after every tap, regardless of the toggle above. It shows the
        // paid-listen dialog for a row the user neither asked nor answered, that is not yet heard
        // and has a cost; userType 2 never sees it.
        AskQuestionInfo.Data data = questions.get(selectedPosition);
        if (!userId.equals(data.QueUserID)    //问题的id
                && !userId.equals(data.AnsUserID)    //回答的id
                && userType != 2
                && data.IsListen == 0    //未监听
                && data.ListenExpend > 0) {    //监听收费
            FragmentManager manager = getChildFragmentManager();
            UbExpendDialogFragment dialogFragment = UbExpendDialogFragment.newInstance(0, data.ListenExpend);
            dialogFragment.setUseUbListener(new ListenConfirmListener());
            dialogFragment.show(manager, "dg_ub_listen");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled here. A grant replays the tap through
        // playAudio, and a denial shows the explanation dialog.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio();
            } else {
                MyPermissionCheck.showShouldRequestDialog
                        (null, this, MyPermissionCheck.P_STORAGE);
            }
        }
    }

    private void checkStoragePermission() {
        //检查是否已读存储或读写权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !MyPermissionCheck.checkPermission(getActivity(), MyPermissionCheck.P_STORAGE)) {
            playAudio();
        } else {
            MyPermissionCheck.toRequestPermis
                    (null, this, MyPermissionCheck.P_STORAGE);
        }
    }

    private void openMasterPage(int position) {
        MasterRecInfo.Data data = masters.get(position);
        Utils.toTaPageActivity(getActivity(), data.UserType, data.UserID);
    }

    public void stopPlayback() {
        // -2 makes startWaveAnim and startAnswerPlayback ignore any audio still loading, because
        // neither matches a negative selection.
        selectedPosition = -2;
        if (playingPosition >= 0) {
            MyMediaManager.release();
            questionAdapter.stopWaveAnim(playingPosition);
            playingPosition = -1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //保证callback里不会再执行一些UI操作
        handler.removeCallbacksAndMessages(null);
        viewCreated = false;
        // Reset so that the first onStart after a recreated view does not repeat the requests
        // onActivityCreated makes.
        firstStart = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Later starts refresh only the question list, and only while the fragment is visible.
        // pageCount starts at 1 because a single counter message will follow, so 1 + 1 reaches 2
        // and the spinner stops.
        if (firstStart){
            firstStart = false;
        }else {
            if (getUserVisibleHint()){
                pageCount = 1;
                srlAsk.setRefreshing(true);
                requestQuestions(true, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests carrying this fragment's tag and stops playback when the
        // fragment stops.
        VolleyUtil.cancelGetRequest(getTag());
        stopPlayback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code used for the edit-answer screen; a matching result code reloads
        // the question list.
        if (requestCode==51&&resultCode==51){
            requestQuestions(true, false);
        }
    }

    private static class MessageHandler extends Handler {
        private WeakReference<QuesAskFragment> fragmentRef;
        private QuesAskFragment fragment;

        public MessageHandler(QuesAskFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.fragment == null) return;
            switch (msg.what) {
                // Message 12 means one request finished or failed. The second one in a cycle hides
                // the spinner and resets the counter.
                case 12:
                    fragment.pageCount++;
                    if (fragment.pageCount == 2) {
                        fragment.srlAsk.setRefreshing(false);
                        fragment.pageCount = 0;
                    }
                    break;

                // Message 13 is a footer tap: it loads the next page unless the last page was
                // already reached.
                case 13:    //footer
                    if (fragment.allDataOver) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    } else {
                        fragment.requestQuestions(false, true);
                    }
                    break;
                // Message 19 is posted 800 ms after a load-more. It removes the question list and
                // adds it back as the last child of llQaContent.
                case 19:
                    fragment.llQaContent.removeView(fragment.rvQaQues);
                    fragment.llQaContent.addView(fragment.rvQaQues);
                    break;
            }
        }
    }

    private class AudioPlaybackListener implements AudioWaveListener {
        @Override
        public void startBuffer(int percent) {

        }

        @Override
        public void startWaveAnim(int position, String audioUrl) {
            // Loaded audio is dropped when playback was stopped in the meantime (selectedPosition
            // -2).
            if (selectedPosition < 0) {
                return;
            }
            waveIndex = position;
            audioPath = audioUrl;
            AskQuestionInfo.Data data = questions.get(waveIndex);
            // Free cases play at once: the user's own question or answer, userType 2, an answer
            // already heard, or zero cost. Otherwise playback waits for ListenConfirmListener's
            // yes.
            if (userId.equals(data.QueUserID)
                    || userId.equals(data.AnsUserID)
                    || userType == 2
                    || data.IsListen > 0    //IsListen 0为未监听
                    || data.ListenExpend == 0) {
                startAnswerPlayback();
            }
        }

        @Override
        public void onErrorNet() {
            playingPosition = -1;
            // The toast is posted through the handler onto the looper it was created on, and
            // skipped when the fragment has no activity.
            handler.post(() -> {
                if (getActivity() != null) Utils.showTopToast(getActivity(), "网络连接异常");
            });
        }
    }

    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clears the animation on the last loaded row and marks nothing as playing, so the
            // next tap loads the audio again.
            questionAdapter.stopWaveAnim(waveIndex);
            playingPosition = -1;
        }
    }

    private void startAnswerPlayback() {
        // Plays only if the loaded row is still the selected one, so a slow load from an earlier
        // tap is ignored.
        if (waveIndex == selectedPosition) {
            playingPosition = waveIndex;
            MyMediaManager.playSound(audioPath, new PlaybackCompletionListener());
            questionAdapter.startWaveAnim(waveIndex);
            AskQuestionInfo.Data data = questions.get(waveIndex);
            // The first play of an unheard answer marks it heard locally (IsListen 11), raises
            // HeardCount and uploads the listen. The IsListen check means this happens at most
            // once per row.
            if (data.IsListen == 0) {
                data.IsListen = 11;
                data.HeardCount++;
                UploadIsListenUtil.toUploadIsListen(getActivity(),
                        data.AnswerID, "0", userId, data.AnsUserID);
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Stops audio and resets the counter, then chooses update or first build for each
            // adapter separately, so a refresh after a failed first load still builds the views.
            stopPlayback();
            pageCount = 0;
            if (masterAdapter != null) {
                requestMasters(true);
            } else {
                requestMasters(false);
            }
            if (questionAdapter != null) {
                requestQuestions(true, false);
            } else {
                requestQuestions(false, false);
            }
        }
    }

    private class AskExpendConfirmListener implements OnDialogClickListener {
        //花费抠费
        @Override
        public void onClickYes() {
            openCreateQuestion();
        }

        @Override
        public void onClickNo() {

        }
    }

    //监听收费的
    private class ListenConfirmListener implements OnDialogClickListener {
        @Override
        public void onClickYes() {
            // Marking the row heard here, before startAnswerPlayback, means that method's own
            // IsListen check finds 11 and does not count the listen twice.
            AskQuestionInfo.Data data = questions.get(selectedPosition);//获取数据源的位置
            if (data.IsListen == 0) {//判断是否已监听的
                data.IsListen = 11;
                data.HeardCount++;//前台数据+1
                //把IsListen=11上传给后台
                UploadIsListenUtil.toUploadIsListen(getActivity(),
                        data.AnswerID, "0", userId, data.AnsUserID);
            }
            // Plays now if the selected row's audio has already arrived. If it arrives later,
            // startWaveAnim finds IsListen above zero and plays it then.
            startAnswerPlayback();
        }

        @Override
        public void onClickNo() {

        }
    }

    private class QuesItemListener implements OnRvItemFiveListener {
        @Override
        public void onFooterClick() {
            // Footer clicks go through message 13 so the last-page check runs in MessageHandler.
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onItemClick(View v, int position) {//进入详情界面
            Intent intent = new Intent(getActivity(), QuesQuestionDetailActivity.class);
            AskQuestionInfo.Data data = questions.get(position);// 数据源的第几个数据
            intent.putExtra("questionId", data.QuestionID);//数据源的ID
            intent.putExtra("ubExpend", data.ListenExpend);//收听花费
            startActivityForResult(intent, 15);//进入问题详情界面
        }

        @Override
        public void onInnerPicClick(int position) {
            AskQuestionInfo.Data data = questions.get(position);
            Utils.toTaPageActivity(getActivity(), data.UserType, data.AnsUserID);
        }

        @Override
        public void onInnerViewClick(int position) {//点击播放按钮的
            // The tapped row is saved before the permission check because playAudio, including the
            // run from the permission callback, reads it from this field.
            selectedPosition = position;
            checkStoragePermission();
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean clickEd) {
            questionAdapter.refreshZan(position, clickEd);
        }
    }

    private class MasterItemClickListener implements RvQsMasterAdapter.OnRvItemClickListener {
        @Override
        public void onItemInnerClick(int position) {
            askMaster(position);
        }

        @Override
        public void onItemClick(View v, int position) {
            openMasterPage(position);
        }
    }

    private class ItemOptionClickListener implements OnRvItemOptionClickListener {
        @Override
        public void onItemOptionClick(View v, int position) {
            // Saved so that delete and edit, run later from the menu, know which row to use; the
            // menu is placed at the tapped view's screen location.
            answerPosition = position;
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            new OptionMenuDialog(getActivity(), xy, new AnswerOptionListener()).show();
        }
    }

    private class AnswerOptionListener implements OptionMenuDialog.DialogOptionClickListener {
        @Override
        public void delClick() {
            String answerId = questions.get(answerPosition).AnswerID;
            String urlString = "http://api.example:8080/cctv/AppInterface/DeleteAnswer?"
                    + "AnswerID=" + answerId;
            RequestQueue queue = VolleyUtil.getQueue(getActivity());
            StringRequest request = new StringRequest(urlString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A body of exactly "1" counts as success and removes the row from the
                            // adapter; any other body shows the failure toast.
                            if (response.equals("1")) {
                                questionAdapter.removeAnyItem(answerPosition);
                            } else {
                                Utils.showToast(getActivity(), "删除失败");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utils.showToast(getActivity(), "网络连接异常");
                        }
                    });
            queue.add(request);
        }

        @Override
        public void editClick() {
            AskQuestionInfo.Data data = questions.get(answerPosition);
            //用户真实名字
            String nickname = !TextUtils.isEmpty(data.TrueName) ? data.TrueName : data.QueUserID;
            Intent intent = new Intent(getActivity(), QuesAnswerActivity.class);
            intent.putExtra("upload_what", "upload_change_answer");
            intent.putExtra("answerId", data.AnswerID);
            intent.putExtra("imageUrl", data.UserImage);
            intent.putExtra("name", nickname);
            intent.putExtra("content", data.QuestionContent);
            intent.putExtra("quesUserRole", data.QueRoleID);
            intent.putExtra("date", data.RegTime);
            intent.putExtra("replyCount", "0");
            intent.putExtra("hearCount", "0");
            intent.putExtra("answerDesc", data.AnswerDesc);
            intent.putExtra("audioUrl", data.AnswerRecord);
            intent.putExtra("audioLength", data.RecordTime);
            intent.putExtra("isPers", data.IsPers);
            // Request code 51 pairs with onActivityResult, which reloads the questions after an
            // edit.
            startActivityForResult(intent, 51);
        }
    }
}
