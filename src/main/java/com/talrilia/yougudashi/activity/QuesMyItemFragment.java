/*
 * Shows one of two paged lists for the current user in a RecyclerView with pull-to-refresh: answer
 * rows parsed as QuesRemindInfo or topic rows parsed as QuesDiscInfo, chosen by the index given to
 * newInstance. requestList fetches a page with Volley, and handleListResponse then builds the
 * adapter, replaces its data or appends a page. FragmentHandler stops the refresh spinner or asks
 * for the next page, which is the URL named by the previous response. Answer rows can also play
 * their recording, take likes, and be deleted or edited through an option menu.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvQsDiscAdapter;
import com.talrilia.yougudashi.adapter.RvQsRemindAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.QuesDiscInfo;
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
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.OptionMenuDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class QuesMyItemFragment extends Fragment {

    /**
     * A value of 0 takes the QuesRemindInfo paths and remindAdapter; any other value takes the
     * QuesDiscInfo paths and discAdapter, and only 1 switches buildListUrl to the topic URL.
     */
    private int listType;               // 列表的类型
    /**
     * True when the last response's url was null or empty; the scroll listener then stops asking
     * for pages, and message 12 shows a toast instead of making a request.
     */
    private boolean noMoreData;
    private List<QuesDiscInfo.QuesDiscItem> discItems = new ArrayList<>();
    private List<QuesRemindInfo.Data> remindItems = new ArrayList<>();
    private RvQsDiscAdapter discAdapter;
    private RvQsRemindAdapter remindAdapter;
    /**
     * nextUrl is the url field of the latest page response and is used unchanged as the load-more
     * URL; userName is read once in initViews and sent with listen uploads.
     */
    private String nextUrl, userName;
    private FragmentHandler handler;
    /**
     * Guards load-more only: it is set when a next-page request starts and cleared in both its
     * success and error callbacks, so scroll or footer events that come while a page is in flight
     * are dropped. Refresh requests are not guarded.
     */
    private boolean isLoading;

    /**
     * optionIndex is the row whose option menu was opened last; playIndex is the row last tapped
     * for audio; playingIndex is the row whose audio is loading or playing, or -1 when none is.
     */
    private int optionIndex = -1, playIndex, playingIndex = -1;

    @Bind(R.id.rv_dis) RecyclerView rvDis;
    @Bind(R.id.swLayout_dis) SwipeRefreshLayout swLayoutDis;
    @Bind(R.id.tv_my_empty) TextView tvMyEmpty;

    /**
     * Stores the list type under "fmIndex" and onCreate reads it back. A fragment created without
     * these arguments gets null from getArguments(), and onCreate then fails.
     */
    public static QuesMyItemFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fmIndex", index);
        QuesMyItemFragment fragment = new QuesMyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("fmIndex");
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the binding
        // below must run before initViews uses the bound fields.
        View view = inflater.inflate(R.layout.fragment_dis, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rvDis, swLayoutDis and tvMyEmpty to null, and the Volley callbacks and
        // FragmentHandler check for that when a response arrives after the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because it creates the handler that handleListResponse posts
        // to at the end of every non-load-more response.
        initViews();
        requestList(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code that editClick passes to startActivityForResult. Only when the
        // edit screen also returns 51 is the list reloaded as a refresh, which replaces the
        // adapter's data.
        if (requestCode == 51 && resultCode == 51) {
            requestList(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player and stops the row's wave animation, so audio stops once the fragment
        // is paused.
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, this replays the toggle for the row saved in playIndex. A denial, or an
        // empty result array, shows the storage explanation dialog instead.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playOrStopAudio();
            } else {
                MyPermissionCheck.showShouldRequestDialog(null, this, MyPermissionCheck.P_STORAGE);
            }
        }
    }

    private void initViews() {
        userName = SPUtil.getString(getActivity(), "user_name");
        swLayoutDis.setColorSchemeResources(R.color.blue, R.color.green);
        swLayoutDis.setOnRefreshListener(new RefreshListener());
        // The spinner shows before the first request. Message 11 turns it off after a parsed
        // response, and the error callback turns it off directly.
        swLayoutDis.setRefreshing(true);
        ScrollListener listener = new ScrollListener();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        RecyclerView.ItemDecoration decoration = new DividerSimple(getActivity());
        rvDis.setLayoutManager(manager);
        rvDis.addItemDecoration(decoration);
        rvDis.setHasFixedSize(true);
        rvDis.addOnScrollListener(listener);
        // Created here before any response can arrive, because requestList is first called only
        // after initViews.
        handler = new FragmentHandler(this);
    }

    private String buildListUrl() {
        // The stored "user_name" value is sent as UserID and defaults to an empty string when
        // nothing is stored. Both URLs always ask for page 1; later pages come from nextUrl.
        String userId = SPUtil.getString(getActivity(), "user_name", "");
        String baseUrl = "http://api.example:8080/cctv/AppInterface/GetMyQuestions?UserID=" + userId + "&pagenum=1";
        if (listType == 1) {
            baseUrl = "http://api.example:8080/cctv/AppInterface/GetMyTopicList?UserID=" + userId + "&pagenum=1";
        }
        return baseUrl;
    }

    /**
     * The two flags choose how handleListResponse merges the page: (false,false) builds a new
     * adapter, (true,false) replaces the adapter's data, and (false,true) appends to it. Load-more
     * needs the adapter for the current list type to exist already, because its footer animation
     * starts before the request.
     */
    private void requestList(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            url = nextUrl;
            // Type 0 uses remindAdapter and any other type uses discAdapter, the same split that
            // handleListResponse makes.
            if (listType == 0) {
                remindAdapter.startFooterAnim();
            } else {
                discAdapter.startFooterAnim();
            }
        } else {
            url = buildListUrl();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isLoadMore) {
                    isLoading = false;
                }
                String json = response.toString();
                handleListResponse(json, isRefresh, isLoadMore);
            }
        };
        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoadMore) {
                    isLoading = false;
                }
                // The view may already be unbound when the error arrives; in that case only the
                // isLoading flag above is reset.
                if (swLayoutDis == null) {
                    return;
                }
                swLayoutDis.setRefreshing(false);
                if (isLoadMore) {
                    if (listType == 0) {
                        remindAdapter.stopFooterAnim();
                    } else {
                        discAdapter.stopFooterAnim();
                    }
                }
                Utils.showToast(getActivity(), "网络连接异常");
            }
        };
        // With a null request body, this JsonObjectRequest constructor sends a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errListener);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private void handleListResponse(String json, boolean isRefresh, boolean isLoadMore) {
        // Drops the response if the view was destroyed while the request was in flight.
        if (rvDis == null) {
            return;
        }
        com.google.gson.Gson mapper = new com.google.gson.Gson();
        if (listType == 0) {
            QuesRemindInfo remindInfo = mapper.fromJson(json, QuesRemindInfo.class);
            nextUrl = remindInfo.url;
            // Example: a response with a null or empty url sets noMoreData, so later scroll-to-end
            // events send nothing and a footer click shows the no-more-data toast.
            noMoreData = TextUtils.isEmpty(nextUrl);
            // A refresh with no adapter yet, such as a pull before the first page arrived, falls
            // through to the last branch and builds the adapter the way a first load does.
            if (isRefresh && remindAdapter != null) {
                remindItems = remindInfo.data;
                // Both visibilities are set here because a refresh can move between the empty and
                // non-empty states; the first-load branch below only ever hides the list.
                if (remindItems.size() < 1) {
                    rvDis.setVisibility(View.GONE);
                    tvMyEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvDis.setVisibility(View.VISIBLE);
                    tvMyEmpty.setVisibility(View.GONE);
                }
                remindAdapter.isGetAllDataOver(noMoreData);
                remindAdapter.updateList(remindItems);
            } else if (isLoadMore) {
                List<QuesRemindInfo.Data> tempList = remindInfo.data;
                remindAdapter.isGetAllDataOver(noMoreData);
                remindAdapter.addFooterList(tempList);
                remindAdapter.stopFooterAnim();
                // Returns without sending message 11, because the load-more path shows progress
                // with the footer animation stopped just above, not with the swipe spinner.
                return;
            } else {
                remindItems = remindInfo.data;
                if (remindItems.size() < 1) {
                    rvDis.setVisibility(View.GONE);
                    tvMyEmpty.setVisibility(View.VISIBLE);
                }
                OnRvItemFiveListener fiveClickListener = new FiveItemListener();
                // The adapter is created only here, on the first load of this list type; refreshes
                // and later pages reuse it.
                remindAdapter = new RvQsRemindAdapter(getActivity(), remindItems, 2, false);
                remindAdapter.setOnItemClickListener(fiveClickListener);
                remindAdapter.setOnItemOptionClickListener(new ItemOptionClickListener());
                remindAdapter.isGetAllDataOver(noMoreData);
                rvDis.setAdapter(remindAdapter);
            }
        } else {
            QuesDiscInfo discInfo = mapper.fromJson(json, QuesDiscInfo.class);
            nextUrl = discInfo.url;
            noMoreData = TextUtils.isEmpty(nextUrl);
            // Uses the same three-way merge as the type 0 branch, with QuesDiscInfo items and
            // discAdapter.
            if (isRefresh && discAdapter != null) {
                discItems = discInfo.data;
                if (discItems.size() < 1) {
                    rvDis.setVisibility(View.GONE);
                    tvMyEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvDis.setVisibility(View.VISIBLE);
                    tvMyEmpty.setVisibility(View.GONE);
                }
                discAdapter.isGetAllDataOver(noMoreData);
                discAdapter.updateList(discItems);
            } else if (isLoadMore) {
                List<QuesDiscInfo.QuesDiscItem> tempList = discInfo.data;
                discAdapter.isGetAllDataOver(noMoreData);
                discAdapter.addFooterList(tempList);
                discAdapter.stopFooterAnim();
                return;
            } else {
                discItems = discInfo.data;
                if (discItems.size() < 1) {
                    rvDis.setVisibility(View.GONE);
                    tvMyEmpty.setVisibility(View.VISIBLE);
                }
                // This adapter gets no option listener, so delete and edit are offered only on
                // answer rows.
                OnRvItemThreeListener threeItemListener = new ThreeItemListener();
                discAdapter = new RvQsDiscAdapter(getActivity(), discItems, true);
                discAdapter.isGetAllDataOver(noMoreData);
                discAdapter.setOnItemClickListener(threeItemListener);
                rvDis.setAdapter(discAdapter);
            }
        }
        // Stops the swipe spinner through the handler, for first loads and refreshes only.
        handler.sendEmptyMessage(11);
    }

    /**
     * Toggles audio by comparing playIndex with playingIndex. Example: with nothing playing,
     * tapping row 3 starts loading row 3; tapping row 3 again releases the player and sets
     * playingIndex back to -1; tapping row 5 while row 3 plays stops row 3's animation and starts
     * row 5. playingIndex is set before the loading thread starts, so a second tap counts as a
     * stop.
     */
    private void playOrStopAudio() {
        if (playingIndex < 0) {
            playingIndex = playIndex;
            // The recording URL comes from remindItems, and the loader gets the row index and an
            // AudioWaveCallback for that playback.
            String audioUrl = remindItems.get(playIndex).AnswerRecord;
            Runnable runnable = new LoadAudioRunnable(getActivity(), audioUrl, playIndex, new AudioWaveCallback());
            new Thread(runnable).start();
        } else {
            MyMediaManager.release();
            remindAdapter.stopWaveAnim(playingIndex);
            if (playingIndex == playIndex) {
                playingIndex = -1;
            } else {
                playingIndex = playIndex;
                String audioUrl = remindItems.get(playIndex).AnswerRecord;
                Runnable runnable = new LoadAudioRunnable(getActivity(), audioUrl, playIndex, new AudioWaveCallback());
                new Thread(runnable).start();
            }
        }
    }

    /**
     * Does nothing when playingIndex is -1; otherwise it releases the player and stops the
     * animation like the toggle does, and leaves playIndex as it is.
     */
    public void stopPlayback() {
        if (playingIndex >= 0) {
            MyMediaManager.release();
            remindAdapter.stopWaveAnim(playingIndex);
            playingIndex = -1;
        }
    }

    private void checkPermissionAndPlay() {
        // Before API 23 playback starts directly. From API 23 on, a false result from
        // checkPermission also plays at once, while a true result requests storage permission and
        // onRequestPermissionsResult handles the outcome.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            playOrStopAudio();
        } else if (!MyPermissionCheck.checkPermission(getActivity(), MyPermissionCheck.P_STORAGE)) {
            playOrStopAudio();
        } else {
            MyPermissionCheck.toRequestPermis(null, this, MyPermissionCheck.P_STORAGE);
        }
    }

    // 11: 停止刷新动画; 12: 加载下一页
    private static class FragmentHandler extends Handler {
        /**
         * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
         * handleMessage ignores messages once the fragment is collected or its views are unbound.
         */
        private WeakReference<QuesMyItemFragment> ref;

        public FragmentHandler(QuesMyItemFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuesMyItemFragment fragment = ref.get();
            if (fragment == null || fragment.swLayoutDis == null) {
                return;
            }
            switch (msg.what) {
                case 11:
                    fragment.swLayoutDis.setRefreshing(false);
                    break;
                case 12:
                    // Message 12 is sent by the scroll listener and by both footer click handlers,
                    // and requestList drops it while a page is already loading.
                    if (fragment.noMoreData) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    } else {
                        fragment.requestList(false, true);
                    }
                    break;
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads page 1 and replaces the adapter's data instead of appending
            // to it.
            requestList(true, false);
        }
    }

    // 滚动到列表最后一项时加载更多
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only when scrolling has settled. Example: with an adapter count of 10, a
            // fully visible position 9 sends message 12, while position 8 sends nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData) {
                LinearLayoutManager manager = (LinearLayoutManager) rvDis.getLayoutManager();
                int lastIndex = manager.findLastCompletelyVisibleItemPosition();
                // For type 0 with no adapter yet, the else branch runs, but discAdapter is null
                // there as well, so nothing is sent before the first page.
                if (listType == 0 && remindAdapter != null) {
                    if (lastIndex == remindAdapter.getItemCount() - 1) {
                        handler.sendEmptyMessage(12);
                    }
                } else if (discAdapter != null) {
                    if (lastIndex == discAdapter.getItemCount() - 1) {
                        handler.sendEmptyMessage(12);
                    }
                }
            }
        }


    }

    private class AudioWaveCallback implements AudioWaveListener {
        @Override
        public void startWaveAnim(int index, String answerId) {
            if (listType == 0) {
                QuesRemindInfo.Data anyData = remindItems.get(index);
                if (anyData.IsListen == 0) {
                    anyData.IsListen = 11;
                    anyData.HeardCount = anyData.HeardCount + 1;
                    UploadIsListenUtil.toUploadIsListen(getActivity(), anyData.AnswerID,
                            "0", userName, anyData.AnsUserID);
                }
            }
            remindAdapter.startWaveAnim(index);
        }

        @Override
        public void startBuffer(int position) {

        }

        @Override
        public void onErrorNet() {
            // Clears the playing row, so the next tap starts a fresh load instead of trying to
            // stop this one.
            playingIndex = -1;
        }
    }

    private class FiveItemListener implements OnRvItemFiveListener {
        @Override
        public void onItemClick(View view, int pos) {
            // Only AuditState 1 opens the question detail; 2 shows a not-approved toast and any
            // other value shows an under-review toast. onInnerZanClick gates likes with the same
            // check.
            QuesRemindInfo.Data anyData = remindItems.get(pos);
            if (anyData.AuditState == 1) {
                Intent intent = new Intent(getActivity(), QuesQuestionDetailActivity.class);
                intent.putExtra("questionId", anyData.QuestionID);
                startActivity(intent);
            } else if (anyData.AuditState == 2) {
                Utils.showTopToast(getActivity(), "审核未通过");
            } else {
                Utils.showTopToast(getActivity(), "正在审核中...");
            }
        }

        @Override
        public void onInnerViewClick(int pos) {
            // Stores the tapped row before the permission check, because the toggle reads it from
            // this field after a grant that may arrive later.
            playIndex = pos;
            checkPermissionAndPlay();
        }

        @Override
        public void onInnerPicClick(int pos) {
            QuesRemindInfo.Data anyData = remindItems.get(pos);
            Utils.toTaPageActivity(getActivity(), anyData.UserType, anyData.AnsUserID);
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerZanClick(View view, final int pos, boolean isAddZan) {
            QuesRemindInfo.Data anyData = remindItems.get(pos);
            if (anyData.AuditState == 1) {
                remindAdapter.refreshZan(pos, isAddZan);
            } else if (anyData.AuditState == 2) {
                Utils.showTopToast(getActivity(), "审核未通过");
            } else {
                Utils.showTopToast(getActivity(), "正在审核中...");
            }
        }
    }

    private class  ThreeItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View view, int pos) {
            // Disc rows only report their audit state: AuditState 1 does nothing here, while 2 and
            // any other value show toasts.
            QuesDiscInfo.QuesDiscItem anyData = discItems.get(pos);
            if (anyData.AuditState == 2) {
                Utils.showTopToast(getActivity(), "审核未通过");
            } else if (anyData.AuditState != 1) {
                Utils.showTopToast(getActivity(), "正在审核中...");
            }
        }

        @Override
        public void onInnerViewClick(int position) {

        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }
    }

    private class ItemOptionClickListener implements OnRvItemOptionClickListener {
        @Override
        public void onItemOptionClick(View view, int pos) {
            // Saved for the menu callbacks, which read it later when delete or edit is chosen.
            optionIndex = pos;
            int[] loc = new int[2];
            // The row's on-screen coordinates are handed to the dialog.
            view.getLocationOnScreen(loc);
            OptionMenuDialog menuDialog = new OptionMenuDialog(getActivity(), loc,
                    new OptionMenuListener());
            menuDialog.show();
        }
    }

    private class OptionMenuListener implements OptionMenuDialog.DialogOptionClickListener {
        @Override
        public void delClick() {
            String delUrl = "http://api.example:8080/cctv/AppInterface/DeleteAnswer?AnswerID="
                    + remindItems.get(optionIndex).AnswerID;
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body of exactly "1" counts as success, and the row removed is the one
                    // at optionIndex when the response arrives.
                    if (response.equals("1")) {
                        remindAdapter.removeAnyItem(optionIndex);
                    } else {
                        Utils.showToast(getActivity(), "删除失败");
                    }
                }
            };
            Response.ErrorListener errLis = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.showToast(getActivity(), "网络连接异常");
                }
            };
            StringRequest stringRequest = new StringRequest(delUrl, listener, errLis);
            VolleyUtil.getQueue(getActivity()).add(stringRequest);
        }

        @Override
        public void editClick() {
            QuesRemindInfo.Data anyData = remindItems.get(optionIndex);
            // Falls back to QueUserID when QueTrueName is null or empty.
            String name = !TextUtils.isEmpty(anyData.QueTrueName) ? anyData.QueTrueName : anyData.QueUserID;

            Intent intent = new Intent(getActivity(), QuesAnswerActivity.class);
            intent.putExtra("upload_what", "upload_change_answer");

            intent.putExtra("answerId", anyData.AnswerID);
            intent.putExtra("imageUrl", anyData.QueUserImage);
            intent.putExtra("name", name);
            intent.putExtra("content", anyData.QuestionContent);
            intent.putExtra("quesUserRole", anyData.QueRoleID);
            intent.putExtra("date", anyData.RegTime);
            // Reply and heard counts are always sent as the string "0".
            intent.putExtra("replyCount", "0");
            intent.putExtra("hearCount", "0");
            intent.putExtra("answerDesc", anyData.AnswerDesc);
            intent.putExtra("audioUrl", anyData.AnswerRecord);
            intent.putExtra("audioLength", anyData.RecordTime);
            intent.putExtra("isPers", anyData.IsPers);

            // onActivityResult checks the same code, 51, to reload the list after an edit.
            startActivityForResult(intent, 51);
        }
    }
}
