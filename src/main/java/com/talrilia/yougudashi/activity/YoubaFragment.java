/*
 * Shows a forum screen with a horizontal list of recommended experts, a paged vertical list of
 * posts, and a headline that rotates through up to five post titles. onActivityCreated calls
 * initData, which reads login data, creates the shared UiHandler and starts three Volley requests.
 * Each response is parsed with Gson in a load method that builds an adapter on the first load and
 * updates it on a refresh. A failed post request falls back to the cached response stored under
 * the same key. The static uiHandler, titles and titleIndex are shared with the static
 * TitleRotator, and onDestroyView resets all three.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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
import com.talrilia.yougudashi.adapter.RvTypePostAdapter;
import com.talrilia.yougudashi.adapter.YbMasterRecoAdapter;
import com.talrilia.yougudashi.bean.MasterTeleRecoData;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class YoubaFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_youba_empty)
    TextView tvYoubaEmpty;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    /**
     * Replaced on every expert response; MasterItemClickListener reads entries from it by
     * position.
     */
    private List<MasterTeleRecoData.Data> masterList;
    private YbMasterRecoAdapter masterAdapter;
    /**
     * Assigned from first-page and refresh responses in loadPosts; the item listeners read entries
     * from it by position.
     */
    private List<PostTypeInfo.Data> postList;
    private RvTypePostAdapter postAdapter;
    /**
     * Next-page URL from the latest post response's url field. When it is empty, message 13 shows
     * a toast instead of requesting another page.
     */
    private String listUrl;
    private TitleRotator titleRotator;
    private String userName;
    private boolean isLoggedIn;
    /**
     * True only between binding in onCreateView and onDestroyView. Each load method returns early
     * while it is false, so a response that arrives late never touches unbound views.
     */
    private boolean isViewReady;

    /**
     * Static so the static TitleRotator can post to it. initData creates it and onDestroyView sets
     * it back to null.
     */
    private static UiHandler uiHandler;

    /**
     * Index into titles shared by the rotator, the handler's message 5 and TitleClickListener.
     */
    private static int titleIndex;
    /**
     * Stays null until loadTitles gets a non-empty list. Several lifecycle methods check it for
     * null to decide whether to schedule the rotator.
     */
    private static String[] titles;
    @Bind(R.id.rv_yb_master)
    RecyclerView rvMaster;
    @Bind(R.id.tv_ba_girl)
    TextView tvBaGirl;
    @Bind(R.id.tv_ba_score)
    TextView tvBaScore;
    @Bind(R.id.tv_talk_ba)
    TextView tvTalkBa;
    @Bind(R.id.tv_yb_ba)
    TextView tvYbba;
    @Bind(R.id.ts_youba)
    TextSwitcher tsYouba;
    @Bind(R.id.rv_yb_tiezi)
    RecyclerView rvTiezi;
    /**
     * Row position of the post last opened, so onActivityResult can refresh just that row.
     */
    private int clickedIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View redView = inflater.inflate(R.layout.fragment_youba, null);
        ButterKnife.bind(this, redView);
        // Set only after ButterKnife.bind, so the load methods can rely on the bound fields.
        isViewReady = true;
        return redView;
    }

    private void loadTitles(String response) {
        if (!isViewReady) {
            return;
        }
        PostTypeInfo info = new com.google.gson.Gson().fromJson(response, PostTypeInfo.class);
        List<PostTypeInfo.Data> dateList = info.data;
        // With an empty list nothing is set up and titles stays null, so the rotator is never
        // scheduled.
        if (dateList.size() > 0) {
            // Keeps at most five entries. With 8 posts, subList(0, 5) gives 5 titles; with 3
            // posts, titles gets length 3.
            if (dateList.size() >= 5) {
                dateList = dateList.subList(0, 5);
                titles = new String[5];
            } else {
                titles = new String[dateList.size()];
            }
            for (int i = 0; i < dateList.size(); i++) {
                titles[i] = dateList.get(i).PostTitle;
            }
            Animation inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
            Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_from_top);
            tsYouba.setFactory(new TitleViewFactory());
            tsYouba.setInAnimation(inAnim);
            tsYouba.setOutAnimation(outAnim);
            tsYouba.setText(titles[titleIndex]);
            // The listener receives the trimmed list, so titleIndex selects the same post as the
            // title on screen.
            tsYouba.setOnClickListener(new TitleClickListener(dateList));
            // The first switch comes after 8 seconds; after that TitleRotator reschedules itself
            // every 6 seconds.
            uiHandler.postDelayed(titleRotator, 8000);
        }
    }

    private void loadMasters(String response, boolean isRefresh) {
        if (!isViewReady) {
            return;
        }
        MasterTeleRecoData masterObj = new com.google.gson.Gson().fromJson(response, MasterTeleRecoData.class);
        masterList = masterObj.data;
        // The refresh branch needs masterAdapter from an earlier first load. RefreshListener
        // passes true only once the adapter exists. Message 12 stops the swipe spinner.
        if (isRefresh) {
            masterAdapter.updateList(masterList);
            uiHandler.sendEmptyMessage(12);
        } else {
            // First load: builds a horizontal layout manager and a new adapter. No message 12 is
            // sent on this branch.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMaster.setLayoutManager(layoutManager);
            rvMaster.setHasFixedSize(true);
            rvMaster.setFocusable(false);
            masterAdapter = new YbMasterRecoAdapter(getActivity(), masterList);
            masterAdapter.setOnRvItemClickListener(new MasterItemClickListener());
            rvMaster.setAdapter(masterAdapter);
        }
    }

    private void loadPosts(String response, boolean isRefresh, boolean isLoadMore) {
        if (!isViewReady) {
            return;
        }
        PostTypeInfo info = new com.google.gson.Gson().fromJson(response, PostTypeInfo.class);
        listUrl = info.url;
        // True when the response carries no next-page URL. Every branch passes it to the adapter.
        boolean isGetAllOver = TextUtils.isEmpty(listUrl);

        // Refresh swaps the new list into the existing adapter. An empty list shows the empty text
        // and hides the list instead.
        if (isRefresh) {
            postList = info.data;
            if (postList.size() <= 0) {
                tvYoubaEmpty.setVisibility(View.VISIBLE);
                rvTiezi.setVisibility(View.GONE);
            } else {
                tvYoubaEmpty.setVisibility(View.GONE);
                rvTiezi.setVisibility(View.VISIBLE);
            }
            rvTiezi.removeAllViews();
            postAdapter.isGetAllDataOver(isGetAllOver);
            postAdapter.updateList(postList);
        } else {
            // Load-more appends the page to the adapter and stops the footer animation that
            // requestPosts started. It returns before message 12, so the swipe spinner is not
            // touched.
            if (isLoadMore) {
                List<PostTypeInfo.Data> morePostList = info.data;
                postAdapter.isGetAllDataOver(isGetAllOver);
                postAdapter.addFooterList(morePostList);
                postAdapter.stopFooterAnim();
                return;
            }
            // First load: stores the list, sets empty-state visibility, then builds the
            // decoration, layout manager and adapter with its listeners.
            postList = info.data;
            if (postList.size() <= 0) {
                tvYoubaEmpty.setVisibility(View.VISIBLE);
                rvTiezi.setVisibility(View.GONE);
            } else {
                tvYoubaEmpty.setVisibility(View.GONE);
                rvTiezi.setVisibility(View.VISIBLE);
            }
            DividerCustom dividerCustom = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 16, R.color.white_dim);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvTiezi.setLayoutManager(layoutManager);
            rvTiezi.addItemDecoration(dividerCustom);
            rvTiezi.setHasFixedSize(false);
            rvTiezi.setFocusable(false);
            postAdapter = new RvTypePostAdapter(getActivity(), postList);
            postAdapter.isGetAllDataOver(isGetAllOver);
            postAdapter.setOnRvItemAllListener(new PostItemListener());
            postAdapter.setOnRvImgClickListener(new ImageClickListener());
            rvTiezi.setAdapter(postAdapter);
            // Turns off the list's own nested scrolling.
            rvTiezi.setNestedScrollingEnabled(false);
        }
        // Stops the refresh spinner after a first load or a refresh.
        uiHandler.sendEmptyMessage(12);
    }

    private void requestMasters(final boolean isRefresh) {
        RequestQueue requestQueue = VolleyUtil.getQueue(getActivity());
        // Errors are ignored here, so loadMasters runs only on a successful response.
        JsonObjectRequest request = new JsonObjectRequest("http://api.forum.example:8080/cctv/AppPost/GetExpertRecommend", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadMasters(response.toString(), isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    /**
     * For load-more, listUrl from the previous response serves as both URL and cache key.
     * Otherwise the first-page URL is built from userName and is also the key.
     */
    private void requestPosts(final boolean isRefresh, final boolean isLoadMore) {
        RequestQueue requestQueue = VolleyUtil.getQueue(getActivity());
        String url = "";
        final String cacheKey;
        if (isLoadMore) {
            // The footer animation started here is stopped in loadPosts's load-more branch, or in
            // the error path when no cache exists.
            postAdapter.startFooterAnim();
            cacheKey = listUrl;
            url = listUrl;
        } else {
            url = "http://api.forum.example:8080/cctv/apppost/GetPostByType?UserID=" + userName + "&ptid=-1&issort=-1&pagenum=1";
            cacheKey = url;
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadPosts(response.toString(), isRefresh, isLoadMore);
                // The raw response is cached after it is loaded, under the key chosen above.
                CacheUtil.saveCacheInfo(getActivity(), cacheKey, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the last cached response for the same key is loaded as if it were
                // fresh. With no cache, the footer animation and spinner are stopped and a toast
                // is shown.
                String cacheInfo = CacheUtil.readCacheInfo(getActivity(), cacheKey);
                if (!TextUtils.isEmpty(cacheInfo)) {
                    loadPosts(cacheInfo, isRefresh, isLoadMore);
                } else {
                    if (isLoadMore) {
                        postAdapter.stopFooterAnim();
                    }
                    uiHandler.sendEmptyMessage(12);
                    Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tagged with the fragment's tag; onStop passes the same tag to
        // VolleyUtil.cancelGetRequest.
        request.setTag(getTag());
        requestQueue.add(request);

    }

    /**
     * AuditState 1 opens the detail screen with request code 51. AuditState 2 shows one toast, and
     * any other value shows another.
     */
    private void openPost(int position) {
        PostTypeInfo.Data data = postList.get(position);
        if (data.AuditState == 1) {
            Intent intent = new Intent(getActivity(), PostDetailActivity.class);
            intent.putExtra("postId", data.PostID);
            startActivityForResult(intent, 51);
        } else if (data.AuditState == 2) {
            Utils.showTopToast(getActivity(), "审核未通过");
        } else {
            Utils.showTopToast(getActivity(), "正在审核中...");
        }
    }

    /**
     * User data is read first because requestPosts builds its URL from userName and the click
     * handlers check isLoggedIn. The handler and rotator must exist before the requests, because
     * responses post to them.
     */
    private void initData() {

        userName = SPUtil.getString(getActivity(), "user_name");
        isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);

        uiHandler = new UiHandler(this);

        srlHome.setColorSchemeResources(R.color.blue, R.color.green);
        srlHome.setOnRefreshListener(new RefreshListener());
        titleRotator = new TitleRotator();

        // The three requests run independently, and their responses may arrive in any order.
        requestPosts(false, false);
        requestMasters(false);
        requestTitles();

        bindClicks();
    }

    private void bindClicks() {
        tvYbba.setOnClickListener(this);
        tvBaGirl.setOnClickListener(this);
        tvTalkBa.setOnClickListener(this);
        tvBaScore.setOnClickListener(this);
    }

    private void requestTitles() {
        // A non-null titles means a rotation may already be scheduled. Removing it first keeps two
        // chains from running.
        if (titles != null) {
            uiHandler.removeCallbacks(titleRotator);
        }
        // Errors are ignored, so on failure the headline stays empty and no rotation starts.
        JsonObjectRequest request = new JsonObjectRequest("http://api.forum.example:8080/cctv/apppost/getpostbytype?ptid=-1&issort=1&pagenum=1",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadTitles(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    public void openSection(int type) {
        Intent intent = new Intent(getActivity(), YouBaItemActivity.class);
        intent.putExtra("index", type);
        // Uses request code 51 like openPost, so onActivityResult handles returns from both
        // screens.
        startActivityForResult(intent, 51);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 50 refreshes one row from the isZanChange extra. For example, opening the post at
        // position 3 sets clickedIndex to 3, so row 3 is refreshed. Result 55 reloads the whole
        // list as a refresh.
        if (requestCode == 51 && resultCode == 50) {
            boolean isChanged = data.getBooleanExtra("isZanChange", false);
            postAdapter.refreshSingle(clickedIndex, isChanged, false);
        } else if (requestCode == 51 && resultCode == 55) {
            requestPosts(true, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_yb_ba requires login. A view id outside the four returns without opening
        // anything.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_yb_ba:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                type = 1;
                break;
            case R.id.tv_talk_ba:
                type = 3;
                break;
            case R.id.tv_ba_girl:
                type = 9;
                break;
            case R.id.tv_ba_score:
                type = 10;
                break;
            default:
                return;
        }
        openSection(type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All pending rotations and messages are removed before uiHandler is nulled, so no queued
        // rotator runs against a null handler. The static fields are reset so the next view starts
        // from the first title.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        titleIndex = 0;
        titles = null;
        isViewReady = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the rotation. Showing again restarts it after 6 seconds, but only when
        // titles have loaded.
        if (hidden) {
            uiHandler.removeCallbacks(titleRotator);
        } else {
            if (titles != null) {
                uiHandler.postDelayed(titleRotator, 6000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titles != null) {
            // Removes before posting, so repeated resumes never stack two rotation chains.
            uiHandler.removeCallbacks(titleRotator);
            uiHandler.postDelayed(titleRotator, 6000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the rotation and cancels the post requests tagged with this fragment's tag.
        uiHandler.removeCallbacks(titleRotator);
        VolleyUtil.cancelGetRequest(getTag());
    }

    private static class TitleRotator implements Runnable {
        @Override
        public void run() {
            // The index wraps around: with 5 titles, index 4 becomes (4 + 1) % 5 = 0. The
            // zero-length branch avoids a modulo by zero.
            final int titleLen = titles.length;
            if (titleLen == 0) {
                titleIndex = 0;
            } else {
                titleIndex = (titleIndex + 1) % titleLen;
            }
            // Asks the handler to show titles[titleIndex], then schedules the next step 6 seconds
            // later.
            uiHandler.sendEmptyMessage(5);
            uiHandler.postDelayed(this, 6000);
        }
    }

    private static class UiHandler extends Handler {

        private WeakReference<YoubaFragment> fragmentRef;
        /**
         * Filled once from the weak reference at construction; handleMessage reads this field.
         */
        private YoubaFragment fragment;

        public UiHandler(YoubaFragment fragment) {
            fragmentRef = new WeakReference<YoubaFragment>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            // 12: stop refreshing, 5: show the current title, 13: load the next page
            switch (msg.what) {
                case 12:
                    fragment.srlHome.setRefreshing(false);
                    break;
                case 5:
                    // Message 5 is sent by TitleRotator after it advances titleIndex.
                    fragment.tsYouba.setText(titles[titleIndex]);
                    break;
                case 13:
                    // Message 13 comes from a footer click. It requests the next page only when a
                    // next-page URL exists; otherwise it shows a toast.
                    if (!TextUtils.isEmpty(fragment.listUrl)) {
                        fragment.requestPosts(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class TitleViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            // The switcher calls this factory for the views it alternates between; each one is a
            // single-line, 14sp grey text.
            TextView textView = new TextView(getContext());
            textView.setTextColor(0xFF666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLines(1);
            return textView;
        }
    }

    private class TitleClickListener implements View.OnClickListener {

        List<PostTypeInfo.Data> items;

        public TitleClickListener(List<PostTypeInfo.Data> items) {
            this.items = items;
        }

        @Override
        public void onClick(View v) {
            // titleIndex stays within items, because titles was built from the same trimmed list.
            PostTypeInfo.Data d = items.get(titleIndex);
            Intent intent = new Intent(getActivity(), PostDetailActivity.class);
            intent.putExtra("postId", d.PostID);
            startActivity(intent);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Posts are refreshed only after the first load has built postAdapter, because the
            // refresh path calls into it. Until then the first load is requested again.
            if (postAdapter != null) {
                requestPosts(true, false);
            } else {
                requestPosts(false, false);
            }
            if (masterAdapter != null) {
                requestMasters(true);
            } else {
                requestMasters(false);
            }
        }
    }

    private class PostItemListener implements OnRvItemAllListener {
        @Override
        public void onItemClick(View view, int position) {
            // Recorded before opening, so onActivityResult refreshes the right row.
            clickedIndex = position;
            openPost(position);
        }

        @Override
        public void onInnerZanClick(View v, int position, boolean isReverse) {
            // A like needs a logged-in user and an approved post (AuditState 1); otherwise a
            // prompt or toast is shown instead.
            if (!isLoggedIn) {
                Utils.showLoginSnackBar(getActivity());
                return;
            }
            PostTypeInfo.Data d = postList.get(position);
            if (d.AuditState != 1) {
                Utils.showToast(getActivity(), "正在审核中...");
                return;
            } else {
                postAdapter.refreshZan(position, isReverse);
            }
        }

        @Override
        public void onInnerMsgClick(int position) {
            clickedIndex = position;
            openPost(position);
        }

        @Override
        public void onInnerViewClick(int position) {
            PostTypeInfo.Data d = postList.get(position);
            // Opens the author's page using the post's user type and id.
            Utils.toTaPageActivity(getActivity(), d.UserType, d.UserID);
        }

        @Override
        public void onFooterClick() {
            // Routed through message 13, which checks listUrl before loading more.
            uiHandler.sendEmptyMessage(13);
        }
    }

    private class MasterItemClickListener implements OnRvItemOneClickListener {
        @Override
        public void onItemClick(int position) {
            // Copies the expert's fields into extras for the teacher page.
            MasterTeleRecoData.Data d = masterList.get(position);
            Intent goIntent = new Intent(getActivity(), TeacherPageActivity.class);
            goIntent.putExtra("name", d.TrueName);
            goIntent.putExtra("desc", d.UserDesc);
            goIntent.putExtra("type", d.UserType);
            goIntent.putExtra("imageUrl", d.UserImage);
            goIntent.putExtra("userId", d.UserID);
            startActivity(goIntent);
        }
    }

    private class ImageClickListener implements RvTypePostAdapter.OnRvImgClickListener {
        @Override
        public void onItemClick(String path) {
            // Shows the tapped image path in a dialog on the activity's support fragment manager.
            ImageDialogFragment.newInstance(path).show(getActivity().getSupportFragmentManager(), "dialog_vs_iv");
        }
    }
}
