/*
 * Shows one author's priced service with follow, push and purchase controls and two paged lists,
 * vertical in rvView and horizontal in rvtry. onCreate takes the author id from the intent, binds
 * views, then fires Volley requests for follow status, service info and the first page of each
 * list. Response callbacks update views on the main thread; list parsers store next-page URLs that
 * footer clicks fetch through ActivityHandler messages. ideaData arrives only with the info
 * response and feeds share, follow, push, purchase and the count-down. Returning from payment or
 * detail screens rechecks purchase or follow status and refreshes affected rows.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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
import com.talrilia.yougudashi.adapter.RvIdeaBuyAdapter;
import com.talrilia.yougudashi.adapter.RvIdeaTryAdapter;
import com.talrilia.yougudashi.bean.IdeaBuyBeen;
import com.talrilia.yougudashi.bean.IdeaPushInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.talrilia.yougudashi.view.DividerCustom;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * All network work lives in this activity; the fields below are the only state shared between
 * request callbacks, click listeners, the scroll listener and the handler.
 */
public class IdeaBuyActivity extends AppCompatActivity {

    // --- Constants ---
    private static final int REQUEST_BUY_DETAIL = 12;
    /**
     * Request codes passed to startActivityForResult: buy detail uses 12, try detail 13 and
     * payment 11, and onActivityResult tells the returning screen apart by these values alone.
     */
    private static final int REQUEST_TRY_DETAIL = 13;
    private static final int REQUEST_PURCHASE = 11;
    /**
     * Result codes expected from the detail screen; onActivityResult maps 12, 13 and 15 to the
     * flag pairs (true, false), (false, true) and (true, true) for buyAdapter.refreshSingle. They
     * share values with the request codes but are only compared against resultCode.
     */
    private static final int RESULT_CODE_BUY = 12;
    private static final int RESULT_CODE_TRY = 13;
    private static final int RESULT_CODE_COMPLETE = 15;
    /**
     * Sent as the Val parameter of the push endpoint by setPush.
     */
    private static final int PUSH_ENABLED = 1;
    private static final int PUSH_DISABLED = 0;
    /**
     * Passed as pushType to toggleFollow; only IS_FOREVER_FLAG (1) makes a successful follow
     * switch push on, every other value switches it off.
     */
    private static final int IS_FOREVER_FLAG = 1;
    private static final int IS_PER_LIMITED = 0;
    /**
     * Size handed to ImageLoadCacheUtil.getPortraitOptions for the author avatar.
     */
    private static final int AVATAR_SIZE = 360;
    /**
     * Max line counts for the introduction when the arrow collapses (3) or expands (10) the extra
     * section.
     */
    private static final int CONTENT_COLLAPSED_LINES = 3;
    private static final int CONTENT_EXPANDED_LINES = 10;
    /**
     * Both are 255, full opacity for Color.argb; the scroll listener scales MAX_ALPHA_COLOR by
     * scroll progress and switches to STATUS_BAR_ALPHA once the top bar is fully past.
     */
    private static final int STATUS_BAR_ALPHA = 255;
    private static final int MAX_ALPHA_COLOR = 255;
    /**
     * Message codes handled by ActivityHandler: 14 and 15 load the next page of the buy or try
     * list, 52 stops the refresh spinner.
     */
    private static final int MESSAGE_LOAD_MORE_BUY = 14;
    private static final int MESSAGE_LOAD_MORE_TRY = 15;
    private static final int MESSAGE_REFRESH_COMPLETE = 52;
    // --- Bound Views ---
    @Bind(R.id.iv_idea_head)
    ImageView ivIdeaHead;
    @Bind(R.id.tv_idea_name)
    TextView tvIdeaName;
    @Bind(R.id.iv_idea_buy)
    ImageView ivIdeaBuy;
    @Bind(R.id.tv_idea_b_count)
    TextView tvIdeaBCount;
    @Bind(R.id.ll_idea_buy)
    LinearLayout llIdeaBuy;
    @Bind(R.id.iv_idea_follow)
    ImageView ivIdeaFollow;
    @Bind(R.id.tv_idea_f_count)
    TextView tvIdeaFCount;
    @Bind(R.id.ll_idea_follow)
    LinearLayout llIdeaFollow;
    @Bind(R.id.tv_idea_introd)
    TextView tvIdeaIntrod;
    @Bind(R.id.tv_idea_circle)
    TextView tvIdeaCircle;
    @Bind(R.id.tv_idea_pinlv)
    TextView tvIdeaPinlv;
    /**
     * Extra section toggled by the arrow; its visibility, not a separate flag, records whether the
     * introduction is expanded.
     */
    @Bind(R.id.ll_idea_vis)
    LinearLayout llIdeaVis;
    @Bind(R.id.tv_idea_arrow)
    TextView tvIdeaArrow;
    @Bind(R.id.rvtry)
    RecyclerView rvtry;
    @Bind(R.id.tv_idea_laba)
    TextView tvIdeaLaba;
    /**
     * Row holding the push toggle; made visible when a follow is confirmed and hidden on unfollow.
     */
    @Bind(R.id.ll_idea_push)
    LinearLayout llIdeaPush;
    @Bind(R.id.rvView)
    RecyclerView rvView;
    @Bind(R.id.tv_idea_empty)
    TextView tvIdeaEmpty;
    @Bind(R.id.ll_idea_list)
    LinearLayout llIdeaList;
    @Bind(R.id.scroll_ni)
    NestedScrollView scrollNi;
    @Bind(R.id.tv_idea_go)
    TextView tvIdeaGo;
    @Bind(R.id.tv_idea_count_down_time)
    TextView tvIdeaCountDownTime;
    @Bind(R.id.tv_idea_down_time_buy)
    TextView tvIdeaDownTimeBuy;
    @Bind(R.id.ll_idea_down_time)
    LinearLayout llIdeaDownTime;
    @Bind(R.id.ll_idea_to_go)
    LinearLayout llIdeaToGo;
    @Bind(R.id.srl_idea)
    SwipeRefreshLayout srlIdea;
    @Bind(R.id.iv_idea_back)
    ImageView ivIdeaBack;
    @Bind(R.id.iv_idea_share)
    ImageView ivIdeaShare;
    @Bind(R.id.re_top_idea)
    LinearLayout reTopIdea;
    /**
     * Labels beside the subscribe and follow icons; their text switches between two forms as
     * purchase and follow state change.
     */
    @Bind(R.id.tv_idea_b_z)
    TextView tvIdeaBZ;
    @Bind(R.id.tv_idea_f_z)
    TextView tvIdeaFZ;
    @Bind(R.id.tv_idea_title)
    TextView tvIdeaTitle;
    /**
     * Its selected state stands for push being off: loadPushStatus selects it for ContentVal 0, a
     * successful disable selects it, and a tap while selected requests enable.
     */
    @Bind(R.id.tv_idea_push)
    TextView tvIdeaPush;
    @Bind(R.id.ll_id_push)
    LinearLayout llIdPush;

    // --- State ---
    private List<IdeaBuyBeen.Data> buyList = new ArrayList<>();
    /**
     * Both lists are replaced wholesale on a first load or refresh; the item click listeners index
     * into them by adapter position.
     */
    private List<IdeaBuyBeen.Data> tryList = new ArrayList<>();
    /**
     * Built only in the parse methods' branch where neither flag is set, so they stay null until
     * the first list response; checkPurchaseStatus and one onActivityResult branch test for null
     * to choose refresh over build.
     */
    private RvIdeaBuyAdapter buyAdapter;
    private RvIdeaTryAdapter tryAdapter;
    /**
     * Cached login flag; click handlers re-read it from SPUtil before acting, so logging in
     * elsewhere takes effect without recreating this screen.
     */
    private boolean isLogin;
    private String userName;
    /**
     * Next-page URLs from the last list response; a null or empty value makes the footer message
     * show a toast instead of sending a request.
     */
    private String buyNextUrl;
    private String tryNextUrl;
    /**
     * Recomputed from the matching next URL on every parse and handed to the adapters through
     * isGetAllDataOver.
     */
    private boolean buyLoadedAll;
    private boolean tryLoadedAll;
    /**
     * Set true only by checkPurchaseStatus on a response of 1 and never reset; together with
     * ideaData.PurID it gates the purchase paths.
     */
    private boolean purchased = false;
    /**
     * Buy-list row last opened, kept so onActivityResult refreshes that single row when the detail
     * screen returns.
     */
    private int clickedPosition;
    /**
     * Measured height of the top bar, filled by a one-shot layout listener; 0 until the first
     * layout pass.
     */
    private int topHeight;
    /**
     * Service info from loadIdeaInfo; null until that response arrives, and share, follow, push,
     * purchase and the count-down all read it.
     */
    private LiveIdeaInfo.Data ideaData;
    /**
     * Author id used in the info, list, follow-status and push-status URLs; onCreate replaces it
     * with the intent's UserID when a data extra is present, while toggleFollow and setPush use
     * ideaData.UserID instead.
     */
    private String teaId = "ssnc001";
    /**
     * Last parsed push-status response, written and read in loadPushStatus.
     */
    private IdeaPushInfo pushInfo;
    /**
     * Created in initViews before any request is sent; it also schedules countDownTask.
     */
    private ActivityHandler handler;
    /**
     * Re-posted by updateCountDown once a second until the deadline passes; showIdeaInfo removes
     * it before each restart and onDestroy removes it at the end, so at most one chain runs.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };

    // --- Initialization ---

    /**
     * Binds user state, RecyclerView configurations, and registers scroll listeners.
     */
    private void initViews() {
        // Must exist before any response can arrive, since the buy-list callbacks send
        // MESSAGE_REFRESH_COMPLETE to it and showIdeaInfo posts the count-down.
        handler = new ActivityHandler(this);
        // userName is read once here and used in every request URL for the life of this screen;
        // only the login flag is re-read later.
        userName = SPUtil.getString(this, "user_name");
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        srlIdea.setColorSchemeResources(R.color.blue, R.color.green);
        srlIdea.setOnRefreshListener(new RefreshListener());
        // The spinner starts on at once because onCreate fires the first loads right after; only
        // the buy-list response or its error turns it off, through MESSAGE_REFRESH_COMPLETE.
        srlIdea.setRefreshing(true);

        // Configure the main RecyclerView
        DividerCustom dividerCustom = new DividerCustom(this, LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        rvView.setHasFixedSize(false);
        rvView.setLayoutManager(verticalLayoutManager);
        rvView.addItemDecoration(dividerCustom);
        // Keeps the list from taking focus, so loading rows does not make the enclosing scroll
        // view jump to it.
        rvView.setFocusable(false);

        // Calculate top header height to apply alpha on scroll
        reTopIdea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is only known after layout, so it is read on the first global layout
                // pass; the listener then removes itself so later layouts neither re-measure nor
                // re-fire.
                topHeight = reTopIdea.getMeasuredHeight();
                reTopIdea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // ScrollListener compares scrollY with topHeight; while topHeight is still 0, every
        // scrollY takes the opaque branch, so no division by zero occurs.
        scrollNi.setOnScrollChangeListener(new ScrollListener());
    }

    // --- Event Bindings ---

    /**
     * Registers OnClickListeners for primary views.
     */
    private void bindClickListeners() {
        // Each view gets its own ClickHandler; the handler holds no state and dispatches on view
        // id, so separate instances behave the same as one shared instance.
        ivIdeaBack.setOnClickListener(new ClickHandler());
        ivIdeaShare.setOnClickListener(new ClickHandler());
        tvIdeaGo.setOnClickListener(new ClickHandler());
        llIdeaBuy.setOnClickListener(new ClickHandler());
        tvIdeaDownTimeBuy.setOnClickListener(new ClickHandler());
        tvIdeaArrow.setOnClickListener(new ClickHandler());
        // llIdeaFollow's listener is set again in checkFollowStatus's response; that second
        // assignment simply replaces this one.
        llIdeaFollow.setOnClickListener(new ClickHandler());
        llIdPush.setOnClickListener(new ClickHandler());
    }

    /**
     * Handles UI initialization based on follow up status API.
     */
    private void checkFollowStatus() {
        // Only a body of exactly 1 counts as following; any other body, even 1 with surrounding
        // whitespace, takes the not-following branch.
        String url = "http://app.example:8080/cctv/AppInterface/ExistsAttention?UserID=" + userName + "&AttentionUserID=" + teaId;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    tvIdeaFZ.setText("已关注");
                    llIdeaPush.setVisibility(View.VISIBLE);
                    ivIdeaFollow.setSelected(true);
                    // Push status is fetched only on the following branch, where the push row has
                    // just been made visible.
                    loadPushStatus();
                } else {
                    tvIdeaFZ.setText("关注");
                    llIdeaPush.setVisibility(View.GONE);
                    ivIdeaFollow.setSelected(false);
                }
                llIdeaFollow.setOnClickListener(new ClickHandler());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Tagged with the class name, which Volley's RequestQueue.cancelAll can match; the other
        // requests in this class carry no tag.
        stringRequest.setTag(getLocalClassName());
        queue.add(stringRequest);
    }

    /**
     * Follows (type 0) or un-follows (type 1) the idea's author; after following, pushType 1 turns push on.
     */
    private void toggleFollow(final int type, final int pushType) {
        // Both URLs use ideaData.UserID, so this needs loadIdeaInfo to have answered; type 1 picks
        // the cancel endpoint and any other value the add endpoint.
        String urlFollow = "http://app.example:8080/cctv/AppInterface/addAttentions?UserID=" + userName + "&AttentionUserID=" + ideaData.UserID;
        String urlCancel = "http://app.example:8080/cctv/AppInterface/DelAttentions?UserID=" + userName + "&AttentionUserID=" + ideaData.UserID;
        String url = type == 1 ? urlCancel : urlFollow;

        final RequestQueue queue = VolleyUtil.getQueue(this);
        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The unfollow branch is chosen by type != 0, so only type 0 reaches the follow
                // branch below.
                if (type != 0) {
                    if (response.equals("1")) {
                        // FansCount is a string, so Integer.parseInt throws inside this callback
                        // if the server sends a non-numeric value.
                        int ideaFansCount = Integer.parseInt(ideaData.FansCount);
                        tvIdeaFCount.setText(String.valueOf(ideaFansCount) + "人");
                        ivIdeaFollow.setSelected(false);
                        tvIdeaFZ.setText("关注");
                        tvIdeaFCount.setText(ideaData.FansCount + "人");
                        llIdeaPush.setVisibility(View.GONE);
                        Utils.showSimpleToast(IdeaBuyActivity.this, R.layout.dialog_follow_cancel);
                        // Both successful branches store true under user_data_changed in SPUtil.
                        SPUtil.put(IdeaBuyActivity.this, "user_data_changed", true);
                    } else {
                        Utils.showToast(IdeaBuyActivity.this, "取消关注失败");
                    }
                } else {
                    if (response.equals("1")) {
                        ivIdeaFollow.setSelected(true);
                        tvIdeaFZ.setText("已关注");
                        int ideaFansCount = Integer.parseInt(ideaData.FansCount);
                        // The shown count is FansCount plus one, e.g. a stored "41" displays 42
                        // after following; ideaData.FansCount itself is left unchanged.
                        tvIdeaFCount.setText(String.valueOf(ideaFansCount + 1) + "人");
                        // The push row is shown on both branches; pushType only decides whether
                        // push is switched on or off on the server.
                        if (pushType == IS_FOREVER_FLAG) {
                            llIdeaPush.setVisibility(View.VISIBLE);
                            setPush(PUSH_ENABLED);
                        } else {
                            llIdeaPush.setVisibility(View.VISIBLE);
                            setPush(PUSH_DISABLED);
                        }
                        SPUtil.put(IdeaBuyActivity.this, "user_data_changed", true);
                    } else {
                        Utils.showToast(IdeaBuyActivity.this, "添加关注失败");
                    }
                }
                // Re-enables the follow button that the click handler disabled; the error path
                // below does the same, so every finished request unlocks it.
                llIdeaFollow.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(IdeaBuyActivity.this, "网络连接异常");
                llIdeaFollow.setClickable(true);
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Loads the idea info and shows its first entry.
     */
    private void loadIdeaInfo() {
        // Requests page 1 of this author's tip list and uses its first entry as the service
        // description.
        String url = "http://app.example:8080/cctv/AppInterface/GetHomeAppHotTip?userid=" + userName + "&HUserID=" + teaId + "&pagenum=1&IsHot=";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson parses text, so the JSONObject is turned back into a string before being
                // mapped onto LiveIdeaInfo.
                LiveIdeaInfo liveIdeaInfo = new com.google.gson.Gson().fromJson(response.toString(), LiveIdeaInfo.class);
                // An empty data array makes get(0) throw here, and showIdeaInfo is not reached.
                showIdeaInfo(liveIdeaInfo.data.get(0));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(this).add(jsonObjectRequest);
    }

    /**
     * Stores the info in ideaData and fills the header. The bottom bar takes one of three forms:
     * IsForever "1" shows tvIdeaGo with price per Unit; IsPer "0" shows remaining days, or a grey
     * button when IsRun or IsSale is 0; any other IsPer runs a live count-down to PresaleTime.
     * IsSale 0 turns the forever and count-down forms into a grey button.
     */
    private void showIdeaInfo(LiveIdeaInfo.Data data) {
        ideaData = data;
        // This local shadows the userName field and is only the display name, falling back to
        // UserID when TrueName is empty; request URLs keep using the field.
        String userName = TextUtils.isEmpty(ideaData.TrueName) ? ideaData.UserID : ideaData.TrueName;
        tvIdeaName.setText(userName);
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(AVATAR_SIZE);
        ImageLoadCacheUtil.displayPicture(ideaData.UserImage, ivIdeaHead, options);
        tvIdeaTitle.setText(ideaData.TipName);
        // PurID above zero means already subscribed, so the purchase bar is hidden.
        if (ideaData.PurID > 0) {
            ivIdeaBuy.setSelected(true);
            llIdeaToGo.setVisibility(View.GONE);
            tvIdeaBZ.setText("已订阅");
        } else {
            ivIdeaBuy.setSelected(false);
            llIdeaToGo.setVisibility(View.VISIBLE);
            tvIdeaBZ.setText("订阅");
        }
        tvIdeaIntrod.setText(TextUtils.isEmpty(ideaData.TipDesc) ? "暂无简介" : ideaData.TipDesc);
        tvIdeaCircle.setText(TextUtils.isEmpty(ideaData.CapacityCircle) ? "暂无内容" : ideaData.CapacityCircle);
        tvIdeaPinlv.setText(TextUtils.isEmpty(ideaData.UpdateFrequency) ? "暂无内容" : ideaData.UpdateFrequency);
        tvIdeaBCount.setText(ideaData.PartCount + "人");
        tvIdeaFCount.setText(ideaData.FansCount + "人");
        // Two fixed decimals, e.g. a Price of "9.9" shows as 9.90 and "12" as 12.00; Price is a
        // string, so a non-numeric value makes Float.parseFloat throw before any button text is
        // set.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        String price = decimalFormat.format(Float.parseFloat(ideaData.Price));
        // IsForever and IsPer are compared as strings, IsSale and IsRun as ints.
        if (ideaData.IsForever.equals("1")) {
            tvIdeaGo.setVisibility(View.VISIBLE);
            llIdeaDownTime.setVisibility(View.GONE);
            if (ideaData.IsSale != 0) {
                tvIdeaGo.setText("立即购买(" + price + "元/" + ideaData.Unit + ")");
            } else {
                tvIdeaGo.setText("已停售(" + price + "元/" + ideaData.Unit + ")");
                tvIdeaGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
            }
        } else {
            // Defaults to the count-down bar, then each sub-case below sets both visibilities
            // again for its own layout.
            llIdeaDownTime.setVisibility(View.VISIBLE);
            tvIdeaGo.setVisibility(View.GONE);
            if (ideaData.IsPer.equals("0")) {
                // IsRun 0 takes priority here: IsSale is not checked on this branch.
                if (ideaData.IsRun == 0) {
                    llIdeaDownTime.setVisibility(View.GONE);
                    tvIdeaGo.setVisibility(View.VISIBLE);
                    tvIdeaGo.setText("结束运行(￥" + price + ")");
                    tvIdeaGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
                } else {
                    if (ideaData.IsSale != 0) {
                        llIdeaDownTime.setVisibility(View.VISIBLE);
                        tvIdeaGo.setVisibility(View.GONE);
                        // Shows the server-supplied days value; no timer runs on this branch.
                        tvIdeaCountDownTime.setText("服务还有" + ideaData.days + "天到期");
                    } else {
                        llIdeaDownTime.setVisibility(View.GONE);
                        tvIdeaGo.setVisibility(View.VISIBLE);
                        tvIdeaGo.setText("已停售(￥" + price + ")");
                        tvIdeaGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
                    }
                }
            } else {
                if (ideaData.IsSale != 0) {
                    llIdeaDownTime.setVisibility(View.VISIBLE);
                    // This branch shows the raw Price string, while the others use the two-decimal
                    // price.
                    tvIdeaDownTimeBuy.setText("购买(" + ideaData.Price + "元)");
                    tvIdeaGo.setVisibility(View.GONE);
                    // Cancels any pending tick before posting, so a refresh does not start a
                    // second once-a-second chain.
                    handler.removeCallbacks(countDownTask);
                    handler.post(countDownTask);
                } else {
                    llIdeaDownTime.setVisibility(View.GONE);
                    tvIdeaGo.setVisibility(View.VISIBLE);
                    tvIdeaGo.setText("已停售(￥" + ideaData.Price + ")");
                    tvIdeaGo.setBackgroundColor(Color.parseColor("#CACACA"));
                }
            }
        }
    }

    /**
     * Reads the push setting toward teaId; ContentVal 0 selects tvIdeaPush, which the rest of the
     * class treats as push off.
     */
    private void loadPushStatus() {
        String url = "http://app.example:8080/cctv/AppHotTip/GetHotTipSendVal?TeaID=" + teaId + "&UID=" + userName;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                com.google.gson.Gson mapper = new com.google.gson.Gson();
                pushInfo = mapper.fromJson(response, IdeaPushInfo.class);
                if (pushInfo.data.ContentVal == 0) {
                    tvIdeaPush.setSelected(true);
                } else {
                    tvIdeaPush.setSelected(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Writes the push setting for ideaData's author; tvIdeaPush changes only after a response of
     * 1, so a failed or errored call leaves the toggle as it was.
     */
    public void setPush(final int value) {
        String url = "http://app.example:8080/cctv/AppHotTip/OperationSend?TeaID=" + ideaData.UserID + "&UID=" + userName + "&Val=" + value;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("1")) {
                    Utils.showTopToast(IdeaBuyActivity.this, "修改设置失败");
                } else {
                    // Disabling selects the toggle and enabling clears it, matching loadPushStatus
                    // where ContentVal 0 is selected.
                    if (value == PUSH_DISABLED) {
                        tvIdeaPush.setSelected(true);
                        Utils.showToast(IdeaBuyActivity.this, "取消推送成功");
                    } else {
                        Utils.showToast(IdeaBuyActivity.this, "开启推送成功");
                        tvIdeaPush.setSelected(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(IdeaBuyActivity.this, "网络异常，请稍后再试试");
            }
        });
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * With isGetMore the stored tryNextUrl is fetched as is, otherwise page 1 with tag=2; the
     * flags pass unchanged to parseTryList, where isFirstGet reloads the existing adapter and both
     * false builds a new one.
     */
    public void requestTryList(boolean isFirstGet, boolean isGetMore) {
        String url = isGetMore ? tryNextUrl : "http://app.example:8080/cctv/AppHotTip/GetHotTipList?teid=" + teaId + "&uid=" + userName + "&pagenum=1&tag=2";
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseTryList(response.toString(), isFirstGet, isGetMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Picks one of three modes by the flags: isFirstGet replaces the data in the existing adapter,
     * isGetMore appends a page, and neither builds and configures the adapter. Every mode first
     * records the next-page URL and whether the list is complete.
     */
    private void parseTryList(String json, boolean isFirstGet, boolean isGetMore) {
        IdeaBuyBeen ideaBuyBeen = new com.google.gson.Gson().fromJson(json, IdeaBuyBeen.class);
        tryNextUrl = ideaBuyBeen.url;
        // A null or empty url marks the list complete; the flag goes to the adapter through
        // isGetAllDataOver in each mode.
        tryLoadedAll = TextUtils.isEmpty(tryNextUrl);
        if (isFirstGet) {
            tryList = ideaBuyBeen.data;
            // An empty page hides the strip entirely rather than showing an empty row.
            if (tryList.size() > 0) {
                rvtry.setVisibility(View.VISIBLE);
            } else {
                rvtry.setVisibility(View.GONE);
            }
            rvtry.removeAllViews();
            tryAdapter.isGetAllDataOver(tryLoadedAll);
            tryAdapter.updateList(tryList);
        } else {
            // Appends the next page through addFooterList, then stops the footer animation.
            if (isGetMore) {
                List<IdeaBuyBeen.Data> tempList = ideaBuyBeen.data;
                tryAdapter.isGetAllDataOver(tryLoadedAll);
                tryAdapter.addFooterList(tempList);
                tryAdapter.stopFooterAnim();
            } else {
                tryList = ideaBuyBeen.data;
                if (tryList.size() > 0) {
                    rvtry.setVisibility(View.VISIBLE);
                } else {
                    rvtry.setVisibility(View.GONE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // Horizontal strip with nested scrolling off, so the outer NestedScrollView
                // handles scrolling while the strip only moves sideways.
                rvtry.setLayoutManager(layoutManager);
                rvtry.setHasFixedSize(true);
                rvtry.setFocusable(false);
                rvtry.setNestedScrollingEnabled(false);
                // The try adapter is built and wired only here; later loads reuse it through
                // updateList or addFooterList.
                tryAdapter = new RvIdeaTryAdapter(this, tryList);
                tryAdapter.isGetAllDataOver(tryLoadedAll);
                tryAdapter.setOnFooterClickListener(new TryFooterClickListener());
                tryAdapter.setOnItemClickListener(new TryItemClickListener());
                rvtry.setAdapter(tryAdapter);
            }
        }
    }

    /**
     * Same flag scheme as requestTryList, with isRefresh in place of isFirstGet and a page-1 URL
     * without the tag parameter; load-more starts the footer animation before sending, so
     * buyAdapter must already exist.
     */
    public void requestBuyList(boolean isRefresh, boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            buyAdapter.startFooterAnim();
            url = buyNextUrl;
        } else {
            url = "http://app.example:8080/cctv/AppHotTip/GetHotTipList?teid=" + teaId + "&uid=" + userName + "&pagenum=1";
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseBuyList(response.toString(), isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors still send MESSAGE_REFRESH_COMPLETE so the spinner stops even when no
                // data arrives.
                Utils.showTopToast(IdeaBuyActivity.this,"网络连接异常请稍后再试试。");
                handler.sendEmptyMessage(MESSAGE_REFRESH_COMPLETE);
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Mirrors parseTryList for rvView: a full load with no rows swaps the list for tvIdeaEmpty,
     * and every successful parse ends by stopping the refresh spinner.
     */
    private void parseBuyList(String json, boolean isRefresh, boolean isLoadMore) {
        IdeaBuyBeen ideaBuyBeen = new com.google.gson.Gson().fromJson(json, IdeaBuyBeen.class);
        buyNextUrl = ideaBuyBeen.url;
        buyLoadedAll = TextUtils.isEmpty(buyNextUrl);
        if (isRefresh) {
            buyList = ideaBuyBeen.data;
            if (buyList.size() < 1) {
                rvView.setVisibility(View.GONE);
                tvIdeaEmpty.setVisibility(View.VISIBLE);
            } else {
                rvView.setVisibility(View.VISIBLE);
                tvIdeaEmpty.setVisibility(View.GONE);
            }
            rvView.removeAllViews();
            buyAdapter.isGetAllDataOver(buyLoadedAll);
            buyAdapter.updateList(buyList);
        } else {
            if (isLoadMore) {
                List<IdeaBuyBeen.Data> tempList = ideaBuyBeen.data;
                buyAdapter.isGetAllDataOver(buyLoadedAll);
                buyAdapter.addFooterList(tempList);
                buyAdapter.stopFooterAnim();
            } else {
                buyList = ideaBuyBeen.data;
                if (buyList.size() < 1) {
                    rvView.setVisibility(View.GONE);
                    tvIdeaEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvView.setVisibility(View.VISIBLE);
                    tvIdeaEmpty.setVisibility(View.GONE);
                }

                DividerCustom dividerCustom = new DividerCustom(this, LinearLayoutManager.VERTICAL, 20, R.color.white_dim);
                rvView.addItemDecoration(dividerCustom);
                // buyAdapter is created only on this path; checkPurchaseStatus relies on it being
                // non-null to choose a refresh over a build.
                buyAdapter = new RvIdeaBuyAdapter(this, buyList);
                buyAdapter.isGetAllDataOver(buyLoadedAll);
                buyAdapter.setOnRvItemAllListener(new ItemListener());
                // Nested scrolling off so the outer NestedScrollView scrolls the whole page, this
                // list included.
                rvView.setNestedScrollingEnabled(false);
                rvView.setAdapter(buyAdapter);
            }
        }
        // Sent after all three modes, so a pull-to-refresh, a first load and a load-more all end
        // with the spinner off.
        handler.sendEmptyMessage(MESSAGE_REFRESH_COMPLETE);
    }

    /**
     * Asks whether the user owns ideaData's tip; on 1 it marks purchased, switches the header to
     * the subscribed state and reloads the buy list. Other responses and errors change nothing, so
     * purchased never returns to false.
     */
    private void checkPurchaseStatus() {
        String url = "http://app.example:8080/cctv/PurViewOrder/IsTipPurView?TipID=" + ideaData.TipID + "&UserID=" + userName;
        VolleyUtil.getQueue(this).add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    purchased = true;
                    llIdeaToGo.setVisibility(View.GONE);
                    ivIdeaBuy.setSelected(true);
                    tvIdeaBZ.setText("已订阅");
                    // Refresh mode when the adapter exists, otherwise the build mode that creates
                    // it.
                    if (buyAdapter != null) {
                        requestBuyList(true, false);
                    } else {
                        requestBuyList(false, false);
                    }
                    // Sets result code 53 for the activity that started this one with a result
                    // request.
                    setResult(53);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Opens the payment web page for ideaData's tip after several gates. Forever services must be
     * on sale; other services must be running or have IsPer "1", and be on sale. Both paths stop
     * when purchased is true and PurID is non-zero, and users without a bound phone get the
     * bind-phone dialog instead.
     */
    private void startPurchase() {
        if (ideaData == null) {
            return;
        }
        if (ideaData.IsForever.equals("1")) {
            if (ideaData.IsSale == 0) {
                Utils.showCommonToast(this, "购买已结束。");
                return;
            } else {
                // Proceeds unless both the local flag and the server say bought, e.g. PurID 5 with
                // purchased still false goes on to payment.
                if (ideaData.PurID == 0 || !purchased) {
                    if (SPUtil.getBoolean(this, "user_has_phone", false)) {
                        String url = "http://app.example:8080/cctv/PurViewOrder/HotTipPay?UserID=" + userName + "&TeaID=" + ideaData.UserID + "&TipID=" + ideaData.TipID;
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("target", "深水内参支付");
                        intent.putExtra("path", url);
                        // REQUEST_PURCHASE (11) makes onActivityResult call checkPurchaseStatus
                        // when the web page closes, whatever result code it returns.
                        startActivityForResult(intent, REQUEST_PURCHASE);
                    } else {
                        Utils.showBindPhoneDialog(this);
                    }
                } else {
                    return;
                }
            }
        } else {
            // Non-forever services pass only if IsRun is non-zero or IsPer is "1"; otherwise the
            // method returns without any message.
            if (ideaData.IsRun != 0 || ideaData.IsPer.equals("1")) {
                if (ideaData.IsSale == 0) {
                    return;
                } else {
                    if (purchased) {
                        if (ideaData.PurID != 0) {
                            return;
                        }
                    }
                    if (SPUtil.getBoolean(this, "user_has_phone", false)) {
                        String url = "http://app.example:8080/cctv/PurViewOrder/HotTipPay?UserID=" + userName + "&TeaID=" + ideaData.UserID + "&TipID=" + ideaData.TipID;
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("target", "深水内参支付");
                        intent.putExtra("path", url);
                        startActivityForResult(intent, REQUEST_PURCHASE);
                    } else {
                        Utils.showBindPhoneDialog(this);
                    }
                }
            }
        }
    }

    /**
     * Splits the time left until PresaleTime into days, hours, minutes and seconds by integer
     * division, e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second, shows it and re-posts
     * itself a second later; when no part is positive it hides the count-down bar, shows tvIdeaGo
     * and stops.
     */
    private void updateCountDown() {
        // Parsed as a yyyy-MM-dd HH:mm:ss string in the device's default time zone; a parse
        // failure is caught below and logged, and because nothing is re-posted there the chain
        // ends.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date expiredDate = dateFormat.parse(ideaData.PresaleTime);
            Date nowDate = new Date(System.currentTimeMillis());
            long diff = expiredDate.getTime() - nowDate.getTime();
            long day = diff / (1000 * 60 * 60 * 24);
            long hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
            long second = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / (1000);
            // Long division truncates toward zero, so under one second left gives all zeros and a
            // past deadline gives zeros or negatives; e.g. 500 ms left already takes this stop
            // branch.
            if (day <= 0 && hour <= 0 && minute <= 0 & second <= 0) {
                llIdeaDownTime.setVisibility(View.GONE);
                tvIdeaGo.setVisibility(View.VISIBLE);
                handler.removeCallbacks(countDownTask);
            } else {
                tvIdeaCountDownTime.setText(day + "天" + hour + "小时" + minute + "分" + second + "秒后启动");
                // Chains the next tick on the activity's handler, so every update runs on the main
                // thread.
                handler.postDelayed(countDownTask, 1000);
            }
        } catch (Exception e) {
            Log.i("mylog", " : " + e.toString());
        }
    }

    // --- Lifecycle ---

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Buy-detail returns map result codes to refreshSingle flags for the row at
        // clickedPosition, and each also reloads the try list into its existing adapter.
        if (requestCode == REQUEST_BUY_DETAIL && resultCode == RESULT_CODE_BUY) {
            requestTryList(true, false);
            buyAdapter.refreshSingle(clickedPosition, true, false);
        } else if (requestCode == REQUEST_BUY_DETAIL && resultCode == RESULT_CODE_TRY) {
            requestTryList(true, false);
            buyAdapter.refreshSingle(clickedPosition, false, true);
        } else if (requestCode == REQUEST_BUY_DETAIL && resultCode == RESULT_CODE_COMPLETE) {
            requestTryList(true, false);
            buyAdapter.refreshSingle(clickedPosition, true, true);
        } else if (requestCode == REQUEST_TRY_DETAIL && resultCode == RESULT_CODE_BUY) {
            if (tryAdapter != null) {
                requestTryList(true, false);
            } else {
                requestTryList(false, false);
            }
        }
        // Every return other than request code 11 rechecks follow status; the payment return
        // instead rechecks purchase status below.
        if (requestCode != 11) {
            checkFollowStatus();
        }
        if (requestCode == REQUEST_PURCHASE) {
            checkPurchaseStatus();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_buy);
        // Binding must follow setContentView so the views exist, and precede initViews, which uses
        // them at once.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.parseColor("#141519"), 0);
        // The launching intent may carry a serialized LiveIdeaInfo.Data; without it teaId keeps
        // its default author id.
        LiveIdeaInfo.Data extra = (LiveIdeaInfo.Data) getIntent().getSerializableExtra("data");
        if (extra != null) teaId = extra.UserID;
        // initViews creates the handler before any request is sent; the four requests below run
        // concurrently and their callbacks can arrive in any order.
        initViews();
        bindClickListeners();
        checkFollowStatus();
        loadIdeaInfo();
        requestBuyList(false, false);
        requestTryList(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the count-down chain; without this the handler would keep re-posting countDownTask
        // every second after the screen closes.
        handler.removeCallbacks(countDownTask);
    }

    // --- Helper Classes ---

    private static class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly so queued messages do not keep a finished activity in memory;
         * each message checks it is still reachable first.
         */
        private WeakReference<IdeaBuyActivity> activityRef;

        public ActivityHandler(IdeaBuyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IdeaBuyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Load-more messages fetch the stored next URL only when it is non-empty, otherwise
            // they show a toast.
            switch (msg.what) {
                case MESSAGE_LOAD_MORE_BUY:
                    if (!TextUtils.isEmpty(activity.buyNextUrl)) {
                        activity.requestBuyList(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                case MESSAGE_LOAD_MORE_TRY:
                    if (!TextUtils.isEmpty(activity.tryNextUrl)) {
                        activity.requestTryList(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                // Sent by parseBuyList and by the buy-list error handler.
                case MESSAGE_REFRESH_COMPLETE:
                    activity.srlIdea.setRefreshing(false);
                    break;
            }
        }
    }

    /**
     * Dispatches on view id for the eight views registered in bindClickListeners. The buy, go,
     * count-down buy and follow cases re-read the login flag first and show the login snackbar
     * when signed out.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_idea_back:
                    finish();
                    break;
                case R.id.ll_id_push:
                    // Selected means push is currently off, so a tap requests the opposite value.
                    if (tvIdeaPush.isSelected()) {
                        setPush(PUSH_ENABLED);
                    } else {
                        setPush(PUSH_DISABLED);
                    }
                    break;
                case R.id.tv_idea_arrow:
                    // Expansion state is read from llIdeaVis's visibility; expanding also raises
                    // the introduction's max lines from 3 to 10.
                    if (llIdeaVis.getVisibility() == View.VISIBLE) {
                        llIdeaVis.setVisibility(View.GONE);
                        tvIdeaArrow.setSelected(false);
                        tvIdeaArrow.setText("");
                        tvIdeaIntrod.setMaxLines(CONTENT_COLLAPSED_LINES);
                    } else {
                        llIdeaVis.setVisibility(View.VISIBLE);
                        tvIdeaArrow.setSelected(true);
                        tvIdeaArrow.setText("收起");
                        tvIdeaIntrod.setMaxLines(CONTENT_EXPANDED_LINES);
                    }
                    break;
                case R.id.iv_idea_share:
                    // Reads ideaData, so it relies on loadIdeaInfo having answered.
                    String url = "http://app.example:8080/cctv/share/ssncshare?tipID=" + ideaData.TipID;
                    CreateShareDialog.createDialog(IdeaBuyActivity.this, url, ideaData.TipName, ideaData.TipDesc).show();
                    break;
                case R.id.ll_idea_buy:
                case R.id.tv_idea_go:
                    isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
                    if (!isLogin) {
                        Utils.showLoginSnackBar(IdeaBuyActivity.this);
                        return;
                    }
                    // Already bought, by this session's check or by the server's PurID, means the
                    // tap does nothing.
                    if (purchased || ideaData.PurID > 0) {
                        return;
                    }
                    startPurchase();
                    break;
                case R.id.tv_idea_down_time_buy:
                    isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
                    if (!isLogin) {
                        Utils.showLoginSnackBar(IdeaBuyActivity.this);
                        return;
                    }
                    // IsPer "0" services confirm through a dialog showing the remaining days
                    // before purchase; every other service goes straight to startPurchase.
                    if (ideaData.IsPer.equals("0")) {
                        final CustomComDialog silkDialog = new CustomComDialog(IdeaBuyActivity.this, R.layout.dialog_silk_buy);
                        silkDialog.show();
                        TextView tvCont = (TextView) silkDialog.findViewById(R.id.tv_content);
                        TextView tvCancle = (TextView) silkDialog.findViewById(R.id.tv_dg_fol_cancel);
                        TextView tvSure = (TextView) silkDialog.findViewById(R.id.tv_dg_fol_sure);
                        tvCont.setText("该深水内参服务还有" + ideaData.days + "天结束");
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                silkDialog.dismiss();
                            }
                        });
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                silkDialog.dismiss();
                                startPurchase();
                            }
                        });
                    } else {
                        startPurchase();
                    }
                    break;
                case R.id.ll_idea_follow:
                    isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
                    if (!isLogin) {
                        Utils.showLoginSnackBar(IdeaBuyActivity.this);
                        return;
                    }
                    // Disabled until a dialog button either closes without action or the follow
                    // request completes; every button path below re-enables it, directly or
                    // through toggleFollow.
                    llIdeaFollow.setClickable(false);
                    if (ivIdeaFollow.isSelected()) {
                        final CustomComDialog changeDialog = new CustomComDialog(IdeaBuyActivity.this, R.layout.dialog_follow_change);
                        changeDialog.show();
                        // Neither back nor an outside touch can dismiss it, since that would skip
                        // the button handlers and leave the follow button disabled.
                        changeDialog.setCancelable(false);
                        changeDialog.setCanceledOnTouchOutside(false);
                        TextView cancle = (TextView) changeDialog.findViewById(R.id.tv_dg_fol_cancel);
                        TextView sure = (TextView) changeDialog.findViewById(R.id.tv_dg_fol_sure);
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                                // type 1 unfollows; toggleFollow does not read pushType on the
                                // unfollow path.
                                toggleFollow(1, IS_PER_LIMITED);
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                                llIdeaFollow.setClickable(true);
                            }
                        });
                    } else {
                        final CustomComDialog dialog1 = new CustomComDialog(IdeaBuyActivity.this, R.layout.dialog_idea_follow);
                        dialog1.show();
                        dialog1.setCancelable(false);
                        dialog1.setCanceledOnTouchOutside(false);
                        LinearLayout daCancle = (LinearLayout) dialog1.findViewById(R.id.ll_da_canle);
                        LinearLayout daSure = (LinearLayout) dialog1.findViewById(R.id.ll_da_yes);
                        ImageView daX = (ImageView) dialog1.findViewById(R.id.iv_da_x);

                        // daX is the only button that closes without following.
                        daX.setOnClickListener(v1 -> {
                            dialog1.dismiss();
                            llIdeaFollow.setClickable(true);
                        });

                        // Both remaining buttons follow: daCancle with push switched off, daSure
                        // with push switched on.
                        daCancle.setOnClickListener(v12 -> {
                            dialog1.dismiss();
                            toggleFollow(0, IS_PER_LIMITED);
                        });

                        daSure.setOnClickListener(v13 -> {
                            dialog1.dismiss();
                            toggleFollow(0, IS_FOREVER_FLAG);
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Pull-to-refresh reloads the info, both lists in refresh mode and the purchase state; only
     * the buy-list response stops the spinner.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadIdeaInfo();
            requestBuyList(true, false);
            requestTryList(true, false);
            checkPurchaseStatus();
        }
    }

    /**
     * Row callbacks from RvIdeaBuyAdapter. Message and item taps share one rule: open the detail
     * page when the row is bought (PurID > 0) or has Tags 2, otherwise start a purchase of the
     * whole service.
     */
    private class ItemListener implements OnRvItemAllListener {
        @Override
        public void onInnerMsgClick(int position) {
            isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
            if (!isLogin) {
                Utils.showLoginSnackBar(IdeaBuyActivity.this);
                return;
            }
            // Recorded before opening the detail page so onActivityResult refreshes the right row.
            clickedPosition = position;
            IdeaBuyBeen.Data listData = buyList.get(position);
            if (listData.PurID > 0 || listData.Tags == 2) {
                openDetail(listData);
            } else {
                startPurchase();
            }
        }

        @Override
        public void onInnerZanClick(View imageView, int position, boolean isZan) {
            isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
            if (!isLogin) {
                Utils.showLoginSnackBar(IdeaBuyActivity.this);
                return;
            }
            // Only forwards to buyAdapter.refreshZan; this method sends no request of its own.
            buyAdapter.refreshZan(position, isZan);
        }

        @Override
        public void onInnerViewClick(int position) {
            // Sharing needs no login, unlike the other row actions.
            IdeaBuyBeen.Data listData = buyList.get(position);
            String shareUrl = "http://app.example:8080/cctv/Share/DetailHT?id=" + listData.HotTipID;
            CreateShareDialog.createDialog(IdeaBuyActivity.this, shareUrl, listData.TipTitle, listData.TipContent).show();
        }

        @Override
        public void onItemClick(View view, int position) {
            isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
            if (!isLogin) {
                Utils.showLoginSnackBar(IdeaBuyActivity.this);
                return;
            }
            clickedPosition = position;
            IdeaBuyBeen.Data listData = buyList.get(position);
            if (listData.PurID > 0 || listData.Tags == 2) {
                openDetail(listData);
            } else {
                startPurchase();
            }
        }

        @Override
        public void onFooterClick() {
            // Routed through the handler, which checks the next URL before requesting.
            handler.sendEmptyMessage(MESSAGE_LOAD_MORE_BUY);
        }
    }

    /**
     * Opens the detail page for any try row after the login check, with no purchase gate;
     * REQUEST_TRY_DETAIL lets a result of 12 reload the try list.
     */
    private class TryItemClickListener implements RvIdeaTryAdapter.OnItemClickListener {
        @Override
        public void onClick(int position) {
            isLogin = SPUtil.getBoolean(IdeaBuyActivity.this, "user_is_login", false);
            if (!isLogin) {
                Utils.showLoginSnackBar(IdeaBuyActivity.this);
                return;
            }
            IdeaBuyBeen.Data listData = tryList.get(position);
            Intent intent = new Intent(IdeaBuyActivity.this, IdeaBuyDetailWebActivity.class);
            intent.putExtra("tipId", listData.HotTipID);
            intent.putExtra("title", listData.TipTitle);
            intent.putExtra("content", listData.Abstract);
            intent.putExtra("zancount", listData.ClickCount);
            intent.putExtra("plcount", listData.ReplyCount);
            intent.putExtra("isClick", listData.IsClick);
            startActivityForResult(intent, REQUEST_TRY_DETAIL);
        }
    }

    private class TryFooterClickListener implements RvIdeaTryAdapter.OnFooterClickListener {
        @Override
        public void onClick() {
            // Asks the handler to load the next try page, or show a toast when none is left.
            handler.sendEmptyMessage(MESSAGE_LOAD_MORE_TRY);
        }
    }

    /**
     * Fades the top bar's dark background in as the page scrolls: alpha grows linearly from 0 at
     * the top to opaque at topHeight, e.g. topHeight 200 and scrollY 50 give 0.25 × 255 = 63 after
     * truncation.
     */
    private class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (scrollY < topHeight) {
                int alpha = (int) (((float) scrollY / (float) topHeight) * MAX_ALPHA_COLOR);
                reTopIdea.setBackgroundColor(Color.argb(alpha, 0x14, 0x15, 0x19));
                // Within 5 px of the bottom the bar turns opaque even before topHeight, which
                // covers pages too short to scroll past the top bar.
                if (scrollY + v.getHeight() >= v.computeVerticalScrollRange() - 5) {
                    reTopIdea.setBackgroundColor(Color.argb(STATUS_BAR_ALPHA, 0x14, 0x15, 0x19));
                }
            } else {
                reTopIdea.setBackgroundColor(Color.argb(STATUS_BAR_ALPHA, 0x14, 0x15, 0x19));
            }
        }
    }

    /**
     * Passes the row's id, title, abstract, counts and like state to the detail page;
     * REQUEST_BUY_DETAIL lets onActivityResult refresh the row at clickedPosition.
     */
    private void openDetail(IdeaBuyBeen.Data listData) {
        Intent intent = new Intent(IdeaBuyActivity.this, IdeaBuyDetailWebActivity.class);
        intent.putExtra("tipId", listData.HotTipID);
        intent.putExtra("title", listData.TipTitle);
        intent.putExtra("content", listData.Abstract);
        intent.putExtra("zancount", listData.ClickCount);
        intent.putExtra("plcount", listData.ReplyCount);
        intent.putExtra("isClick", listData.IsClick);
        startActivityForResult(intent, REQUEST_BUY_DETAIL);
    }
}
