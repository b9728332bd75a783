/*
 * Shows one post with its header, content, image, like and reply counts, and a paged list of
 * replies. It lets the user like or unlike the post, open its image or the author's page, and
 * write a reply. onCreate binds views and reads the post id from the intent, then issues Volley
 * requests for the detail and the first reply page. Logged-in users also get a collection check
 * and a read record. Every JSON response is stored in CacheUtil under its URL and replayed from
 * there when the network fails. Reply paging follows the server's next-page URL, DetailHandler
 * stops the refresh spinner (message 12) and runs load-more clicks (message 13), and outcomes
 * reach the caller through setResult codes 50 and 55.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyReplyPostCountAdapter;
import com.talrilia.yougudashi.bean.PostDetailInfo;
import com.talrilia.yougudashi.bean.PostReplyInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.ImageDialogFragment;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.PostMenuPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投资笔记详情
 */
@Deprecated
public class PostDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_pd_back)
    ImageView ivBack;
    @Bind(R.id.iv_pd_menu)
    ImageView ivMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_post)
    TextView tvTitlePost;
    @Bind(R.id.iv_head_post)
    ImageView ivHeadPost;
    @Bind(R.id.tv_name_post)
    TextView tvNamePost;
    @Bind(R.id.tv_date_post)
    TextView tvDatePost;
    @Bind(R.id.tv_content_post)
    TextView tvContentPost;
    @Bind(R.id.iv_post)
    ImageView ivPost;
    @Bind(R.id.tv_zan_post)
    TextView tvZanPost;
    @Bind(R.id.tv_count_post)
    TextView tvCountPost;
    @Bind(R.id.ll_reply)
    LinearLayout llReply;
    @Bind(R.id.rvPost)
    RecyclerView rvPost;
    @Bind(R.id.srl_post)
    SwipeRefreshLayout srlPost;
    @Bind(R.id.et_post)
    EditText etPost;
    @Bind(R.id.bt_pd_send)
    Button btPdSend;
    @Bind(R.id.tv_post_empty)
    TextView tvEmpty;
    /**
     * userType and userId describe the post's author and come from the detail response; userName
     * is the logged-in account read from preferences and sent as UserID in every request.
     */
    private int userType;
    private String userId, userName;
    private String postId;  //投资笔记Id

    /**
     * Stays null until the detail response or its cached copy is parsed; the image and avatar
     * click handlers read it.
     */
    private PostDetailInfo postDetail;  //投资笔记详情

    /**
     * Next reply page as given by the server; null or empty means there are no more pages.
     */
    private String nextPageUrl;
    private List<PostReplyInfo.Data> replies = new ArrayList<>();
    private MyReplyPostCountAdapter replyAdapter;
    private int replyCount;
    private int auditState;
    private DetailHandler handler;

    /**
     * Like state as loaded with the detail. Later clicks never update it, so setZanResult always
     * compares against this starting value.
     */
    public boolean isZanned;                       //是否已经点过赞
    public boolean isCollected;                    //投资笔记是否已经收藏
    /**
     * isReady is true from onCreate until onDestroy; action callbacks that arrive while it is
     * false are dropped.
     */
    private boolean isLogin, isReady;
    private String teacherId;
    private Intent resultIntent;
    private boolean noMoreData;

    /**
     * Action codes choose both the URL in sendActionRequest and the branch in
     * handleActionResponse: 1 collection check, 2 read record, 3 delete, 4 like, 5 unlike.
     */
    private final int actionCodeOne = 1;
    private final int actionCodeTwo = 2;
    private final int actionCodeThree = 3;
    private final int actionCodeFour = 4;
    private final int actionCodeFive = 5;

    /**
     * Views must be bound before initViews configures them. initViews must run before any request,
     * because it sets postId, userName, isLogin and the handler that the callbacks use.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetails);
        ButterKnife.bind(this);

        isReady = true;

        initViews();

        loadPostDetail();

        // The first reply load (not a refresh, not load-more) is the one that creates
        // replyAdapter.
        loadReplies(false, false);

        bindClickListeners();
        // isLogin was read from preferences in initViews, so this check comes after it.
        if (isLogin) {
            sendActionRequest(actionCodeOne);
            sendActionRequest(actionCodeTwo);
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        Intent intent = getIntent();
        // A missing extra leaves postId null, and string concatenation then puts the text null
        // into the request URLs.
        postId = intent.getStringExtra("postId");
        teacherId = intent.getStringExtra("pageTeacherId");

        userName = SPUtil.getString(this, "user_name");
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        handler = new DetailHandler(this);

        srlPost.setColorSchemeResources(R.color.blue, R.color.green);
        srlPost.setOnRefreshListener(new RefreshListener());
        // The spinner stays on until message 12 arrives, from handleReplies or from the reply
        // error path.
        srlPost.setRefreshing(true);

        //初始化 RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerSimple simple = new DividerSimple(this);
        rvPost.addItemDecoration(simple);
        rvPost.setLayoutManager(manager);
        rvPost.setHasFixedSize(false);

        rvPost.setFocusable(false);
        etPost.setFocusable(false);

        // One intent is reused for every like result, so setResult always carries the latest
        // isZanChange.
        resultIntent = new Intent();
    }

    /**
     * 操作 ：查询收藏，浏览记录，删除投资笔记, 点赞, 取消点赞
     *
     * @param actionCode 操作类型
     */
    private void sendActionRequest(final int actionCode) {
        // An unknown code leaves url null.
        String url = null;
        switch (actionCode) {
            case actionCodeOne:
                // userName is URI-encoded in these action URLs, while loadPostDetail and
                // loadReplies append it unencoded.
                url = "http://app.server.example:8080/cctv/AppInterface/ExistsCollection?UserID="
                        + Uri.encode(userName) + "&ContentID=" + postId + "&Type=0";
                break;
            case actionCodeTwo:
                url = "http://app.server.example:8080/cctv/AppInterface/ReadRecordByCircle?UserID="
                        + Uri.encode(userName) + "&ContentID=" + postId + "&TypeID=0";
                break;
            case actionCodeThree:
                // Uses postDetail.PostID rather than postId, so the detail must have loaded before
                // a delete is sent.
                url = "http://app.server.example:8080/cctv/AppPost/DeletePost?PostID=" + postDetail.PostID;
                break;
            case actionCodeFour:
                url = "http://app.server.example:8080/cctv/AppInterface/addClickLike?UserID="
                        + Uri.encode(userName) + "&ContentID=" + postId + "&ContentType=0";
                break;
            case actionCodeFive:
                url = "http://app.server.example:8080/cctv/AppInterface/DelClickLike?UserID="
                        + Uri.encode(userName) + "&ContentID=" + postId + "&ContentType=0";
                break;
        }

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleActionResponse(actionCode, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isReady)
                    return;

                Utils.showTopToast(PostDetailActivity.this, "网络连接异常");
                // Re-enables the like view that onClick disabled, so a failed like or unlike can
                // be retried.
                if (actionCode == actionCodeFour || actionCode == actionCodeFive) {
                    tvZanPost.setClickable(true);
                }

            }
        });
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.add(request);
    }

    private void handleActionResponse(int actionCode, String response) {
        if (!isReady)
            return;
        switch (actionCode) {
            case actionCodeOne:
                // Only the exact body "1" counts as collected; any other reply gives false.
                isCollected = response.equals("1");
                break;
            // The read-record reply carries nothing the screen uses.
            case actionCodeTwo:
                break;
            case actionCodeThree:
                // A successful delete returns result code 55 to the caller and closes the screen.
                if (response.equals("1")) {
                    setResult(55);
                    finish();
                } else {
                    Utils.showToast(PostDetailActivity.this, "删除失败");
                }
                break;
            case actionCodeFour:
                // The server's reply text is shown directly as the new like count, and the
                // selected state marks the view as liked.
                boolean isZan = true;
                tvZanPost.setClickable(true);
                tvZanPost.setSelected(isZan);
                tvZanPost.setText(response);
                // Records whether the like state now differs from the one loaded with the detail.
                setZanResult(isZan);
                break;
            case actionCodeFive:
                isZan = false;
                tvZanPost.setClickable(true);
                tvZanPost.setSelected(isZan);
                tvZanPost.setText(response);
                setZanResult(isZan);
                break;
        }
    }

    /**
     * 请求投资笔记详情
     */
    private void loadPostDetail() {
        // The full URL also serves as the cache key for this detail.
        final String url = "http://app.server.example:8080/cctv/AppPost/GetPost?PostID=" +
                postId + "&UserID=" + userName;

        RequestQueue queue = VolleyUtil.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                bindPostDetail(response.toString());
                CacheUtil.saveCacheInfo(PostDetailActivity.this, url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After the error toast, a cached body from an earlier success is rendered if one
                // exists; with no cache the fields stay empty.
                Toast.makeText(PostDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                String cacheInfo = CacheUtil.readCacheInfo(PostDetailActivity.this, url);
                if (!TextUtils.isEmpty(cacheInfo))
                    bindPostDetail(cacheInfo);
            }
        });

        // The tag lets onStop cancel this request through VolleyUtil.cancelGetRequest; the reply
        // and action requests carry no tag.
        request.setTag(getLocalClassName());
        queue.add(request);
    }

    private void bindPostDetail(String json) {
        Gson mapper = new Gson();
        // Gson fills PostDetailInfo from the JSON by field name; bindPostDetail is called with
        // both fresh and cached bodies.
        postDetail = mapper.fromJson(json, PostDetailInfo.class);

        userType = postDetail.UserType;
        userId = postDetail.UserID;
        tvTitlePost.setText(postDetail.PostTitle);
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(postDetail.UserImage, ivHeadPost, options);

        // Shows the author's real name, or falls back to the user id when the name is empty.
        String userMame = TextUtils.isEmpty(postDetail.TrueName) ? postDetail.UserID : postDetail.TrueName;
        tvNamePost.setText(userMame);
        String showTime = Utils.simpleDateStyle(postDetail.RegTime);
        tvDatePost.setText(showTime);
        tvContentPost.setText(postDetail.PostContent);

        // Like clicks are only sent when this value is 1.
        auditState = postDetail.AuditState;

        // With no post image the view is removed from the layout entirely, not just left blank.
        if (TextUtils.isEmpty(postDetail.PostImg)) {
            ivPost.setVisibility(View.GONE);
        } else {
            ImageLoadCacheUtil.displayPicture(postDetail.PostImg, ivPost, null);
        }

        tvZanPost.setText(String.valueOf(postDetail.ClickCount));
        // Any IsClick above 0 marks the post as already liked by this user.
        isZanned = postDetail.IsClick > 0;
        tvZanPost.setSelected(isZanned);
        replyCount = postDetail.ReplyCount;
        tvCountPost.setText(String.valueOf(replyCount));
        tvTitle.setText("投资笔记");

    }

    /**
     * 加载投资笔记回复列表
     *
     * @param isRefresh 是否需要下拉刷新
     */
    private void loadReplies(final boolean isRefresh, final boolean isLoadMore) {
        // The default URL asks for page 1. In load-more mode it is replaced by nextPageUrl, which
        // the handler only does when that URL is not empty.
        String url = "http://app.server.example:8080/cctv/AppPost/GetTeaReplyPosts?" +
                "PostID=" + postId + "&UserID=" + userName + "&pagenum=1";
        if (isLoadMore) {
            // replyAdapter must already exist here; load-more is reached only through the
            // adapter's footer click.
            replyAdapter.startFooterAnim();
            url = nextPageUrl;
        }
        // Each page is cached under its own URL, so an offline load-more can replay exactly the
        // page it asked for.
        final String cacheKey = url;

        RequestQueue queue = VolleyUtil.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleReplies(response.toString(), isRefresh, isLoadMore);
                CacheUtil.saveCacheInfo(PostDetailActivity.this, cacheKey, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PostDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                String cacheInfo = CacheUtil.readCacheInfo(PostDetailActivity.this, cacheKey);
                // With a cached body the normal handler runs; otherwise a load-more must stop its
                // footer animation itself. Either way message 12 ends the spinner.
                if (!TextUtils.isEmpty(cacheInfo))
                    handleReplies(cacheInfo, isRefresh, isLoadMore);
                else if (isLoadMore)
                    replyAdapter.stopFooterAnim();
                handler.sendEmptyMessage(12);
            }
        });
        queue.add(request);
    }

    /**
     * 解析回复数据，并绑定数据
     */
    private void handleReplies(String json, boolean isRefresh, boolean isLoadMore) {
        PostReplyInfo replyInfo = new Gson().fromJson(json, PostReplyInfo.class);
        nextPageUrl = replyInfo.url;
        // An empty or missing next-page URL marks the end of paging, and the adapter is told so to
        // update its footer.
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // A refresh that arrives before any adapter exists falls through to the else branch and
        // builds the adapter, as a first load would.
        if (isRefresh && replyAdapter != null) {
            replies = replyInfo.data;
            // Swaps the empty view for the list when the post had no replies but a refresh now
            // returns some. For example, ReplyCount 0 and 3 returned replies hides tvEmpty and
            // shows rvPost.
            if ((postDetail == null || postDetail.ReplyCount < 1) && replies.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
                rvPost.setVisibility(View.VISIBLE);
            }
            replyAdapter.updateList(replies);
        } else if (isLoadMore) {
            // Load-more pages go to the adapter via addFooterList, and the method returns early
            // without sending message 12.
            List<PostReplyInfo.Data> moreReplies = replyInfo.data;
            replyAdapter.isGetAllDataOver(noMoreData);
            replyAdapter.addFooterList(moreReplies);
            replyAdapter.stopFooterAnim();
            return;
        } else {
            replies = replyInfo.data;
            replyAdapter = new MyReplyPostCountAdapter(this, replies);
            replyAdapter.setOnRvItemAllListener(new ReplyItemListener());
            replyAdapter.isGetAllDataOver(noMoreData);
            // Nested scrolling is turned off for the reply list.
            rvPost.setNestedScrollingEnabled(false);
            rvPost.setAdapter(replyAdapter);
        }
        // Ends the pull-to-refresh spinner after a first load or a refresh.
        handler.sendEmptyMessage(12);
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(this);
        ivPost.setOnClickListener(this);
        tvZanPost.setOnClickListener(this);
        ivHeadPost.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        btPdSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pd_back:
                finish();
                break;

            case R.id.iv_post:
                // Reads postDetail.PostImg, so this depends on the detail having been bound.
                ImageDialogFragment.newInstance(postDetail.PostImg).show(getSupportFragmentManager(), "dialog_vs_iv");
                break;
            case R.id.bt_pd_send:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                String nickName = SPUtil.getString(this, "user_nice_name");
                // Without a nickname the user is asked for one first; the reply screen opens only
                // once a nickname is stored.
                if (TextUtils.isEmpty(nickName)) {
                    FragmentManager manager = getSupportFragmentManager();
                    NickDialogFragment.newInstance().show(manager, "nickname_dg");
                } else {
                    Intent intent = new Intent(this, PostReplyActivity.class);
                    intent.putExtra("postId", postId);
                    // Request code 32 matches the check in onActivityResult that reloads replies.
                    startActivityForResult(intent, 32);
                }
                break;
            case R.id.iv_pd_menu:
                // The menu treats the post as the user's own only when the author id equals the
                // logged-in name and userType is 2. For example, userId "a1" with userName "a1"
                // and userType 2 gives true, and userType 1 gives false.
                boolean isSelfPost = userId != null && userId.equals(userName) && userType == 2;
                new PostMenuPopWindow(this, isSelfPost).showAsDropDown(ivMenu);
                break;
            case R.id.tv_zan_post:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // Posts still under review, with any AuditState other than 1, cannot be liked.
                if (auditState != 1) {
                    Utils.showToast(this, "正在审核中...");
                    return;
                }
                // Disabled until the response handler or the error listener makes it clickable
                // again, so taps cannot stack requests.
                tvZanPost.setClickable(false);
                ScaleAnimation anim = Utils.createScaleAnim();
                tvZanPost.startAnimation(anim);
                // The selected state decides the action: a liked view sends unlike (5), an unliked
                // one sends like (4).
                int type = tvZanPost.isSelected() ? actionCodeFive : actionCodeFour;
                sendActionRequest(type);
                break;
            case R.id.iv_head_post:
                // A null userId means the detail has not loaded; an author equal to teacherId
                // means the page is already that teacher's, so nothing opens.
                if (userId == null || userId.equals(teacherId))
                    return;
                Utils.toTaPageActivity(this, userType, postDetail.UserID);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply posted from PostReplyActivity reloads the list from page 1 as a refresh.
        if (requestCode == 32 && resultCode == 32) {
            loadReplies(true, false);
        }
        // A request 61 answered with 62 passes result 55 to the caller, the same as a successful
        // delete.
        if (requestCode == 61 && resultCode == 62) {
            setResult(55);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending spinner and load-more messages and cancels the tagged detail request while
        // the screen is hidden.
        handler.removeCallbacksAndMessages(null);
        VolleyUtil.cancelGetRequest(getLocalClassName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Retries the detail only when no response or cache ever filled postDetail.
        if (postDetail == null)
            loadPostDetail();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that late action callbacks return early instead of
        // touching views.
        isReady = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideSoftInputView(this);
    }

    /**
     * Compares against the like state at load time. If it loaded unliked, a like gives true and a
     * later unlike gives false, so the caller sees only the net change.
     */
    private void setZanResult(boolean isAfterZan) {
        boolean zanChange = isZanned != isAfterZan;

        resultIntent.putExtra("isZanChange", zanChange);
        // Result code 50 is set again on every like response, and the last one wins.
        setResult(50, resultIntent);
    }

    /**
     * 投资笔记回复RecyclerView的item点击
     */
    private class ReplyItemListener implements OnRvItemAllListener {
        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onInnerMsgClick(int position) {

        }

        @Override
        public void onInnerViewClick(int position) {
            // The position indexes the replies field, which holds the list from the first load or
            // the last refresh.
            PostReplyInfo.Data data = replies.get(position);
            // Replies written by the teacher whose page this is do not open that page again.
            if (data.UserID.equals(teacherId))
                return;
            Utils.toTaPageActivity(PostDetailActivity.this, data.UserType, data.UserID);
        }

        @Override
        public void onInnerZanClick(View v, int position, boolean isDown) {
            if (!isLogin) {
                Utils.showLoginSnackBar(PostDetailActivity.this);
                return;
            }
            PostReplyInfo.Data data = replies.get(position);
            // Replies under review, with any AuditState other than 1, cannot be liked; the adapter
            // updates its own like state through refreshZan.
            if (data.AuditState != 1) {
                Utils.showToast(PostDetailActivity.this, "正在审核中...");
                return;
            }
            replyAdapter.refreshZan(position, isDown);
        }

        @Override
        public void onFooterClick() {
            // The footer only posts message 13; DetailHandler decides whether another page exists.
            handler.sendEmptyMessage(13);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadReplies(true, false);
        }
    }

    /**
     * Runs on the main looper: message 12 stops the refresh spinner, and message 13 loads the next
     * reply page or reports that none is left.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<PostDetailActivity> activityRef;
        private PostDetailActivity activity;

        public DetailHandler(PostDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The activity is read from the weak reference once, in the constructor, and then kept
            // in this field.
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null)
                return;

            switch (msg.what) {
                case 12:
                    activity.srlPost.setRefreshing(false);
                    break;
                case 13:   //加载更多
                    // An empty nextPageUrl means the last page has been reached, so a toast
                    // replaces the request.
                    if (!TextUtils.isEmpty(activity.nextPageUrl)) {
                        activity.loadReplies(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
