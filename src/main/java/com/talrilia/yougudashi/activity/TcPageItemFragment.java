/*
 * Shows one tab of a teacher's page: the index given to newInstance picks one of six lists
 * (telephone data, questions, posts, lessons, nearby items, or ideas for any index past 4), loaded
 * page by page over HTTP with Volley into a single RecyclerView. loadData sends a request built by
 * buildListUrl or taken from nextPageUrl, and the JSON comes back to handleListResponse. That
 * method either creates the adapter, replaces its list on refresh, or appends a page. A
 * WeakHandler carries messages from callbacks to the UI: 12 ends the host's refresh, 5 shows the
 * next rotating post title, and 13 asks for the next page. The question tab also plays answer
 * audio through playAudio, the load callback and playPendingAudio, with a paid-listen confirmation
 * dialog that can sit in between. initData must run before any loading, because it creates the
 * handler and layout manager and reads the user's login, name, type and role.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveIdeaAdapter;
import com.talrilia.yougudashi.adapter.RvLiveLessonAdapter;
import com.talrilia.yougudashi.adapter.RvQsQuestionAdapter;
import com.talrilia.yougudashi.adapter.RvTeVipNearAdapter;
import com.talrilia.yougudashi.adapter.RvTpTeleAdapter;
import com.talrilia.yougudashi.adapter.RvZtPostAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.bean.ZhuPostInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.impl.OnRvItemOptionClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.InfoDao;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;
import com.talrilia.yougudashi.view.OptionMenuDialog;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * State shared across callbacks: playingIndex is -1 when no answer audio plays, and currentIndex
 * is the question chosen for playback; stopAudio sets currentIndex to -2 so late load callbacks
 * are ignored. An empty nextPageUrl means there is no further page. isLoading turns true on the
 * first loadData and stays so until onDestroyView. listStopped records that onStop ran since the
 * last start.
 */
public class TcPageItemFragment extends BaseFragment {
    /** 帖子列表适配器 */
    private RvZtPostAdapter postAdapter;
    /** 帖子列表数据 */
    private List<ZhuPostInfo.Data> postList = new ArrayList<>();
    /** 上一个点击的帖子列表位置 */
    private int lastPostPosition;
    /** 问答列表适配器 */
    private RvQsQuestionAdapter questionAdapter;
    /** 问答列表数据 */
    private List<AskQuestionInfo.Data> questionList = new ArrayList<>();
    /** 音频正在播放的位置 */
    private int playingIndex = -1;
    /** 电话列表数据 */
    private List<TcTeleData.Data> teleList = new ArrayList<>();
    /** 电话列表适配器 */
    private RvTpTeleAdapter teleAdapter;
    /** 点子列表数据 */
    private List<LiveIdeaInfo.Data> ideaList = new ArrayList<>();
    /** 点子列表适配器 */
    private RvLiveIdeaAdapter ideaAdapter;
    /** 名师直播课列表数据 */
    private List<LiveLessonBean.Data> lessonList = new ArrayList<>();
    /** 名师直播课列表适配器 */
    private RvLiveLessonAdapter lessonAdapter;
    /** 周边列表数据 */
    private List<NearListBean.Data> nearList = new ArrayList<>();
    /** 周边列表适配器 */
    private RvTeVipNearAdapter nearAdapter;
    /** 下一页数据的请求链接 */
    private String nextPageUrl;
    /** 用户是否登录 */
    private boolean isLoggedIn;
    /** 当前老师的id */
    private String teacherId;
    /** 当前用户的用户名 */
    private String userName;
    /** 用户会员等级 */
    private int userType;
    /** 用户角色id */
    private int userRole;
    /** 页面视图是否已创建 */
    private boolean isViewCreated;
    /** Fragment的列表的tab页位置标识 */
    private int tabIndex = 0;
    /** 帖子滚动内容位置标识 */
    private int noteIndex = 0;
    /** 帖子滚动内容 */
    private String[] noteTitles;

    /** 页面主内容展示的recyclerview */
    @Bind(R.id.rv_tc_item)
    RecyclerView rvTc;
    /** 无数据时的文本提示 */
    @Bind(R.id.tv_tc_empty)
    TextView tvEmpty;
    @Bind(R.id.iv_tci_head)
    ImageView ivTciHead;
    @Bind(R.id.tv_tci_name)
    TextView tvTciName;
    @Bind(R.id.tv_tci_desc)
    TextView tvTciDesc;
    @Bind(R.id.ll_tci_quan)
    LinearLayout llTciQuan;
    @Bind(R.id.ll_tc_list)
    LinearLayout llTcList;
    @Bind(R.id.tv_ybmt_count)
    TextView tvYbmtCount;
    /** 页面顶部滚动的帖子 */
    @Bind(R.id.ts_tc_note)
    TextSwitcher tsTcNote;
    /** 页面顶部滚动帖子的布局 */
    @Bind(R.id.ll_tci_note)
    LinearLayout llTciNote;

    /** 列表是否加载过数据 */
    private boolean isLoading = false;
    /** 列表加载是否被onStop停止过 */
    private boolean listStopped;
    /** 当前点击的列表点的位置 */
    private int clickedIndex;
    /** 当前正在加载的音频的位置 */
    private int currentIndex;
    /** 当前准备播放的音频的位置 */
    private int pendingAudioPosition;
    /** 当前准备播放的音频的url */
    private String pendingAudioUrl;
    /** 点击的选项所在的位置(问答的item的位置) */
    private int optionPosition;
    /** 点击的课程所在列表的位置 */
    private int lessonPosition;
    /** 是否正在下单 */
    private boolean isOrdering = false;
    /** 弱引用的handler */
    private WeakHandler handler;
    /** 顶部滚动帖子的任务 */
    private NoteRotateTask noteTask;

    /**
     * 获取fragment的实例
     * @param index tab页位置标识
     * @return fragment实例
     */
    public static TcPageItemFragment newInstance(int index) {
        // The index is stored under fmIndex in the arguments rather than in a field, so onCreate
        // can read it back after the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("fmIndex", index);
        TcPageItemFragment fm = new TcPageItemFragment();
        fm.setArguments(bundle);
        return fm;
    }

    /** 打开直播间 */
    private void openLiveHall(LiveLessonBean.Data ld) {
        // The lesson goes into the intent as the data extra, which requires LiveLessonBean.Data to
        // be Parcelable or Serializable.
        Intent intent = new Intent(getActivity(), LiveHallWebActivity.class);
        intent.putExtra("data", ld);
        startActivity(intent);
    }

    /**
     * 显示主贴内容到顶部滚动区域
     * @param noteContent 主贴内容json数据
     */
    private void showNotes(String noteContent, final boolean isRefresh) {
        // Volley responses can arrive after onDestroyView, when the bound views are gone;
        // isViewCreated keeps this method from touching them.
        if (!isViewCreated) {
            return;
        }
        // A rotation task already posted is cancelled first, so a second response does not leave
        // two tasks advancing noteIndex.
        if (noteTask != null) {
            handler.removeCallbacks(noteTask);
        }
        // The response is parsed with Gson into PostTypeInfo. Its data list supplies both the
        // titles shown and the items that NoteClickListener opens, so the two stay index-aligned.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        PostTypeInfo postTypeInfo = gson.fromJson(noteContent, PostTypeInfo.class);
        List<PostTypeInfo.Data> items = postTypeInfo.data;

        int size = items.size();
        if (size > 0) {
            noteTitles = new String[size];
            for (int j = 0; j < size; j++) {
                noteTitles[j] = items.get(j).PostTitle;
            }
            // Restarting at 0 keeps noteIndex inside the new array, which may be shorter than the
            // previous one.
            noteIndex = 0;
            // The listener holds this items list and reads noteIndex at click time, so a click
            // opens the post whose title is showing.
            tsTcNote.setOnClickListener(new NoteClickListener(items));

            // The switcher is set up and the rotation task posted only while the note row is GONE,
            // so a later non-empty response with the row visible changes only the titles and the
            // click target.
            if (llTciNote.getVisibility() == View.GONE) {
                llTciNote.setVisibility(View.VISIBLE);
                Animation slideInAni = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
                Animation slideOutAni = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_from_top);
                // removeAllViews must come before setFactory, because setFactory adds two child
                // views and a ViewSwitcher refuses more than two.
                tsTcNote.removeAllViews();
                tsTcNote.setFactory(new NoteTextFactory());
                tsTcNote.setInAnimation(slideInAni);
                tsTcNote.setOutAnimation(slideOutAni);
                tsTcNote.setText(noteTitles[0]);

                noteTask = new NoteRotateTask();
                // The first rotation comes 5000 ms after the first title is shown; NoteRotateTask
                // then reposts itself at the same interval.
                handler.postDelayed(noteTask, 5000);
            }
        } else {
            // With no posts the row is hidden, the task is cancelled and dropped, and the
            // switcher's children are removed, so the next non-empty result goes through the full
            // setup again.
            llTciNote.setVisibility(View.GONE);
            if (noteTask != null) {
                handler.removeCallbacks(noteTask);
                noteTask = null;
            }
            tsTcNote.removeAllViews();
        }
    }

    /**
     * 处理列表请求返回的数据
     * @param json 列表数据的json
     * @param isRefresh 是否是刷新类型
     * @param isLoadMore 是否是加载更多
     */
    private void handleListResponse(String json, boolean isRefresh, boolean isLoadMore) {
        // A response that lands after onDestroyView is dropped; the next onActivityCreated starts
        // a fresh first load.
        if (!isViewCreated) {
            return;
        }
        // isGetAllDataOver is true when the response's url field is empty, meaning the server sent
        // no next page; every adapter call below passes it on.
        boolean isGetAllDataOver;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Each tab handles three modes. isRefresh replaces the list in the existing adapter and
        // switches the empty text both ways. isLoadMore appends to the adapter and returns at
        // once. Neither flag means the first load, which builds the adapter and its listener, and
        // for most tabs a divider.
        if (tabIndex == 0) {
            TcTeleData teleInfo = gson.fromJson(json, TcTeleData.class);
            nextPageUrl = teleInfo.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            // The refresh branch needs the adapter made by an earlier first load; onStart asks for
            // a refresh only when rvTc already has an adapter.
            if (isRefresh) {
                teleList = teleInfo.data;
                if (teleList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvTc.setVisibility(View.VISIBLE);
                }
                teleAdapter.isGetAllDataOver(isGetAllDataOver);
                teleAdapter.updateList(teleList);
            } else if (isLoadMore) {
                List<TcTeleData.Data> dataList = teleInfo.data;
                teleAdapter.isGetAllDataOver(isGetAllDataOver);
                teleAdapter.addFooterList(dataList);
                teleAdapter.stopFooterAnim();
                return;
            } else {
                teleList = teleInfo.data;
                // On a first load the empty text is only ever switched on here, so when data
                // exists the views keep the visibility the layout gave them.
                if (teleList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                }
                RecyclerView.ItemDecoration decor1 = new DividerSimple(getActivity());
                teleAdapter = new RvTpTeleAdapter(getActivity(), teleList);
                teleAdapter.setOnRvItemClickListener(new PostItemListener());
                teleAdapter.isGetAllDataOver(isGetAllDataOver);
                rvTc.addItemDecoration(decor1);
                rvTc.setAdapter(teleAdapter);
            }
        } else if (tabIndex == 1) {
            AskQuestionInfo questionInfo = gson.fromJson(json, AskQuestionInfo.class);
            nextPageUrl = questionInfo.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            if (isRefresh) {
                // Refreshing questions stops any playing answer first, because playingIndex and
                // currentIndex point into the list being replaced.
                stopAudio();
                questionList = questionInfo.data;
                if (questionList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvTc.setVisibility(View.VISIBLE);
                }
                questionAdapter.isGetAllDataOver(isGetAllDataOver);
                questionAdapter.updateList(questionList);
            } else if (isLoadMore) {
                List<AskQuestionInfo.Data> dataList = questionInfo.data;
                questionAdapter.isGetAllDataOver(isGetAllDataOver);
                questionAdapter.addFooterList(dataList);
                questionAdapter.stopFooterAnim();
                return;
            } else {
                questionList = questionInfo.data;
                if (questionList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                }
                RecyclerView.ItemDecoration decor1 = new DividerSimple(getActivity());
                questionAdapter = new RvQsQuestionAdapter(getActivity(), questionList);
                // Questions get two listeners: QuestionItemListener for item clicks and audio
                // taps, and OptionClickListener for the option menu.
                questionAdapter.setOnItemClickListener(new QuestionItemListener());
                questionAdapter.setOnItemOptionClickListener(new OptionClickListener());
                questionAdapter.isGetAllDataOver(isGetAllDataOver);
                rvTc.addItemDecoration(decor1);
                rvTc.setAdapter(questionAdapter);
            }
        } else if (tabIndex == 2) {
            ZhuPostInfo postInfo = gson.fromJson(json, ZhuPostInfo.class);
            nextPageUrl = postInfo.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            if (isRefresh) {
                postList = postInfo.data;
                if (postList.size() < 1) {
                    rvTc.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvTc.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }
                postAdapter.isGetAllDataOver(isGetAllDataOver);
                postAdapter.updateList(postList);
            } else if (isLoadMore) {
                List<ZhuPostInfo.Data> dataList = postInfo.data;
                postAdapter.isGetAllDataOver(isGetAllDataOver);
                postAdapter.addFooterList(dataList);
                postAdapter.stopFooterAnim();
                return;
            } else {
                postList = postInfo.data;
                if (postList.size() < 1) {
                    rvTc.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                postAdapter = new RvZtPostAdapter(getActivity(), postList, false);
                postAdapter.isGetAllDataOver(isGetAllDataOver);
                // Tab 2 reuses PostItemListener, whose onItemClick branches on tabIndex and takes
                // the post-detail path for this tab.
                postAdapter.setOnRvItemAllListener(new PostItemListener());
                rvTc.setAdapter(postAdapter);
            }
        } else if (tabIndex == 3) {
            LiveLessonBean liveLesson = gson.fromJson(json, LiveLessonBean.class);
            nextPageUrl = liveLesson.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            if (isRefresh) {
                lessonList = liveLesson.data;
                if (lessonList.size() < 1) {
                    rvTc.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvTc.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }
                lessonAdapter.isGetAllDataOver(isGetAllDataOver);
                lessonAdapter.updateList(lessonList);
            } else if (isLoadMore) {
                List<LiveLessonBean.Data> dataList = liveLesson.data;
                lessonAdapter.isGetAllDataOver(isGetAllDataOver);
                lessonAdapter.addFooterList(dataList);
                lessonAdapter.stopFooterAnim();
                return;
            } else {
                lessonList = liveLesson.data;
                if (lessonList.size() < 1) {
                    rvTc.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                lessonAdapter = new RvLiveLessonAdapter(getActivity(), lessonList);
                lessonAdapter.setOnRvItemClickListener(new LessonItemListener());
                lessonAdapter.isGetAllDataOver(isGetAllDataOver);
                RecyclerView.ItemDecoration decor = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
                rvTc.addItemDecoration(decor);
                rvTc.setAdapter(lessonAdapter);
            }
        } else if (tabIndex == 4) {
            NearListBean nearAll = gson.fromJson(json, NearListBean.class);
            nextPageUrl = nearAll.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            List<NearListBean.Data> dataList = new ArrayList<>();
            // Users with userType 2 or higher see every nearby item. Others keep only items whose
            // CommType is non-empty and contains their role as text; for example, role 3 with
            // CommType "1,3" keeps the item, and an empty CommType drops it. The test is a
            // substring match, so role 1 also matches "12".
            if (userType >= 2) {
                dataList = nearAll.data;
            } else {
                List<NearListBean.Data> dataTotal = nearAll.data;
                // This local userRole is read fresh from preferences and shadows the field that
                // initData loaded.
                int userRole = SPUtil.getInt(getActivity(), "user_role");
                for (NearListBean.Data data : dataTotal) {
                    String permissions = data.CommType;
                    if (!TextUtils.isEmpty(permissions) && permissions.contains(String.valueOf(userRole))) {
                        dataList.add(data);
                    }
                }
            }
            // Unlike most tabs, tab 4 switches the empty text in both directions on the first load
            // as well.
            if (isRefresh) {
                nearList = dataList;
                if (nearList.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvTc.setVisibility(View.VISIBLE);
                }
                nearAdapter.isGetAllDataOver(isGetAllDataOver);
                nearAdapter.updateList(nearList);
            } else if (isLoadMore) {
                // Each appended page goes through the same filter, so it can add fewer items than
                // the server sent, or none.
                nearAdapter.isGetAllDataOver(isGetAllDataOver);
                nearAdapter.addFooterList(dataList);
                nearAdapter.stopFooterAnim();
                return;
            } else {
                nearList = dataList;
                if (nearList.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvTc.setVisibility(View.VISIBLE);
                }
                nearAdapter = new RvTeVipNearAdapter(getActivity(), nearList);
                nearAdapter.setOnRvItemFiveListener(new NearItemListener());
                nearAdapter.isGetAllDataOver(isGetAllDataOver);
                rvTc.setAdapter(nearAdapter);
            }
        } else {
            LiveIdeaInfo ideaInfo = gson.fromJson(json, LiveIdeaInfo.class);
            nextPageUrl = ideaInfo.url;
            isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
            List<LiveIdeaInfo.Data> dataList = new ArrayList<>();
            // Ideas use the opposite default from nearby items: an empty Permission keeps the item
            // for every user, and a non-empty one must contain the field userRole as text.
            if (userType >= 2) {
                dataList = ideaInfo.data;
            } else {
                for (int i = 0; i < ideaInfo.data.size(); i++) {
                    String permissions = ideaInfo.data.get(i).Permission;
                    if (TextUtils.isEmpty(permissions) || permissions.contains(String.valueOf(userRole))) {
                        dataList.add(ideaInfo.data.get(i));
                    }
                }
            }
            if (isRefresh) {
                ideaList = dataList;
                if (ideaList.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvTc.setVisibility(View.VISIBLE);
                }
                ideaAdapter.isGetAllDataOver(isGetAllDataOver);
                ideaAdapter.updateList(ideaList);
            } else if (isLoadMore) {
                ideaAdapter.isGetAllDataOver(isGetAllDataOver);
                ideaAdapter.addFooterList(dataList);
                ideaAdapter.stopFooterAnim();
                return;
            } else {
                ideaList = dataList;
                if (ideaList.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvTc.setVisibility(View.GONE);
                }
                ideaAdapter = new RvLiveIdeaAdapter(getActivity(), ideaList);
                ideaAdapter.isGetAllDataOver(isGetAllDataOver);
                ideaAdapter.setOnRvItemAllListener(new IdeaItemListener());
                RecyclerView.ItemDecoration decor = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
                rvTc.addItemDecoration(decor);
                rvTc.setAdapter(ideaAdapter);
            }
        }
        // Reached after a refresh or first load of any tab, and tells the host through message 12
        // to stop its refresh indicator.
        handler.sendEmptyMessage(12);
    }

    /**
     * 首页顶部滚动帖子内容请求
     * @param isRefresh 是否是刷新
     */
    private void loadHomePost(final boolean isRefresh) {
        // Fetches the first page (pagenum=1, ptid=-1, issort=1) of the teacher's posts for the
        // rotating header; only tab 2 calls this, from onActivityCreated.
        String url = "http://api.service.example:8080/cctv/AppPost/GetHomePostByType?UserID=" + userName
                + "&HUserID=" + teacherId + "&ptid=-1&issort=1&pagenum=1";

        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showNotes(response.toString(), isRefresh);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the host's refresh is stopped, and the note row keeps what it
                // showed before.
                handler.sendEmptyMessage(12);
            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 打开输入直播课密码的对话框
     * @param position 点击的课程列表的位置
     */
    private void openLessonPwdDialog(int position) {
        // The position is stored because LessonPwdDialogListener, the dialog's yes callback, reads
        // the lesson back from lessonList by this index.
        lessonPosition = position;
        LiveLessonBean.Data item = lessonList.get(position);
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        LessonEnterPwdDialogFragment dialog = LessonEnterPwdDialogFragment.newInstance(item);
        dialog.setOnClickListener(new LessonPwdDialogListener());
        dialog.show(fm, "tc_lesson_enter_pwd_dg");
    }

    /** 初始化数据 */
    private void initData() {
        // The host must be TeacherPageActivity. Its targetUserId is the teacher whose lists this
        // tab shows, and it is sent as HUserID in every list URL.
        TeacherPageActivity tpa = (TeacherPageActivity) getActivity();
        teacherId = tpa.targetUserId;
        userName = SPUtil.getString(getActivity(), "user_name");
        isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        userType = SPUtil.getInt(getActivity(), "user_type");
        userRole = SPUtil.getInt(getActivity(), "user_role");
        // The handler is created here, on the main thread, so it posts to the main looper.
        // loadData, showNotes and the request callbacks all use it.
        handler = new WeakHandler(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // setHasFixedSize tells RecyclerView that changes to its content do not resize it, and
        // setFocusable(false) keeps the list from taking focus.
        rvTc.setHasFixedSize(true);
        rvTc.setLayoutManager(llm);
        rvTc.setFocusable(false);
    }

    /**
     * 购买直播课程
     * @param position 列表的位置
     */
    private void buyLesson(int position) {
        // Ordering needs a logged-in user with a bound phone. Each failed check shows its own
        // prompt and returns before isOrdering is touched.
        if (!isLoggedIn){
            Utils.showLoginSnackBar(getActivity());
            return;
        }
        boolean hasPhone = SPUtil.getBoolean(getActivity(), "user_has_phone", false);
        if (!hasPhone) {
            Utils.showBindPhoneDialog(getActivity());
            return;
        }
        // isOrdering blocks repeated taps while one order request is in flight; every exit after
        // this point resets it.
        if (isOrdering)
            return;
        isOrdering = true;

        final LiveLessonBean.Data lesson = lessonList.get(position);
        // A non-zero IsOrder means the user already holds this lesson, so only a toast is shown
        // and no request is sent.
        if (lesson.IsOrder != 0) {
            Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_have);
            isOrdering = false;
            return;
        }

        // The user name is read again from preferences instead of from the field, and sent as
        // UserID together with the lesson's PLID.
        String userName = SPUtil.getString(getActivity(), "user_name");
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        final String url = "http://api.service.example:8080/cctv/PrivateLesson/AddPLOrderRecord?UserID=" + userName
                + "&PLID=" + lesson.PLID;
        queue.add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server answers the string 1 on success. The lesson object is then marked
                // ordered in place, so a second tap stops at the IsOrder check, and the
                // lesson_list_changed preference is set to true.
                if (response.equals("1")) {
                    Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_ok);
                    lesson.IsOrder = 1;
                    SPUtil.put(getActivity(), "lesson_list_changed", true);
                } else {
                    Utils.showTopToast(getActivity(), "请求数据失败");
                }
                isOrdering = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(getActivity(), "网络连接异常");
                isOrdering = false;
            }
        }));
    }

    /**
     * 组装列表的url
     * @return url链接
     */
    private String buildListUrl() {
        String url;
        StringBuilder sb = new StringBuilder();
        // Tabs 2 and 3 return early with their own query parameters (AuditResult=-2 for posts,
        // LessonType=-1 for lessons), and the other tabs share one suffix. For example, tab 4 with
        // user u and teacher t gives ...GetHomeCommList?UserID=u&HUserID=t&pagenum=1.
        if (tabIndex == 0) {
            sb.append("http://api.service.example:8080/cctv/LiterLive/GetLiterLiveByTea?UserID=");
        } else if (tabIndex == 1) {
            sb.append("http://api.service.example:8080/cctv/AppInterface/GetTeaQuestions?UserID=");
        } else if (tabIndex == 2) {
            sb.append("http://api.service.example:8080/cctv/AppInterface/GetMyPost?UserID=").append(userName)
                    .append("&HUserID=").append(teacherId).append("&AuditResult=-2&pagenum=1");
            url = sb.toString();
            return url;
        } else if (tabIndex == 3) {
            sb.append("http://api.service.example:8080/cctv/PrivateLesson/GetHomePrivLessonList?UseriD=")
                    .append(userName)
                    .append("&HUserID=").append(teacherId).append("&LessonType=-1&pagenum=1");
            url = sb.toString();
            return url;
        } else if (tabIndex == 4) {
            sb.append("http://api.service.example:8080/cctv/CommDotCircle/GetHomeCommList?UserID=");
        } else {
            sb.append("http://api.service.example:8080/cctv/AppInterface/GetHomeAppHotTip?UserID=");
        }
        sb.append(userName).append("&HUserID=");
        sb.append(teacherId).append("&pagenum=1");
        url = sb.toString();
        return url;
    }

    /** 播放音频 */
    private void playAudio() {
        // There are three cases. With nothing playing, the chosen answer starts loading on a new
        // thread. A tap on the answer already playing stops it and leaves playingIndex at -1. A
        // tap on another answer stops the current one and starts loading the new one. Sound begins
        // later, in the load callback.
        if (playingIndex < 0) {
            String url = questionList.get(currentIndex).AnswerRecord;
            LoadAudioRunnable bufferRunnable = new LoadAudioRunnable(getActivity(), url,
                    currentIndex, new AudioWaveCallback());
            Thread thread = new Thread(bufferRunnable);
            thread.start();
        } else {
            // The current sound is released and its wave animation stopped before any new load
            // starts.
            MyMediaManager.release();
            questionAdapter.stopWaveAnim(playingIndex);

            if (playingIndex == currentIndex) {
                playingIndex = -1;
            } else {
                String url = questionList.get(currentIndex).AnswerRecord;
                LoadAudioRunnable bufferRunnable = new LoadAudioRunnable(getActivity(), url,
                        currentIndex, new AudioWaveCallback());
                Thread thread = new Thread(bufferRunnable);
                thread.start();
            }
        }

        // The name stored under t_user_name wins when set, with user_name as the fallback; the
        // load callback and playPendingAudio use the same lookup.
        String userName = SPUtil.getString(getActivity(), "t_user_name", "");
        if (TextUtils.isEmpty(userName)) {
            userName = SPUtil.getString(getActivity(), "user_name", "");
        }
        AskQuestionInfo.Data item = questionList.get(currentIndex);
        // 提问者和回答都不需要使用ub听 或是当前用户已付费过就不需要ub听了
        if (!userName.equals(item.QueUserID) && !userName.equals(item.AnsUserID) && userType != 2
                && item.IsListen == 0 && item.ListenExpend > 0) {
            // These conditions mirror AudioWaveCallback.startWaveAnim, which holds back playback
            // in the same cases; the loaded audio then waits for ListenConfirmListener.
            FragmentManager fm = getChildFragmentManager();
            UbExpendDialogFragment dialog = UbExpendDialogFragment.newInstance(0, item.ListenExpend);
            dialog.setUseUbListener(new ListenConfirmListener());
            dialog.show(fm, "dg_ub_listen");
        }
    }

    /** 播放准备播放的语音 */
    private void playPendingAudio() {
        // Only the answer still selected plays; if the user tapped elsewhere, or stopAudio set
        // currentIndex to -2, the loaded audio is dropped. For example, if the load for item 3
        // finishes after a tap on item 5, then pendingAudioPosition 3 differs from currentIndex 5
        // and nothing plays.
        if (pendingAudioPosition == currentIndex) {
            playingIndex = pendingAudioPosition;
            MyMediaManager.playSound(pendingAudioUrl, new PlaybackCompletionListener());
            final int position = pendingAudioPosition;
            // The adapter's views may be touched only on the UI thread; runOnUiThread runs the
            // call at once when already there and posts it otherwise.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    questionAdapter.startWaveAnim(position);
                }
            });

            String userName = SPUtil.getString(getActivity(), "t_user_name");
            if (TextUtils.isEmpty(userName)) {
                userName = SPUtil.getString(getActivity(), "user_name");
            }
            AskQuestionInfo.Data answer = questionList.get(pendingAudioPosition);
            // IsListen is set to 11 and HeardCount raised only while IsListen is 0.
            // ListenConfirmListener makes the same change before calling here, so a confirmed paid
            // listen is counted once.
            if (answer.IsListen == 0) {
                answer.IsListen = 11;
                answer.HeardCount++;
                UploadIsListenUtil.toUploadIsListen(getActivity(), answer.AnswerID, "0", userName, answer.AnsUserID);
            }
        }
    }

    /** 检查存储权限后播放音频 */
    private void checkStoragePermissionAndPlay() {
        // From API 23 (M), storage access is checked at runtime. When
        // MyPermissionCheck.checkPermission returns true, a request is made and this method
        // returns, so playback then depends on onRequestPermissionsResult.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            if (MyPermissionCheck.checkPermission(getActivity(), MyPermissionCheck.P_STORAGE)) {
                MyPermissionCheck.toRequestPermis(null, this, MyPermissionCheck.P_STORAGE);
                return;
            }
        }
        playAudio();
    }

    /** 停止音频播放 */
    public void stopAudio() {
        // A negative currentIndex makes AudioWaveCallback ignore a load still running and makes
        // the index check in playPendingAudio fail. It is set even when nothing plays.
        currentIndex = -2;
        if (playingIndex >= 0) {
            MyMediaManager.release();
            questionAdapter.stopWaveAnim(playingIndex);
            playingIndex = -1;
        }
    }

    /**
     * 加载数据
     * @param isRefresh 是否刷新
     * @param isLoadMore 是否加载更多
     */
    public void loadData(final boolean isRefresh, final boolean isLoadMore) {
        // isLoading becomes true only here, so onStart can tell that a load has been tried and
        // refresh on return.
        isLoading = true;
        String url;
        // Load-more follows the nextPageUrl that the server returned and starts the current
        // adapter's footer animation. Otherwise the first-page URL is rebuilt, for first loads and
        // refreshes alike.
        if (isLoadMore) {
            if (tabIndex == 0) {
                teleAdapter.startFooterAnim();
            } else if (tabIndex == 1) {
                questionAdapter.startFooterAnim();
            } else if (tabIndex == 2) {
                postAdapter.startFooterAnim();
            } else if (tabIndex == 3) {
                lessonAdapter.startFooterAnim();
            } else if (tabIndex == 4) {
                nearAdapter.startFooterAnim();
            } else if (tabIndex == 5) {
                ideaAdapter.startFooterAnim();
            }
            url = nextPageUrl;
        } else {
            url = buildListUrl();
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleListResponse(response.toString(), isRefresh, isLoadMore);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No error is shown to the user; message 12 only stops the host's refresh.
                handler.sendEmptyMessage(12);
            }
        });
        // Tagging with the fragment tag plus the tab index lets onStop cancel this tab's pending
        // requests through VolleyUtil.cancelGetRequest.
        request.setTag(getTag() + tabIndex);
        queue.add(request);
    }

    /** 停止顶部滚动帖子 */
    public void stopNoteRotation() {
        // Only the pending post is removed; noteTask and noteTitles are kept, so
        // setUserVisibleHint can post the same task again.
        handler.removeCallbacks(noteTask);
    }

    /* 音频播放完成的监听器 */
    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The wave animation is stopped on the UI thread, while playingIndex is reset directly
            // so the next tap starts a fresh load.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    questionAdapter.stopWaveAnim(pendingAudioPosition);
                }
            });
            playingIndex = -1;
        }
    }

    /** 音频播放的回调 */
    private class AudioWaveCallback implements AudioWaveListener {
        @Override
        public void startWaveAnim(int position, String path) {
            // A negative currentIndex means stopAudio ran during the load, so the result is thrown
            // away.
            if (currentIndex < 0)
                return;

            pendingAudioPosition = position;
            pendingAudioUrl = path;
            String userName = SPUtil.getString(getActivity(), "t_user_name", "");
            if (TextUtils.isEmpty(userName)) {
                userName = SPUtil.getString(getActivity(), "user_name", "");
            }
            AskQuestionInfo.Data curAnswer = questionList.get(pendingAudioPosition);
            // Free cases play at once: the user asked or answered the question, has userType 2,
            // has already listened, or the answer costs nothing. Otherwise the stored position and
            // path wait until ListenConfirmListener calls playPendingAudio.
            if (userName.equals(curAnswer.QueUserID) || userName.equals(curAnswer.AnsUserID)
                    || userType == 2 || curAnswer.IsListen > 0 || curAnswer.ListenExpend == 0) {
                playPendingAudio();
            }
        }

        @Override
        public void startBuffer(int position) {
        }

        @Override
        public void onErrorNet() {
            // playingIndex is cleared so the next tap takes the start branch. The toast is posted
            // through the handler and skipped if the fragment is no longer attached.
            playingIndex = -1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) Utils.showTopToast(getActivity(), "网络连接异常");
                }
            });
        }
    }

    /** 主贴滚动内容的线程 */
    private class NoteRotateTask implements Runnable {
        @Override
        public void run() {
            // noteTitles is null after onDestroyView, and in that case the task ends without
            // reposting.
            if (noteTitles == null)
                return;
            int size = noteTitles.length;
            if (size == 0) {
                noteIndex = 0;
            } else {
                // The index advances and wraps around; with three titles it goes 0, 1, 2, 0.
                // Message 5 then shows noteTitles[noteIndex] on the main thread.
                noteIndex = (++noteIndex) % size;
            }
            handler.sendEmptyMessage(5);
            // The task reposts itself every 5000 ms until removeCallbacks runs in showNotes,
            // stopNoteRotation, onStop or onDestroyView.
            handler.postDelayed(this, 5000);
        }
    }

    /** 帖子item列表的点击监听器 */
    private class PostItemListener implements OnRvItemAllListener {
        @Override
        public void onItemClick(View itemView, int position) {
            // This listener serves tabs 0 and 2. Tab 0 opens TeacherTeleActivity with the item's
            // fields as extras; any other tab opens the post in PostDetailWebActivity with request
            // code 50.
            if(tabIndex == 0) {
                Intent teleIntent = new Intent(getActivity(),TeacherTeleActivity.class);
                TcTeleData.Data teleData = teleList.get(position);
                teleIntent.putExtra("teacherName", teleData.TrueName);
                teleIntent.putExtra("teacherId",teleData.UserID);
                teleIntent.putExtra("title",teleData.Title);
                teleIntent.putExtra("themId",teleData.ThemeID);
                teleIntent.putExtra("isLive",teleData.IsLive);
                teleIntent.putExtra("IsClick",teleData.IsClick);
                teleIntent.putExtra("ClickCount",teleData.ClickCount);
                teleIntent.putExtra("sendurl",teleData.InteractUrl);
                teleIntent.putExtra("chaturl",teleData.PrivateChatUrl);
                teleIntent.putExtra("headUrl",teleData.UserImage);
                TcPageItemFragment.this.startActivity(teleIntent);
            }else {
                lastPostPosition = position;
                ZhuPostInfo.Data data = postList.get(position);
                Intent postDetailIntent = new Intent(getActivity(),PostDetailWebActivity.class);
                postDetailIntent.putExtra("postId",data.PostID);
                postDetailIntent.putExtra("pageTeacherId",teacherId);
                startActivityForResult(postDetailIntent,50);
            }
        }

        @Override
        public void onFooterClick() {
            // Footer taps go through message 13, which loads the next page or reports that there
            // is none; every list listener here uses the same path.
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerZanClick(View innerView, int position, boolean isZan) {
            // Liking needs login, and refreshZan updates that item inside the adapter.
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
            } else {
                postAdapter.refreshZan(position, isZan);
            }
        }

        @Override
        public void onInnerMsgClick(int position) {
        }

        @Override
        public void onInnerViewClick(int position) {

        }
    }

    /** 问答item列表的监听器 */
    private class QuestionItemListener implements OnRvItemFiveListener {
        @Override
        public void onItemClick(View itemView, int position) {
            clickedIndex = position;
            AskQuestionInfo.Data item = questionList.get(position);
            // The detail screen receives the question id, this page's teacher id and the listen
            // price, and is started with request code 16.
            Intent intent = new Intent(getActivity(), QuesQuestionDetailActivity.class);
            intent.putExtra("questionId", item.QuestionID);
            intent.putExtra("teacherPageName", teacherId);
            intent.putExtra("ubExpend", item.ListenExpend);
            startActivityForResult(intent, 16);
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerZanClick(View innerView, int position, boolean isZan) {
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            questionAdapter.refreshZan(position, isZan);
        }

        @Override
        public void onInnerPicClick(int position) {

        }

        @Override
        public void onInnerViewClick(int position) {
            // Tapping an answer's audio makes it currentIndex before the permission check, because
            // every later playback step reads that index.
            currentIndex = position;
            checkStoragePermissionAndPlay();
        }
    }

    /** 课程密码输入对话框的监听器 */
    private class LessonPwdDialogListener implements OnDialogClickListener {
        @Override
        public void onClickNo() {

        }

        @Override
        public void onClickYes() {
            // lessonPosition was set by openLessonPwdDialog. The lesson is saved for this user
            // through InfoDao, and then the live hall opens.
            LiveLessonBean.Data data = lessonList.get(lessonPosition);
            InfoHelper infoHelper = InfoHelper.getInstance(getActivity());
            new InfoDao(infoHelper).add(data, userName);
            openLiveHall(data);
        }
    }

    /** 课程item列表的监听器 */
    private class LessonItemListener implements OnRvItemFourListener {
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerOneClick(int position) {
            LiveLessonBean.Data data = lessonList.get(position);
            Intent intent = new Intent(getActivity(), LiveLessonIntroActivity.class);
            intent.putExtra("data", data);
            // The introd extra set to true marks this launch; the launch of
            // LiveLessonIntroActivity from onItemClick leaves it out.
            intent.putExtra("introd", true);
            startActivity(intent);
        }

        @Override
        public void onInnerTwoClick(int position) {
            buyLesson(position);
        }

        @Override
        public void onItemClick(int position) {
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            boolean hasPhone = SPUtil.getBoolean(getActivity(),"user_has_phone",false);
            if (!hasPhone) {
                Utils.showBindPhoneDialog(getActivity());
                return;
            }
            // The lesson's own teacher (TeaID equal to userName) goes straight in. Otherwise, when
            // IsPay is 0 and LessonPwd is set, the password InfoDao stores for this PLID and user
            // must equal LessonPwd: a missing one opens the dialog, and a different one is deleted
            // first. When IsPay is non-zero and PurID is 0, the intro screen opens instead. Every
            // other case opens the live hall.
            LiveLessonBean.Data data = lessonList.get(position);
            if (!userName.equals(data.TeaID)) {
                if (data.IsPay == 0) {
                    if (!TextUtils.isEmpty(data.LessonPwd)) {
                        InfoHelper infoHelper = InfoHelper.getInstance(getActivity());
                        InfoDao dao = new InfoDao(infoHelper);
                        String mPwd = dao.queryId(data.PLID, userName);
                        if (mPwd == null) {
                            openLessonPwdDialog(position);
                            return;
                        }
                        else if (!data.LessonPwd.equals(mPwd)) {
                            dao.del(data.PLID, userName);
                            openLessonPwdDialog(position);
                            return;
                        }
                    }
                } else if (data.PurID == 0) {
                    Intent intent = new Intent(getActivity(), LiveLessonIntroActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    return;
                }
            }
            openLiveHall(data);
        }
    }

    /** 周边item列表的监听器 */
    private class NearItemListener implements OnRvItemThreeListener {
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerViewClick(int position) {

        }

        @Override
        public void onItemClick(View itemView, int position) {
            NearListBean.Data data = nearList.get(position);
            Intent intent = new Intent();
            // Items with IsMain and PurID both 0 go to the intro screen, or only show a toast when
            // IsSale is 0; any other item opens the detail screen.
            if (data.IsMain == 0 && data.PurID == 0) {
                if (data.IsSale == 0) {
                    Utils.showSimpleToast(getActivity(), R.layout.dialog_common);
                    return;
                }
                intent.setClass(getActivity(), NearIntroActivity.class);
            } else {
                intent.setClass(getActivity(), NearDetailActivity.class);
            }
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    /** 点子item列表的监听器 */
    private class IdeaItemListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View itemView, int position) {
            // Login is read again from preferences here, rather than from the field that onStart
            // refreshes.
            boolean isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            boolean hasPhone = SPUtil.getBoolean(getActivity(),"user_has_phone",false);
            if (!hasPhone) {
                Utils.showBindPhoneDialog(getActivity());
                return;
            }
            LiveIdeaInfo.Data data = ideaList.get(position);
            Intent intent = new Intent(getActivity(), IdeaBuyActivity.class);
            intent.putExtra("data", data);
            // Request code 53 is used here; onActivityResult reloads on result code 51 or 53,
            // whatever the request code.
            startActivityForResult(intent, 53);
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }
    }

    /** 问答选项菜单的监听器 */
    private class OptionClickListener implements OnRvItemOptionClickListener {
        @Override
        public void onItemOptionClick(View optionView, int position) {
            // optionPosition is kept for AnswerOptionListener, which acts on that question after a
            // menu choice; the on-screen location of the tapped view is handed to the menu.
            optionPosition = position;
            int[] location = new int[2];
            optionView.getLocationOnScreen(location);
            OptionMenuDialog dialog = new OptionMenuDialog(getActivity(), location, new AnswerOptionListener());
            dialog.show();
        }
    }

    /** 问答的选项的监听器 */
    private class AnswerOptionListener implements OptionMenuDialog.DialogOptionClickListener {
        @Override
        public void editClick() {
            AskQuestionInfo.Data question = questionList.get(optionPosition);
            // The display name falls back to QueUserID when TrueName is empty, and the edit screen
            // opens with request code 51.
            String name = !TextUtils.isEmpty(question.TrueName) ? question.TrueName : question.QueUserID;
            Intent intent = new Intent(getActivity(), QuesAnswerActivity.class);
            intent.putExtra("upload_what", "upload_change_answer");
            intent.putExtra("answerId", question.AnswerID);
            intent.putExtra("imageUrl", question.UserImage);
            intent.putExtra("name", name);
            intent.putExtra("content", question.QuestionContent);
            intent.putExtra("quesUserRole", question.QueRoleID);
            intent.putExtra("date", question.RegTime);
            intent.putExtra("replyCount", "0");
            intent.putExtra("hearCount", "0");
            intent.putExtra("answerDesc", question.AnswerDesc);
            intent.putExtra("audioUrl", question.AnswerRecord);
            intent.putExtra("audioLength", question.RecordTime);
            intent.putExtra("isPers", question.IsPers);
            startActivityForResult(intent, 51);
        }

        @Override
        public void delClick() {
            AskQuestionInfo.Data answer = questionList.get(optionPosition);
            String url = "http://api.service.example:8080/cctv/AppInterface/DeleteAnswer?AnswerID=" + answer.AnswerID;
            RequestQueue queue = VolleyUtil.getQueue(getActivity());
            StringRequest request = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The server answers the string 1 when the answer is deleted; the row
                            // at optionPosition is then removed from the adapter.
                            if (response.equals("1")) {
                                questionAdapter.removeAnyItem(optionPosition);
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
            queue.add(request);
        }
    }

    /** 滚动帖子的监听器 */
    private class NoteClickListener implements View.OnClickListener {
        List<PostTypeInfo.Data> items;

        public NoteClickListener(List<PostTypeInfo.Data> items) {
            this.items = items;
        }

        @Override
        public void onClick(View v) {
            PostTypeInfo.Data data = items.get(noteIndex);
            Intent intent = new Intent(getActivity(), PostDetailWebActivity.class);
            intent.putExtra("postId", data.PostID);
            startActivity(intent);
        }
    }

    /** 听语音需要使用ub点子或是提问的回调监听器 */
    private class ListenConfirmListener implements OnDialogClickListener {
        @Override
        public void onClickYes() {
            AskQuestionInfo.Data item = questionList.get(currentIndex);
            if (item.IsListen == 0) {
                item.IsListen = 11;
                item.HeardCount++;

                String userName = SPUtil.getString(getActivity(), "t_user_name");
                if (TextUtils.isEmpty(userName)) {
                    userName = SPUtil.getString(getActivity(), "user_name");
                }
                UploadIsListenUtil.toUploadIsListen(getActivity(), item.AnswerID, "0", userName, item.AnsUserID);
            }
            // The answer is already marked heard at this point, so the same check inside
            // playPendingAudio finds IsListen 11 and does not count it again.
            playPendingAudio();
        }

        @Override
        public void onClickNo() {

        }
    }

    /** 弱引用的handler 避免内存泄漏 */
    private static class WeakHandler extends Handler {
        private WeakReference<TcPageItemFragment> fragmentRef;
        private TcPageItemFragment fragment;

        /**
         * The fragment reference is taken at construction, and handleMessage ignores every message
         * when that reference is null.
         */
        public WeakHandler(TcPageItemFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null)
                return;
            // Message 12 calls stopRefresh on the host when one is attached. Message 5 shows the
            // current note title while the view exists. Message 13 loads the next page when
            // nextPageUrl is set, and otherwise shows a toast.
            switch (msg.what) {
                case 12:
                    TeacherPageActivity activity = (TeacherPageActivity) fragment.getActivity();
                    if (activity != null) {
                        activity.stopRefresh();
                    }
                    break;
                case 5:
                    if (!fragment.isViewCreated)
                        return;
                    String text = fragment.noteTitles[fragment.noteIndex];
                    fragment.tsTcNote.setText(text);
                    break;
                case 13:
                    if (!TextUtils.isEmpty(fragment.nextPageUrl))
                        fragment.loadData(false, true);
                    else
                        Utils.showToast(fragment.getActivity(),"没有更多数据了");
                    break;
            }
        }
    }

    /** 滚动内容的文本生成器 */
    private class NoteTextFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            // Each of the switcher's two children is a single-line, 14sp grey text view that ends
            // in an ellipsis when the title is too long.
            TextView textView = new TextView(getContext());
            textView.setTextColor(0xff666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tc_item, null);
        // ButterKnife.bind fills the @Bind fields through the ViewBinder, and isViewCreated then
        // lets response handlers use them.
        ButterKnife.bind(this, view);
        isViewCreated = true;
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("fmIndex");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first, because it creates the handler and layout manager that
        // loadData and handleListResponse use. Only tab 2 also fetches the rotating posts.
        initData();
        loadData(false, false);
        if (tabIndex == 2) {
            loadHomePost(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result codes cause the same refresh, and the request code is not checked.
        if (resultCode == 51) {
            loadData(true, false);
        }
        if(resultCode == 53)
        {
            loadData(true,false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        userName = SPUtil.getString(getActivity(), "user_name");
        // On return to a visible tab that has loaded before, an existing adapter gets a refresh.
        // If onStop cancelled the first load before any adapter existed, the first load runs
        // again.
        if (getUserVisibleHint()) {
            if (isLoading) {
                if (rvTc.getAdapter() != null) loadData(true, false);
                else if (listStopped) loadData(false, false);
            }
        }
        // It is cleared after the check, so only an onStop since the last start counts.
        listStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Going to the background cancels this tab's requests, stops the rotation and stops audio;
        // listStopped lets onStart tell a cancelled first load from one never started.
        listStopped = true;
        handler.removeCallbacks(noteTask);
        VolleyUtil.cancelGetRequest(getTag() + tabIndex);
        stopAudio();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only tab 2 has rotating notes; the existing task is posted again with the 5000 ms delay
        // when the tab becomes visible.
        if (tabIndex == 2) {
            if (isVisibleToUser && noteTask != null) {
                handler.postDelayed(noteTask, 5000);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoading = false;
        listStopped = false;
        // Passing null removes every pending message and runnable, so no rotation or refresh
        // message runs against the unbound views.
        handler.removeCallbacksAndMessages(null);
        noteIndex = 0;
        noteTitles = null;
        noteTask = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            // When the request is granted, the deferred playback runs; otherwise MyPermissionCheck
            // shows its dialog for the storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio();
                return;
            }
            MyPermissionCheck.showShouldRequestDialog(null, this, MyPermissionCheck.P_STORAGE);
        }
    }
}
