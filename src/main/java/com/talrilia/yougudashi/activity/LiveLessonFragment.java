/*
 * Shows two lesson lists: live lessons in rvZbk and a second "nice" list in rvJpk. A non-empty
 * teacherId argument switches both lists to that teacher's lessons. onActivityCreated runs init to
 * build the first-page URLs, then fetches both lists with Volley. Gson parses each response into
 * LiveLessonBean, whose url field is kept as the next-page address for footer "load more". The
 * first response for a list creates its adapter, and later ones replace or append items. Network
 * results end the refresh state through LessonHandler messages, and viewCreated stops response
 * handlers from touching views after onDestroyView. Item clicks check login, a bound phone and the
 * lesson's payment or password fields before opening the live hall, the video player or the intro
 * screen.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveLessonAdapter;
import com.talrilia.yougudashi.adapter.RvNiceLessonAdapter;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.InfoDao;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveLessonFragment extends BaseFragment {

    @Bind(R.id.rv_le_zbk) RecyclerView rvZbk;
    @Bind(R.id.rv_le_jpk) RecyclerView rvJpk;
    @Bind(R.id.srl_le) SwipeRefreshLayout srl;
    @Bind(R.id.ll_le_lesson) LinearLayout llLeLesson;
    @Bind(R.id.ll_le_jpk) LinearLayout llLeJpk;
    @Bind(R.id.tv_le_empty) TextView tvLeEmpty;
    @Bind(R.id.tv_le_zb_more) TextView tvZbMore;
    @Bind(R.id.tv_le_jp_more) TextView tvJpMore;

    /**
     * Read from the arguments in onCreate. A null or empty value means the general listing rather
     * than one teacher's page.
     */
    private String teacherId;

    private RvLiveLessonAdapter liveLessonAdapter;
    private RvNiceLessonAdapter niceLessonAdapter;
    /**
     * The "Url" pair holds the next-page addresses from the latest responses, and an empty value
     * means there are no more pages. The "ListUrl" pair holds the fixed first-page addresses that
     * buildUrls creates.
     */
    private String liveLessonUrl, niceLessonUrl;
    private String liveLessonListUrl, niceLessonListUrl;
    /**
     * Copied into each adapter through isGetAllDataOver whenever a response is handled, so the
     * adapter knows whether more pages exist.
     */
    private boolean liveLessonUrlEmpty, niceLessonUrlEmpty;
    /**
     * Holds at most the first two items of the latest initial or refresh live response. The live
     * item handlers index into it by adapter position.
     */
    private List<LiveLessonBean.Data> liveLessonList = new ArrayList<>();
    /**
     * Holds every item of the latest initial or refresh nice response, and stays null until that
     * first response arrives.
     */
    private List<LiveLessonBean.Data> niceLessonList;
    /**
     * Position saved by showPwdDialog, because PwdDialogListener.onClickYes receives no position
     * of its own.
     */
    private int selectedPosition;
    private String userName;
    /**
     * True only between onCreateView and onDestroyView. Volley callbacks and handler messages
     * check it before they touch bound views.
     */
    private boolean viewCreated = false;
    /**
     * Set while an order request is in flight, so repeated taps in orderLesson send only one
     * request.
     */
    private boolean orderInProgress = false;
    private boolean loggedIn = false;
    private boolean isTeacherPage = false;

    /**
     * Created at the end of init. The first loads start right after init, so any network callback
     * finds it already set.
     */
    private LessonHandler handler;

    /**
     * Stores teacherId under the "teacherId" key, which onCreate reads back. Passing null or ""
     * gives the general listing.
     */
    public static LiveLessonFragment newInstance(String teacherId) {
        Bundle bundle = new Bundle();
        bundle.putString("teacherId", teacherId);
        LiveLessonFragment fragment = new LiveLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments returns null for a fragment built without newInstance, and this line would
        // then throw.
        teacherId = getArguments().getString("teacherId");
        isTeacherPage = TextUtils.isEmpty(teacherId) ? false : true;
    }

    /**
     * The user name is read before buildUrls because every list URL embeds it. On a teacher page
     * the swipe refresh and both "more" links are disabled, and message 12 ends the host
     * activity's refresh instead. Otherwise the spinner is shown until message 12 clears it.
     */
    private void init() {
        userName = SPUtil.getString(getActivity(), "user_name");
        loggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        buildUrls();
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        if (isTeacherPage) {
            srl.setEnabled(false);
            tvZbMore.setVisibility(View.GONE);
            tvJpMore.setVisibility(View.GONE);
        } else {
            srl.setRefreshing(true);
        }
        handler = new LessonHandler(this);
    }

    /**
     * Static, and holding the fragment only weakly, so queued or delayed messages do not keep a
     * destroyed fragment alive. A message that arrives after the fragment has been collected is
     * ignored.
     */
    private static class LessonHandler extends Handler {

        private WeakReference<LiveLessonFragment> fragmentRef;

        public LessonHandler(LiveLessonFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveLessonFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Sent after each handled response or failed load. On a teacher page the host
                // activity is cast to TeacherPageActivity, so the fragment must live in that
                // activity. updateEmptyView then runs after the list sections' visibility has been
                // set.
                case 12:
                    if (fragment.viewCreated) {
                        if (fragment.isTeacherPage) {
                            TeacherPageActivity activity
                                    = (TeacherPageActivity) fragment.getActivity();
                            activity.stopRefresh();
                        } else {
                            fragment.srl.setRefreshing(false);
                        }
                        fragment.updateEmptyView();
                    }
                    break;
                // Sent by the live list's footer click. It loads the next page only when the last
                // response gave a next URL, and otherwise shows a toast.
                case 13:
                    if (!TextUtils.isEmpty(fragment.liveLessonUrl)) {
                        fragment.loadLiveLessons(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
                // Sent 800 ms after a nice-list page is appended. Removing rvJpk and adding it
                // back to llLeJpk makes the container lay the list out again with the new rows.
                case 15:
                    if (fragment.viewCreated) {
                        fragment.llLeJpk.removeView(fragment.rvJpk);
                        fragment.llLeJpk.addView(fragment.rvJpk);
                    }
                    break;
                // Same rule as message 13, for the nice list's next-page URL.
                case 16:
                    if (!TextUtils.isEmpty(fragment.niceLessonUrl)) {
                        fragment.loadNiceLessons(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A null root means the layout root's own layout_ attributes are not applied; the
        // container only supplies params when the view is attached.
        View contentView = inflater.inflate(R.layout.fragment_live_lesson, null);
        ButterKnife.bind(this, contentView);
        // Set after binding, so a callback that sees true finds the fields already assigned.
        viewCreated = true;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so responses still in flight see false and return before using
        // the nulled fields.
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the bound SwipeRefreshLayout, so it runs here, after onCreateView. Both first
        // pages are then requested at once, and each list's result is handled on its own.
        init();
        loadLiveLessons(false, false);
        loadNiceLessons(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Login state and user name are read again each time the fragment starts, so a login made
        // in another screen takes effect for later clicks.
        loggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        userName = SPUtil.getString(getActivity(), "user_name");
        // orderLesson sets this flag after a successful order. Only the live list is reloaded, as
        // a refresh, and the flag is cleared. If no live adapter exists yet, handleLiveResponse
        // takes its initial-setup branch.
        if (SPUtil.getBoolean(getActivity(), "lesson_list_changed", false)) {
            loadLiveLessons(true, false);
            SPUtil.put(getActivity(), "lesson_list_changed", false);
        }
    }

    /**
     * 构建请求url
     */
    private void buildUrls() {
        if (isTeacherPage) {
            liveLessonListUrl
                    = "http://lesson.example:8080/cctv/PrivateLesson/GetHomePrivLessonList?UseriD=" + userName
                    + "&HUserID=" + teacherId + "&LessonType=0&pagenum=1";
            niceLessonListUrl
                    = "http://lesson.example:8080/cctv/PrivateLesson/GetHomePrivLessonList?UseriD=" + userName
                    + "&HUserID=" + teacherId + "&LessonType=1&pagenum=1";
        } else {
            liveLessonListUrl
                    = "http://lesson.example:8080/cctv/PrivateLesson/GetPrivLessonList?UseriD=" + userName
                    + "&LessonType=0&pagenum=1";
            niceLessonListUrl
                    = "http://lesson.example:8080/cctv/PrivateLesson/GetPrivLessonList?UseriD=" + userName
                    + "&LessonType=1&pagenum=1";
        }
    }

    /**
     * A load-more request uses the stored next-page URL and needs an existing adapter to start its
     * footer animation. Any other request uses the first-page URL. A successful body is cached
     * under the exact URL. On failure the cached copy, if any, goes through the same handler, so
     * offline users see the last good page.
     */
    public void loadLiveLessons(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            liveLessonAdapter.startFooterAnim();
            url = liveLessonUrl;
        } else {
            url = liveLessonListUrl;
        }
        // The URL is copied into a final local so both anonymous listeners can use it as the cache
        // key.
        final String cacheKey = url;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request
                = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw JSON text is stored after handling, so each page URL keeps its own most
                // recent copy.
                handleLiveResponse(response.toString(), isRefresh, isLoadMore);
                CacheUtil.saveCacheInfo(getActivity(), cacheKey, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String cacheString = CacheUtil.readCacheInfo(getActivity(), cacheKey);
                if (!TextUtils.isEmpty(cacheString)) {
                    handleLiveResponse(cacheString, isRefresh, isLoadMore);
                } else {
                    // With no cached copy, the footer animation stops, message 12 ends the
                    // refresh, and a network-error toast is shown.
                    if (!viewCreated) {
                        return;
                    }
                    if (isLoadMore) {
                        liveLessonAdapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(12);
                    Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(request);
    }

    /**
     * Follows the same URL choice as loadLiveLessons. The response arrives as a string and is not
     * cached, so any failure ends the loading state and shows the network-error toast.
     */
    public void loadNiceLessons(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            niceLessonAdapter.startFooterAnim();
            url = niceLessonUrl;
        } else {
            url = niceLessonListUrl;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleNiceResponse(response, isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!viewCreated) {
                    return;
                }
                if (isLoadMore) {
                    niceLessonAdapter.stopFooterAnim();
                }
                handler.sendEmptyMessage(12);
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Stores the next-page URL, then takes one of three paths. A refresh with an existing adapter
     * replaces its items. A load-more appends the page to the adapter's list. Any other case,
     * including a refresh before any adapter exists, configures rvZbk and creates the adapter.
     */
    private void handleLiveResponse(String response, boolean isRefresh, boolean isLoadMore) {
        if (!viewCreated) {
            return;
        }
        com.google.gson.Gson mapper = new com.google.gson.Gson();
        LiveLessonBean bean = mapper.fromJson(response, LiveLessonBean.class);
        liveLessonUrl = bean.url;
        liveLessonUrlEmpty = TextUtils.isEmpty(liveLessonUrl) ? true : false;
        if (isRefresh && liveLessonAdapter != null) {
            List<LiveLessonBean.Data> newLessonList = bean.data;
            if (newLessonList.size() > 0) {
                llLeLesson.setVisibility(View.VISIBLE);
            } else {
                llLeLesson.setVisibility(View.GONE);
            }
            // Only two items are kept. For example, 5 returned items become a two-item subList
            // view over bean.data, while 1 item is kept as is; 0 items also hide the section
            // above.
            liveLessonList
                    = newLessonList.size() > 2 ? newLessonList.subList(0 , 2) : newLessonList;
            liveLessonAdapter.isGetAllDataOver(liveLessonUrlEmpty);
            liveLessonAdapter.updateList(liveLessonList);
        } else {
            // This path returns without sending message 12. Only the footer animation stops, which
            // leaves the section's visibility and the empty view unchanged.
            if (isLoadMore) {
                List<LiveLessonBean.Data> moreLessonList = bean.data;
                liveLessonAdapter.isGetAllDataOver(liveLessonUrlEmpty);
                liveLessonAdapter.addFooterList(moreLessonList);
                liveLessonAdapter.stopFooterAnim();
                return;
            } else {
                List<LiveLessonBean.Data> initLessonList = bean.data;
                if (initLessonList.size() > 0) {
                    llLeLesson.setVisibility(View.VISIBLE);
                } else {
                    llLeLesson.setVisibility(View.GONE);
                }
                // The same two-item cap as the refresh branch. The adapter is built over this
                // capped list, and the click handlers index into it.
                liveLessonList
                        = initLessonList.size() > 2 ? initLessonList.subList(0, 2) : initLessonList;
                LinearLayoutManager manager
                        = new LinearLayoutManager(getActivity());
                rvZbk.setLayoutManager(manager);
                rvZbk.setHasFixedSize(true);
                // With nested scrolling off, the list does not scroll on its own inside a
                // scrolling parent, and its rows move with the page.
                rvZbk.setNestedScrollingEnabled(false);
                liveLessonAdapter = new RvLiveLessonAdapter(getActivity(), liveLessonList);
                liveLessonAdapter.isGetAllDataOver(liveLessonUrlEmpty);
                liveLessonAdapter.setOnRvItemClickListener(new LiveLessonItemListener());
                rvZbk.setAdapter(liveLessonAdapter);
            }
        }
        // Reached after refresh and initial setup only. It ends the refresh indicator and rechecks
        // whether both sections are hidden.
        handler.sendEmptyMessage(12);
    }

    /**
     * Follows the three paths of handleLiveResponse without the two-item cap, so niceLessonList
     * keeps every item of the first page. The load-more path also schedules message 15 to re-lay
     * out rvJpk.
     */
    private void handleNiceResponse(String response, boolean isRefresh, boolean isLoadMore) {
        if (!viewCreated) {
            return;
        }
        com.google.gson.Gson mapper = new com.google.gson.Gson();
        LiveLessonBean bean = mapper.fromJson(response, LiveLessonBean.class);
        niceLessonUrl = bean.url;
        niceLessonUrlEmpty = TextUtils.isEmpty(niceLessonUrl) ? true : false;

        if (isRefresh && niceLessonAdapter != null) {
            niceLessonList = bean.data;
            if (niceLessonList.size() > 0) {
                llLeJpk.setVisibility(View.VISIBLE);
            } else {
                llLeJpk.setVisibility(View.GONE);
            }
            niceLessonAdapter.isGetAllDataOver(niceLessonUrlEmpty);
            niceLessonAdapter.updateList(niceLessonList);
        } else {
            if (isLoadMore) {
                List<LiveLessonBean.Data> niceLessonList = bean.data;
                niceLessonAdapter.isGetAllDataOver(niceLessonUrlEmpty);
                niceLessonAdapter.addFooterList(niceLessonList);
                niceLessonAdapter.stopFooterAnim();
                // The 800 ms delay gives the adapter time to take the appended rows before message
                // 15 detaches and reattaches the list.
                handler.sendEmptyMessageDelayed(15, 800);
                return;
            } else {
                niceLessonList = bean.data;
                if (niceLessonList.size() > 0) {
                    llLeJpk.setVisibility(View.VISIBLE);
                } else {
                    llLeJpk.setVisibility(View.GONE);
                }
                LinearLayoutManager manager
                        = new LinearLayoutManager(getActivity());
                DividerCustom custom
                        = new DividerCustom
                        (getActivity(), LinearLayoutManager.VERTICAL, 1, "#efefef");
                rvJpk.setLayoutManager(manager);
                rvJpk.setHasFixedSize(true);
                // The decoration is added only where the adapter is created, so refreshes do not
                // stack more dividers on the list.
                rvJpk.addItemDecoration(custom);
                // A list that cannot take focus does not pull the parent's scroll position toward
                // itself when it is filled.
                rvJpk.setFocusable(false);
                rvJpk.setNestedScrollingEnabled(false);
                niceLessonAdapter = new RvNiceLessonAdapter(getActivity(), niceLessonList);
                niceLessonAdapter.isGetAllDataOver(niceLessonUrlEmpty);
                niceLessonAdapter.setOnRvItemClickListener(new NiceLessonItemListener());
                rvJpk.setAdapter(niceLessonAdapter);
            }
        }
        handler.sendEmptyMessage(12);
    }

    /**
     * A swipe reloads the first page of both lists. Each response goes through its refresh branch
     * and then sends message 12.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadLiveLessons(true, false);
            loadNiceLessons(true, false);
        }
    }

    /**
     * Live-list clicks. A row click checks, in order: login, bound phone, whether the lesson is
     * the user's own, the free/password rule, then the paid rule.
     */
    private class LiveLessonItemListener implements OnRvItemFourListener {

        @Override
        public void onItemClick(final int position) {
            if (!loggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            if (!SPUtil.getBoolean(getActivity(), "user_has_phone", false)) {
                Utils.showBindPhoneDialog(getActivity());
                return;
            }
            LiveLessonBean.Data data = liveLessonList.get(position);
            //如果是自己创建的课程则直接访问
            if (userName.equals(data.TeaID)) {
                openLiveHall(data);
                return;
            }
            // For IsPay 0 with a LessonPwd, the password stored locally for this lesson and user
            // must equal the current one. If none is stored, the dialog opens. If a different one
            // is stored, it is deleted first and the dialog opens. If they match, or there is no
            // LessonPwd, the click reaches openLiveHall.
            if (data.IsPay == 0) {
                if (!TextUtils.isEmpty(data.LessonPwd)) {
                    InfoHelper infoHelper = InfoHelper.getInstance(getActivity());
                    InfoDao infoDao = new InfoDao(infoHelper);
                    String lessonPwd = infoDao.queryId(data.PLID, userName);
                    if (lessonPwd == null) {
                        showPwdDialog(position);
                        return;
                    }
                    if (!data.LessonPwd.equals(lessonPwd)) {
                        infoDao.del(data.PLID, userName);
                        showPwdDialog(position);
                        return;
                    }
                }
            } else {
                // For a nonzero IsPay, PurID 0 stops here: IsSale 0 shows the common dialog toast,
                // and any other IsSale opens the intro screen. Any nonzero PurID reaches
                // openLiveHall.
                if (data.PurID == 0) {
                    if (data.IsSale == 0) {
                        Utils.showSimpleToast(getActivity(), R.layout.dialog_common);
                    } else {
                        Intent intent = new Intent(getActivity(), LiveLessonIntroActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                    return;
                }
            }
            openLiveHall(data);
        }

        @Override
        public void onInnerOneClick(int position) {
            // Opens the intro screen with the "introd" extra, and does not check login first.
            LiveLessonBean.Data data = liveLessonList.get(position);
            Intent intent = new Intent(getActivity(), LiveLessonIntroActivity.class);
            intent.putExtra("data", data).putExtra("introd", true);
            startActivity(intent);
        }

        @Override
        public void onInnerTwoClick(int position) {
            orderLesson(position);
        }

        @Override
        public void onFooterClick() {
            // Load-more goes through message 13, which checks for a next-page URL before
            // requesting.
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Nice-list clicks. A row plays when the lesson is the user's own, IsPay is 0 or PurID is
     * above 0. Otherwise IsSale 0 shows the common dialog toast, and any other IsSale goes to
     * showIntro, which checks for a bound phone.
     */
    private class NiceLessonItemListener implements OnRvItemThreeListener {

        @Override
        public void onItemClick(View view, int position) {
            if (!loggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            LiveLessonBean.Data data = niceLessonList.get(position);
            if (userName.equals(data.TeaID) || data.IsPay == 0 || data.PurID > 0) {
                playVideo(data);
            } else {
                if (data.IsSale == 0) {
                    Utils.showSimpleToast(getActivity(), R.layout.dialog_common);
                    return;
                }
                showIntro(data);
            }
        }

        @Override
        public void onInnerViewClick(int position) {
            // Opens the teacher page for the lesson's TeaID, with no login check.
            LiveLessonBean.Data data = niceLessonList.get(position);
            Intent intent = new Intent(getActivity(), TeacherPageActivity.class);
            intent.putExtra("userId", data.TeaID);
            startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Applies the same login and phone checks as a row click before ordering the live lesson at
     * this position. Once orderInProgress is set, every exit clears it: already ordered, success,
     * failed body or network error.
     */
    private void orderLesson(int position) {
        if (!loggedIn) {
            Utils.showLoginSnackBar(getActivity());
            return;
        }
        if (!SPUtil.getBoolean(getActivity(), "user_has_phone", false)) {
            Utils.showBindPhoneDialog(getActivity());
            return;
        }
        if (orderInProgress) return;
        orderInProgress = true;
        final LiveLessonBean.Data lesson = liveLessonList.get(position);
        // A nonzero IsOrder means the lesson is already ordered, so the "already have" dialog
        // toast shows and no request is sent.
        if (lesson.IsOrder != 0) {
            Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_have);
            orderInProgress = false;
            return;
        }
        Utils.showTopToast(getActivity(), "正在提交，请稍候...");
        // The user name is read again from preferences here rather than taken from the field.
        String userName = SPUtil.getString(getActivity(), "user_name");
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        String url = "http://lesson.example:8080/cctv/PrivateLesson/AddPLOrderRecord?UserID=" + userName
                + "&PLID=" + lesson.PLID;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "1" counts as success. The lesson is then marked ordered in
                // memory, and the flag makes onStart reload the live list. Any other body, such as
                // "0", shows a failure toast.
                if (response.equals("1")) {
                    Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_ok);
                    lesson.IsOrder = 1;
                    SPUtil.put(getActivity(), "lesson_list_changed", true);
                } else {
                    Utils.showTopToast(getActivity(), "请求数据失败");
                }
                orderInProgress = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(getActivity(), "网络连接异常");
                orderInProgress = false;
            }
        });
        queue.add(request);
    }

    /**
     * The empty-state text shows only when both sections are GONE. A list that returned items
     * keeps its section visible and hides the text.
     */
    private void updateEmptyView() {
        if (llLeJpk.getVisibility() == View.GONE
                && llLeLesson.getVisibility() == View.GONE) {
            tvLeEmpty.setVisibility(View.VISIBLE);
            Drawable topDrawable
                    = ContextCompat.getDrawable(getActivity(), R.drawable.pic_smile_face);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; without bounds the icon would not show.
            topDrawable.setBounds(0, 0,
                    topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            tvLeEmpty.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            tvLeEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The position is saved in a field because the dialog's callback receives none. The dialog
     * gets the lesson data and opens under the child fragment manager.
     */
    private void showPwdDialog(int position) {
        selectedPosition = position;
        LiveLessonBean.Data data = liveLessonList.get(position);
        FragmentManager manager = getChildFragmentManager();
        LessonEnterPwdDialogFragment dialogFragment
                = LessonEnterPwdDialogFragment.newInstance(data);
        dialogFragment.setOnClickListener(new PwdDialogListener());
        dialogFragment.show(manager, "lesson_enter_pwd_dg");
    }

    private class PwdDialogListener implements OnDialogClickListener {

        @Override
        public void onClickYes() {
            // The lesson is saved for this user in the local store, so the next row click finds a
            // matching password and skips the dialog. The live hall then opens.
            LiveLessonBean.Data data = liveLessonList.get(selectedPosition);
            InfoHelper infoHelper = InfoHelper.getInstance(getActivity());
            InfoDao infoDao = new InfoDao(infoHelper);
            infoDao.add(data, userName);
            openLiveHall(data);
        }

        @Override
        public void onClickNo() {
        }
    }

    //观看直播类课程
    private void openLiveHall(LiveLessonBean.Data data) {
        // The whole lesson object goes to the live hall under "data".
        Intent intent = new Intent(getActivity(), LiveHallWebActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    //观看精品课程
    private void playVideo(LiveLessonBean.Data data) {
        // Only the lesson id, as "jpkId", and the title are passed to the player.
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("jpkId", data.PLID);
        intent.putExtra("title", data.Title);
        startActivity(intent);
    }

    //精品课程介绍页面
    private void showIntro(LiveLessonBean.Data data) {
        // The phone check here covers the nice-list path, whose click handler checks only login.
        // The "jpk" extra set to true marks this intro as coming from the nice list.
        if (!SPUtil.getBoolean(getActivity(), "user_has_phone", false)) {
            Utils.showBindPhoneDialog(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), LiveLessonIntroActivity.class);
        intent.putExtra("data", data).putExtra("jpk", true);
        startActivity(intent);
    }

    /**
     * Both "more" links share this handler and are told apart by view id. Any other id returns
     * without starting an activity.
     */
    @OnClick({R.id.tv_le_zb_more,R.id.tv_le_jp_more})
    public void onViewClicked(View view) {
        Class cls;
        switch (view.getId()) {
            case R.id.tv_le_zb_more:
                cls = LiveLessonListActivity.class;
                break;
            case R.id.tv_le_jp_more:
                cls = NiceLessonListActivity.class;
                break;
            default:
                return;
        }
        Utils.startActivity(getActivity(), cls);
    }
}
