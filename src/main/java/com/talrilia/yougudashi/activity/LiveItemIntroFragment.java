/*
 * Shows a live lesson's intro screen: title, teacher name and portrait, a follow toggle, and a
 * pull-to-refresh, paged list of lesson reviews. onActivityCreated takes the lesson from the
 * hosting LiveHallActivity, runs initViews, then loads the first review page. Volley responses go
 * to handleReviewResponse, which builds the adapter on first load, replaces the list on refresh or
 * appends on load more, and stores the next-page url. MessageHandler carries two UI actions:
 * message 11 fetches the next page and message 12 stops the refresh spinner. All requests share
 * one tag, which onDestroyView passes to VolleyUtil.cancelGetRequest while clearing viewCreated.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveLesReviewAdapter;
import com.talrilia.yougudashi.bean.LessonReviewBean;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class LiveItemIntroFragment extends BaseFragment {
    @Bind(R.id.tv_lli_title)
    TextView tvLliTitle;
    @Bind(R.id.iv_lli_portrait)
    ImageView ivLliPortrait;
    @Bind(R.id.tv_lli_name)
    TextView tvLliName;
    @Bind(R.id.iv_lli_follow)
    ImageView ivLliFollow;
    @Bind(R.id.rv_lli_intro)
    RecyclerView rvLliIntro;
    @Bind(R.id.tv_lli_empty)
    TextView tvLliEmpty;
    @Bind(R.id.srl_ll_intro)
    SwipeRefreshLayout srlLlIntro;
    @Bind(R.id.tv_lli_risk)
    TextView tvLliRisk;

    /**
     * Next-page url from the last review response; empty or null means there are no further pages.
     * Load more both requests and caches under this value.
     */
    private String url;
    /**
     * Supplied by LiveHallActivity in onActivityCreated; initViews and every request url read from
     * it, so it must be set before either runs.
     */
    private LiveLessonBean.Data lesson;
    /**
     * Mirrors whether the last response lacked a next-page url, and is handed to the adapter
     * through isGetAllDataOver.
     */
    private boolean allDataOver;
    /**
     * Logged-in user's name, read from SPUtil in initViews; used as UserID in the follow urls and
     * compared with the teacher id.
     */
    private String userName;
    /**
     * Replaced by each first-load or refresh response; load-more pages are handed only to the
     * adapter and are not added to this list.
     */
    private List<LessonReviewBean.Data> reviewList = new ArrayList<>();
    private RvLiveLesReviewAdapter adapter;
    private MessageHandler messageHandler;
    /**
     * True between binding in onCreateView and onDestroyView; handleReviewResponse returns early
     * while it is false.
     */
    private boolean viewCreated = false;

    public static LiveItemIntroFragment newInstance() {
        return new LiveItemIntroFragment();
    }

    /**
     * Fetches one page of reviews. Refresh and first load build the page-1 url from the lesson's
     * PLID, while load more uses the stored next-page url. On network failure, a cached copy saved
     * under the same url is replayed. Without a cached copy, load more stops the footer animation
     * and the other cases post 12 to stop the spinner.
     */
    private void loadReviews(final boolean isRefresh, final boolean isLoadMore) {
        String cacheUrl;
        String urlString;
        if (isLoadMore) {//是加载更多
            // The adapter already exists here because load more is reached only through a footer
            // click, and the footer belongs to the adapter built on first load.
            adapter.startFooterAnim();
            urlString = url;
            cacheUrl = url;
        } else {
            urlString = "http://api.example:8080/cctv/PrivateLesson/GetPrivLessonRevi?PLID=" +
                    lesson.PLID + "&pagenum=1";
            cacheUrl = urlString;
        }

        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        final String finalCacheUrl = cacheUrl;
        JsonObjectRequest request = new JsonObjectRequest(urlString, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleReviewResponse(response.toString(), isRefresh, isLoadMore);
                        // Saving after handling means a response that handleReviewResponse
                        // ignores, because the view is gone, is still cached for a later failure
                        // fallback.
                        CacheUtil.saveCacheInfo(getActivity(), finalCacheUrl, response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cache is keyed by the exact url, so a load-more fallback works only for a
                // page that was fetched earlier from that same url.
                String cacheResult = CacheUtil.readCacheInfo(getActivity(), finalCacheUrl);
                if (!TextUtils.isEmpty(cacheResult)) {
                    handleReviewResponse(cacheResult, isRefresh, isLoadMore);
                } else if (isLoadMore) {
                    adapter.stopFooterAnim();
                } else {
                    messageHandler.sendEmptyMessage(12);
                }
            }
        });

        request.setTag("LiveItemIntroFragment");
        queue.add(request);
    }

    /**
     * Applies one review page in one of three modes. Example: a first load with 3 reviews and a
     * non-empty bean.url creates the adapter with those 3, shows the list and hides the empty
     * text. A later refresh with 0 reviews shows the empty text instead and passes the empty list
     * to updateList. Load more stops the footer animation; the other paths post 12 to stop the
     * spinner.
     */
    private void handleReviewResponse(String jsonString, boolean isRefresh, boolean isLoadMore) {
        if (!viewCreated) {
            return;
        }
        LessonReviewBean bean = new Gson().fromJson(jsonString, LessonReviewBean.class);
        url = bean.url;
        // An empty bean.url marks the last page; message 11 then shows a toast instead of loading.
        if (TextUtils.isEmpty(url)) {
            allDataOver = true;
        } else {
            allDataOver = false;
        }
        // A refresh that arrives before the adapter exists falls through to the last branch, which
        // builds the adapter.
        if (isRefresh && adapter != null) {
            reviewList = bean.data;

            if (reviewList.size() <= 0) {
                tvLliEmpty.setVisibility(View.VISIBLE);
                rvLliIntro.setVisibility(View.GONE);
            } else {
                tvLliEmpty.setVisibility(View.GONE);
                rvLliIntro.setVisibility(View.VISIBLE);
            }

            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(reviewList);
        } else if (isLoadMore) {
            List<LessonReviewBean.Data> dataList = bean.data;

            adapter.isGetAllDataOver(allDataOver);
            adapter.addFooterList(dataList);
            adapter.stopFooterAnim();
            // Returns before posting 12, because a footer load never started the swipe spinner.
            return;
        } else {
            reviewList = bean.data;
            if (reviewList.size() <= 0) {
                tvLliEmpty.setVisibility(View.VISIBLE);
                rvLliIntro.setVisibility(View.GONE);
            } else {
                tvLliEmpty.setVisibility(View.GONE);
                rvLliIntro.setVisibility(View.VISIBLE);
            }
            // First-load path: the adapter is created over reviewList and gets the item and footer
            // listener.
            adapter = new RvLiveLesReviewAdapter(getActivity(), reviewList);
            adapter.isGetAllDataOver(allDataOver);
            adapter.setOnRvItemAllListener(new ItemClickListener());
            rvLliIntro.setAdapter(adapter);
            rvLliIntro.setNestedScrollingEnabled(false);
        }
        messageHandler.sendEmptyMessage(12);
    }

    private void initViews() {
        tvLliTitle.setText(lesson.Title);
        // Falls back to the teacher id when the lesson has no true name.
        String name = TextUtils.isEmpty(lesson.TrueName) ? lesson.TeaID : lesson.TrueName;
        tvLliName.setText(name);
        DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(lesson.UserImage, ivLliPortrait, portraitOptions);
        userName = SPUtil.getString(getActivity(), "user_name");
        // When the viewer is the lesson's teacher, the follow icon is hidden; otherwise it stays
        // unclickable until the follow state has loaded.
        if (userName.equals(lesson.TeaID)) {
            ivLliFollow.setVisibility(View.GONE);//隐藏关注
        } else {
            ivLliFollow.setClickable(false);
            loadFollowState();
        }
        srlLlIntro.setColorSchemeResources(R.color.blue, R.color.green);
        srlLlIntro.setOnRefreshListener(new RefreshListener());

        String s = tvLliRisk.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ForegroundColorSpan span = new ForegroundColorSpan(0xffff0000);
        // Colours characters 1 to 4 (end index exclusive) red, so the layout's risk text must be
        // at least five characters long or setSpan throws.
        builder.setSpan(span, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLliRisk.setText(builder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvLliIntro.setLayoutManager(linearLayoutManager);
        rvLliIntro.setHasFixedSize(false);
        rvLliIntro.setFocusable(false);
        // Created here, before loadReviews runs, so response handlers always have a handler to
        // post to.
        messageHandler = new MessageHandler(this);
    }

    //加载关注状态
    private void loadFollowState() {
        // Asks the server whether userName follows the teacher; a body of exactly "1" marks the
        // icon selected. Only a successful response makes the icon clickable; on error the icon
        // keeps its unclickable state.
        String url = "http://api.example:8080/cctv/AppInterface/ExistsAttention?UserID=" +
                userName + "&AttentionUserID=" + lesson.TeaID;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    ivLliFollow.setSelected(true);
                } else {
                    ivLliFollow.setSelected(false);
                }
                ivLliFollow.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setTag("LiveItemIntroFragment");
        queue.add(request);
    }

    //添加/取消关注
    private void toggleFollow(final int requestType) {// 0添加关注  1 取消关注
        // requestType 0 calls addAttentions and 1 calls DelAttentions. The selected state changes
        // only when the server answers "1"; any other answer shows a failure toast. Every outcome,
        // including a network error, leaves the icon clickable.
        Utils.showToast(getActivity(), "正在提交，请稍候...");
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        String url = "http://api.example:8080/cctv/AppInterface/addAttentions?UserID=" +
                userName + "&AttentionUserID=" + lesson.TeaID;
        if (requestType == 1) {//取消关注
            url = "http://api.example:8080/cctv/AppInterface/DelAttentions?UserID=" +
                    userName + "&AttentionUserID=" + lesson.TeaID;
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (requestType == 0) {//添加关注
                    if (response.equals("1")) {
                        ivLliFollow.setSelected(true);
                    } else {
                        Utils.showToast(getActivity(), "添加关注失败");
                    }
                } else {//取消关注
                    if (response.equals("1")) {
                        ivLliFollow.setSelected(false);
                    } else {
                        Utils.showToast(getActivity(), "取消关注失败");
                    }
                }
                ivLliFollow.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(getActivity(), "网络连接异常");
                ivLliFollow.setClickable(true);
            }
        });
        request.setTag("LiveItemIntroFragment");
        queue.add(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be LiveHallActivity, whose lessonData must already be set;
        // initViews and loadReviews dereference it.
        LiveHallActivity initialActivity = (LiveHallActivity) getActivity();
        lesson = initialActivity.lessonData;
        initViews();
        loadReviews(false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout root's layout_* attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_live_lesson_intro, null);
        ButterKnife.bind(this, view);
        // Set only after ButterKnife.bind, so handleReviewResponse never reaches unbound fields.
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyUtil.cancelGetRequest("LiveItemIntroFragment");
        // Cleared before unbind, so a response handled after this point returns early instead of
        // touching the nulled fields.
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_lli_follow)
    public void onViewClicked() {
        // Selected means already followed: clicking a selected icon sends type 1 (unfollow) and an
        // unselected one sends type 0 (follow).
        boolean selected = ivLliFollow.isSelected();
        // 0添加关注  1 取消关注
        int type;
        if (selected) {
            type = 1;
        } else {
            type = 0;
        }
        toggleFollow(type);
    }

    /**
     * Constructed in initViews on the main thread, so its messages are handled there.
     * handleMessage uses the fragment field copied from the reference at construction.
     */
    private static class MessageHandler extends Handler {
        private LiveItemIntroFragment fragment;
        private WeakReference<LiveItemIntroFragment> fragmentRef;

        public MessageHandler(LiveItemIntroFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Footer request: loads the next page while a next-page url remains; otherwise
                // shows a no-more-data toast.
                case 11:
                    if (!TextUtils.isEmpty(fragment.url)) {
                        fragment.loadReviews(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
                // Ends the pull-to-refresh spinner after a first load, a refresh, or a failed
                // non-footer load.
                case 12:
                    fragment.srlLlIntro.setRefreshing(false);
                    break;
            }
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener {

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes reviewList, and the chosen review's LiveUrl is passed to
            // VideoPlayActivity as detailUrl.
            LessonReviewBean.Data data = reviewList.get(position);
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("detailUrl", data.LiveUrl);
            getActivity().startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            // Goes through message 11 so the handler checks for a remaining next-page url before
            // loading.
            messageHandler.sendEmptyMessage(11);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull reloads page 1, and handleReviewResponse replaces the adapter's list.
            loadReviews(true, false);
        }
    }

}
