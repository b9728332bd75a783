/*
 * Drives the home screen: a swipe-to-refresh page with market indices, a rotating banner, a
 * position text, activity, master and question lists, and a paged news list. Each section is
 * loaded over Volley and cached under its request URL, so a failed request falls back to the last
 * good response. initData runs once the activity is created and the views are bound; it sets up
 * the shared HomeHandler, starts the loaders and wires the click listeners. Loaders report
 * completion with message 4, and HomeHandler stops the refresh spinner after five reports.
 * Periodic Runnables repost themselves on that handler: they stop in onPause and when hidden,
 * restart in onResume or when shown, and are all dropped in onDestroyView, which also nulls the
 * handler so late callbacks return early.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talrilia.yougudashi.adapter.MtTeleRecoAdapter;
import com.talrilia.yougudashi.adapter.MyHlvInfoAdapter;
import com.talrilia.yougudashi.adapter.MyPagerAdapter;
import com.talrilia.yougudashi.adapter.MyRvStDefAdapter;
import com.talrilia.yougudashi.adapter.MyVpAdapter;
import com.talrilia.yougudashi.adapter.RvHomeActAdapter;
import com.talrilia.yougudashi.adapter.RvQsQuestionHomeAdapter;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.bean.HomeActiveInfo;
import com.talrilia.yougudashi.bean.HomeVpInfo;
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.bean.MasterTeleRecoData;
import com.talrilia.yougudashi.bean.MessageNumberInfo;
import com.talrilia.yougudashi.bean.StockDefInfo;
import com.talrilia.yougudashi.bean.StrategyInfo;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToPayUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CallDialogFragment;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.MyViewPager;
import com.talrilia.yougudashi.view.QrLoginDialogFragment;
import com.netease.scan.IScanModuleCallBack;
import com.netease.scan.QrScan;
import com.netease.scan.QrScanConfiguration;
import com.netease.scan.ui.CaptureActivity;
import com.zenviria.activity.HqxqActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick serves every view registered in bindClickListeners and dispatches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.vp_home)
    ViewPager vpHome;
    @Bind(R.id.vp_text)
    TextView vpText;
    @Bind(R.id.gv_point_home)
    LinearLayout gvPointHome;
    @Bind(R.id.ll_point_home)
    LinearLayout llPointHome;
    @Bind(R.id.ll_home_content)
    LinearLayout llHomeContent;
    @Bind(R.id.gv_viewpager)
    MyViewPager gvViewpager;
    @Bind(R.id.rv_home_info)
    RecyclerView rvHomeInfo;
    @Bind(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @Bind(R.id.rv_home_ques)
    RecyclerView rvHomeQeus;
    @Bind(R.id.tv_info_home)
    TextView tvInfoHome;
    @Bind(R.id.tv_ques_home)
    TextView tvQuesHome;
    @Bind(R.id.iv_home_msg)
    ImageView ivMsg;
    @Bind(R.id.tv_news_number)
    TextView tvNewsNumber;
    @Bind(R.id.rv_home_mt)
    RecyclerView rvHomeMt;
    @Bind(R.id.tv_mt_more)
    TextView tvMtMore;
    @Bind(R.id.rv_home_act)
    RecyclerView rvHomeAct;
    @Bind(R.id.rv_home_stock)
    RecyclerView rvHomeStock;
    @Bind(R.id.iv_home_search)
    ImageView ivSearch;
    @Bind(R.id.iv_home_scan)
    ImageView ivScan;
    @Bind(R.id.tv_pmd_home)
    TextView tvPmd;
    /**
     * Volley queue shared by the section loaders. The QR login, auth and message-count requests
     * fetch the queue again from VolleyUtil when they run.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the index rows last given to the grid. StockItemListener reads taps by position from
     * this list, so it is replaced only when refreshStockList accepts new data.
     */
    private List<StockDefInfo.Data> stockList;
    private MyRvStDefAdapter stockAdapter;
    /**
     * Stays true until refreshStockList first builds the index grid and its adapter. After that,
     * calls only push the new list into the existing adapter.
     */
    private boolean firstLoad = true;
    private RelativeLayout rlVipQuan, rlJn, rlBingFa;
    private RvQsQuestionHomeAdapter questionAdapter;
    private List<AskQuestionInfo.Data> questionList;
    /**
     * Holds the full list from the last response, while the adapter receives only its first three
     * entries. Because the adapter shows a prefix of this list, tapped positions index teleList
     * directly.
     */
    private MtTeleRecoAdapter teleAdapter;
    private List<MasterTeleRecoData.Data> teleList;
    private RvHomeActAdapter activeAdapter;
    private List<HomeActiveInfo.Data> activeList;
    private MyHlvInfoAdapter infoAdapter;
    private List<InfoInfo.Data> infoList;
    /**
     * Next-page URL of the news list as returned by the server. An empty value means there are no
     * more pages; it sets the adapter's end state and triggers InfoItemListener's no-more-data
     * toast.
     */
    private String nextPageUrl;
    /**
     * The login flag and user id are read from SPUtil only in initData, so every request and check
     * below uses the values from when the view was created.
     */
    private boolean isLogin;
    private String userId;

    private TextView tvDashi, tvCaopan, tvXuangu, tvSifangke, tvXuanshi, tvJinshouzhi, tvYihao;
    private RelativeLayout rlWenYouGu;
    /**
     * Counts message 4 reports in a load round. HomeHandler stops the spinner and resets the count
     * when it reaches five, and RefreshListener pre-counts the sections it will not reload.
     */
    private int refreshCount = 0;
    /**
     * Position of the question whose audio is playing, or -1 when nothing plays. playAnswerAudio
     * toggles on it; pause, hide, playback completion and network errors reset it.
     */
    private int playingIndex = -1;
    /**
     * Set in initData and nulled in onDestroyView. Network callbacks and IndexFetchTask check it
     * for null to detect that the view is gone.
     */
    private HomeHandler uiHandler;
    private BannerRotateTask bannerTask;
    /**
     * Banner images and captions are parallel lists built by refreshBanner. bannerIndex selects
     * the page and its caption together in HomeHandler message 1, so both lists must have the same
     * size.
     */
    private List<ImageView> bannerViews;
    private List<String> bannerDescs;
    private int bannerIndex;
    private ActiveRotateTask tabTask;
    private List<View> tabViews;
    private int tabIndex;
    /**
     * indexRefreshTask runs on the UI handler and starts a thread for indexFetchTask.
     * onDestroyView nulls indexFetchTask, and that null keeps onResume and onHiddenChanged from
     * rescheduling index polling.
     */
    private IndexRefreshTask indexRefreshTask;
    private IndexFetchTask indexFetchTask;
    private String[] stockNames;
    private int stockIndex;
    private StockRotateTask stockTask;
    private MessagePollTask msgPollTask;
    /**
     * resumed is false while the fragment is hidden, so onResume does not restart the periodic
     * tasks for a hidden fragment. listenCounted gates a single decrement of the stored listen
     * count.
     */
    private boolean resumed = true, pushPending = false, listenCounted = false;
    /**
     * Application-wide handler taken from MyApp; this fragment sends it what 7 messages carrying a
     * main tab position. It is assigned at the end of initData, after the click listeners are
     * attached.
     */
    private Handler mainHandler;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Order matters here. The handler and tasks must exist before any loader is queued, because
     * responses post to uiHandler. The spinner is turned on before the loaders start so that their
     * completion reports can switch it off. Six loaders run: the banner loader sends no message 4,
     * and the other five produce the count of five that HomeHandler waits for.
     */
    private void initData() {
        requestQueue = VolleyUtil.getQueue(getActivity());
        uiHandler = new HomeHandler(this);
        bannerTask = new BannerRotateTask();
        tabTask = new ActiveRotateTask();
        indexFetchTask = new IndexFetchTask();
        indexRefreshTask = new IndexRefreshTask();
        stockTask = new StockRotateTask();
        msgPollTask = new MessagePollTask();
        isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        userId = SPUtil.getString(getActivity(), "user_name");
        srlHome.setColorSchemeResources(R.color.blue, R.color.green);
        srlHome.setOnRefreshListener(new RefreshListener());
        srlHome.setRefreshing(true);

        initTopViews();
        // 大盘指数
        String jsonData = CacheUtil.readCacheInfo(getActivity(), "http://quote.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz");
        // The index grid shows cached quotes first. With no cache, a fixed placeholder listing the
        // three index codes at zero fills the grid until IndexFetchTask delivers live data.
        if (TextUtils.isEmpty(jsonData)) jsonData = "{\"Table\":[{\"seccode\":\"000001.sh\",\"secname\":\"上证指数\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00},{\"seccode\":\"399001.sz\",\"secname\":\"深证成指\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00},{\"seccode\":\"399006.sz\",\"secname\":\"创业板指\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00}]}";
        refreshStockList(jsonData);
        loadBannerData(false);
        loadPositionData(false);
        loadMainActData(false);
        loadMasterTeleData(false);
        loadGoodAnswerData(false);
        loadInfoData(false, false);
        if (isLogin) loadMessageCount();
        bindClickListeners();
        mainHandler = ((MyApp) getActivity().getApplication()).getHandler();
    }

    /**
     * Called from initData and from HomeHandler message 15, both on the main thread. When neither
     * the input nor the cached copy parses, it returns before touching stockList, so the grid and
     * StockItemListener keep the previous rows; an HTML error page from the quote server, for
     * example, leaves the last values on screen.
     */
    private void refreshStockList(String jsonData) {
        // 能解析的数据才缓存，为空或无法解析（如错误页）时读取缓存
        StockDefInfo stockDefInfo = Utils.parseJson(jsonData, StockDefInfo.class);
        if (stockDefInfo != null) {
            String url = "http://quote.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz";
            CacheUtil.saveCacheInfo(getActivity(), url, jsonData);
        } else {
            String url = "http://quote.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz";
            stockDefInfo = Utils.parseJson(CacheUtil.readCacheInfo(getActivity(), url), StockDefInfo.class);
            if (stockDefInfo == null) return;
        }
        stockList = stockDefInfo.Table;
        // The grid uses three columns, one per index. Nested scrolling is off so the grid scrolls
        // with the enclosing page. Setup happens only once because firstLoad is cleared at the end
        // of this branch.
        if (firstLoad) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager((MainActivity) getActivity(), 3);
            rvHomeStock.setHasFixedSize(true);
            rvHomeStock.setLayoutManager(gridLayoutManager);
            rvHomeStock.setNestedScrollingEnabled(false);
            rvHomeStock.setFocusable(false);
            stockAdapter = new MyRvStDefAdapter(getActivity(), stockList, true);
            stockAdapter.setOnRvItemClickListener(new StockItemListener());
            rvHomeStock.setAdapter(stockAdapter);
            firstLoad = false;
        } else {
            stockAdapter.updateList(stockList);
        }
    }

    /**
     * Inflates the two quick-entry pages into pageViews and pages them in gvViewpager. initView1
     * and initView2 capture the child views that bindClickListeners later uses, so this must run
     * before bindClickListeners.
     */
    private void initTopViews() {
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.home_table_view1, null);
        initView1(view1);
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.home_table_view2, null);
        initView2(view2);
        pageViews.add(view1);
        pageViews.add(view2);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getActivity(), pageViews);
        gvViewpager.setAdapter(pagerAdapter);
        // PageIndicatorListener colors gvPointHome's children by index, so dot i stands for
        // quick-entry page i.
        gvViewpager.addOnPageChangeListener(new PageIndicatorListener(gvPointHome));
    }

    private void initView2(View view) {
        tvJinshouzhi = (TextView) view.findViewById(R.id.tv_jinshouzhi);
        tvYihao = (TextView) view.findViewById(R.id.tv_yihao);
        rlBingFa = (RelativeLayout) view.findViewById(R.id.rl_bingfa);
    }

    private void initView1(View view) {
        tvDashi = (TextView) view.findViewById(R.id.tv_dashi);
        tvCaopan = (TextView) view.findViewById(R.id.tv_caopan);
        rlWenYouGu = (RelativeLayout) view.findViewById(R.id.rl_wenyougu);
        tvSifangke = (TextView) view.findViewById(R.id.tv_sifangke);
        tvXuangu = (TextView) view.findViewById(R.id.tv_xuangu);
        tvXuanshi = (TextView) view.findViewById(R.id.tv_xuanshi);
        rlJn = (RelativeLayout) view.findViewById(R.id.rl_jn);
        rlVipQuan = (RelativeLayout) view.findViewById(R.id.rl_vipquan);
    }

    /**
     * Filled only by initTopViews. The list is created with the fragment instance, not with its
     * view.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Requires initTopViews to have run first, because the quick-entry views it registers are only
     * looked up there.
     */
    private void bindClickListeners() {
        ivSearch.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        tvMtMore.setOnClickListener(this);
        tvQuesHome.setOnClickListener(this);
        tvInfoHome.setOnClickListener(this);
        tvPmd.setOnClickListener(this);
        tvDashi.setOnClickListener(this);
        tvCaopan.setOnClickListener(this);
        tvXuangu.setOnClickListener(this);
        tvSifangke.setOnClickListener(this);
        rlWenYouGu.setOnClickListener(this);
        rlVipQuan.setOnClickListener(this);
        rlJn.setOnClickListener(this);
        tvXuanshi.setOnClickListener(this);
        tvJinshouzhi.setOnClickListener(this);
        tvYihao.setOnClickListener(this);
        rlBingFa.setOnClickListener(this);
    }

    /**
     * Five targets switch the main tab through sendTabMessage: tv_mt_more gives 0, tv_ques_home
     * and rl_wenyougu give 1, tv_caopan 2, tv_sifangke 3 and rl_vipquan 4. The message centre, the
     * scanner and the two role-gated entries first require isLogin and show the login snackbar
     * otherwise. The message centre opens with request code 12, which onActivityResult matches to
     * reload the unread count.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ques_home:
            case R.id.rl_wenyougu:
                sendTabMessage(1);
                break;
            case R.id.tv_xuangu:
                Utils.startActivity(getActivity(), SelectStockActivity.class);
                break;
            case R.id.tv_caopan:
                sendTabMessage(2);
                break;
            case R.id.tv_sifangke:
                sendTabMessage(3);
                break;
            case R.id.rl_vipquan:
                sendTabMessage(4);
                break;
            case R.id.tv_dashi:
                Utils.startActivity(getActivity(), AskFocusActivity.class);
                break;
            case R.id.tv_pmd_home:
                Utils.startActivity(getActivity(), TacticAnalyzeActivity.class);
                break;
            case R.id.tv_xuanshi:
                Utils.startActivity(getActivity(), SelectShiActivity.class);
                break;
            case R.id.rl_jn:
                Intent intentGold = new Intent(getActivity(), IdeaBuyActivity.class);
                startActivity(intentGold);
                break;
            case R.id.tv_yihao:
                if (isLogin) {
                    requestAllAuth(0);
                } else {
                    Utils.showLoginSnackBar(getActivity());
                }
                break;
            case R.id.rl_bingfa:
                if (isLogin) {
                    requestAllAuth(1);
                } else {
                    Utils.showLoginSnackBar(getActivity());
                }
                break;
            case R.id.iv_home_search:
                Intent intent = new Intent(getActivity(), SearchHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_info_home:
                Intent intentInfo = new Intent(getActivity(), InfosActivity.class);
                startActivity(intentInfo);
                break;
            case R.id.iv_home_msg:
                if (isLogin) {
                    Intent intentMsg = new Intent(getActivity(), MessageCenterActivity.class);
                    startActivityForResult(intentMsg, 12);
                } else {
                    Utils.showLoginSnackBar(getActivity());
                }
                break;
            case R.id.iv_home_scan:
                if (isLogin) {
                    // Scanning needs the camera. checkPermissions either starts the scanner at
                    // once or asks for the permission first, and onRequestPermissionsResult
                    // resumes the flow from the grant.
                    checkPermissions(Manifest.permission.CAMERA);
                } else {
                    Utils.showLoginSnackBar(getActivity());
                }
                break;
            case R.id.tv_mt_more:
                sendTabMessage(0);
                break;
        }
    }

    /**
     * 发送改变主页选中标签的消息
     *
     * @param position 切换位置
     */
    private void sendTabMessage(int position) {
        // What 7 is the code this fragment uses for tab switches, with the boxed position as obj.
        // QuestionItemListener sends the same message for position 1.
        Message message = new Message();
        message.what = 7;
        message.obj = position;
        mainHandler.sendMessage(message);
    }

    /**
     * 加载首页活动列表，失败时读取缓存
     */
    private void loadMainActData(final boolean refresh) {
        // A successful response is cached under the same URL the error path reads. The URL
        // includes userId, so a cached list belongs to the user who fetched it. Both paths end
        // with message 4, either here or through refreshActiveList, which keeps the refresh count
        // balanced. When uiHandler is null the view is gone and the result is dropped.
        String url = "http://api.example:8080/cctv/LiterLive/GetMainAct?uid=" + userId;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshActiveList(response.toString(), refresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) {
                    refreshActiveList(readCache, refresh);
                } else {
                    uiHandler.sendEmptyMessage(4);
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Shows at most two activities. activeList itself is trimmed with subList, so
     * ActiveItemListener positions 0 and 1 index the entries the adapter displays. On refresh the
     * existing adapter gets the new list; on the first load the RecyclerView is set up and the
     * adapter created, which is why RefreshListener reloads this section only once activeAdapter
     * exists.
     */
    private void refreshActiveList(String jsonData, boolean refresh) {
        activeList = new Gson().fromJson(jsonData, HomeActiveInfo.class).data;
        int size = activeList.size();
        if (size > 2) activeList = activeList.subList(0, 2);
        if (refresh) {
            activeAdapter.updateList(activeList);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            DividerCustom dividerItem = new DividerCustom(getActivity(), LinearLayout.VERTICAL, 1,
                    R.color.white_dark2);
            rvHomeAct.setLayoutManager(linearLayoutManager);
            rvHomeAct.setHasFixedSize(true);
            rvHomeAct.setFocusable(false);
            rvHomeAct.addItemDecoration(dividerItem);
            rvHomeAct.setNestedScrollingEnabled(false);
            activeAdapter = new RvHomeActAdapter(getActivity(), activeList);
            activeAdapter.setOnRvItemClickListener(new ActiveItemListener());
            rvHomeAct.setAdapter(activeAdapter);
        }
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Uses the same request and cache fallback as loadMainActData. The URL has no user parameter,
     * so one cache entry serves every user.
     */
    private void loadMasterTeleData(final boolean refresh) {
        String url = "http://api.example:8080/cctv/LiterLive/GetOptStkMaster";
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshTeleList(response.toString(), refresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) {
                    refreshTeleList(readCache, refresh);
                } else {
                    uiHandler.sendEmptyMessage(4);
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Keeps the full response in teleList but gives the adapter at most the first three entries,
     * one row of the three-column grid. For example, five masters received means three shown, and
     * taps at positions 0 to 2 map to the same teleList entries.
     */
    private void refreshTeleList(String jsonData, boolean refresh) {
        MasterTeleRecoData teleRecoData = new Gson().fromJson(jsonData, MasterTeleRecoData.class);
        teleList = teleRecoData.data;
        int size = teleList.size();
        List<MasterTeleRecoData.Data> showList = teleList;
        if (size > 3) showList = teleList.subList(0, 3);
        if (refresh) {
            teleAdapter.updateList(showList);
        } else {
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
            rvHomeMt.setLayoutManager(gridLayoutManager2);
            rvHomeMt.setHasFixedSize(true);
            rvHomeMt.setFocusable(false);
            rvHomeMt.setNestedScrollingEnabled(false);
            teleAdapter = new MtTeleRecoAdapter(getActivity(), showList);
            teleAdapter.setOnRvItemClickListener(new TeleItemListener());
            rvHomeMt.setAdapter(teleAdapter);
        }
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Question position that playAnswerAudio acts on and that AudioWaveCallback compares against;
     * a callback for any other position is ignored.
     */
    private int questionIndex;

    /**
     * Loads the first page of answered questions for userId. Unlike the activity and master
     * loaders, a failure also shows a network toast before falling back to the cache.
     */
    private void loadGoodAnswerData(final boolean refresh) {
        String url = "http://api.example:8080/cctv/AppInterface/GetGoodAnswerByQue?UserID=" + userId + "&pagenum=1";
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshQuestionList(response.toString(), refresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) {
                    refreshQuestionList(readCache, refresh);
                } else {
                    uiHandler.sendEmptyMessage(4);
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * questionList keeps every entry, because playback reads AnswerRecord and the listen fields
     * from it by position. The adapter gets at most the first two entries, and the same first-load
     * versus refresh split as the other sections applies.
     */
    private void refreshQuestionList(String jsonData, boolean refresh) {
        Gson gson = new Gson();
        AskQuestionInfo askQuestionInfo = gson.fromJson(jsonData, AskQuestionInfo.class);
        questionList = askQuestionInfo.data;
        List<AskQuestionInfo.Data> showList = questionList;
        if (showList.size() > 2) {
            showList = questionList.subList(0, 2);
        }
        if (refresh) {
            questionAdapter.updateList(showList);
        } else {
            QuestionItemListener itemListener = new QuestionItemListener();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                    false);
            DividerSimple dividerSimple = new DividerSimple(getActivity());
            rvHomeQeus.setLayoutManager(layoutManager);
            rvHomeQeus.addItemDecoration(dividerSimple);
            rvHomeQeus.setHasFixedSize(true);
            rvHomeQeus.setFocusable(false);
            rvHomeQeus.setNestedScrollingEnabled(false);
            questionAdapter = new RvQsQuestionHomeAdapter(getActivity(), showList);
            questionAdapter.setOnItemClickListener(itemListener);
            rvHomeQeus.setAdapter(questionAdapter);
        }
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Opens the quote detail screen for the tapped index, passing its code, name and the user id.
     * The position is read from stockList, which holds the rows the adapter was last given.
     */
    private class StockItemListener implements OnRvItemOneClickListener {

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(), HqxqActivity.class);
            StockDefInfo.Data data = stockList.get(position);
            intent.putExtra("code", data.seccode);
            intent.putExtra("name", data.secname);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * 按需申请权限，无需申请时直接执行对应操作
     */
    private void checkPermissions(String... permissions) {
        // Android versions below M have no runtime permissions, so the action runs at once there.
        // Otherwise, when MyPermissionCheck.checkPermission returns true, a request goes out
        // through this fragment and onRequestPermissionsResult finishes the flow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !MyPermissionCheck.checkPermission(getActivity(), permissions)) {
            onPermissionsGranted(permissions);
        } else {
            MyPermissionCheck.toRequestPermis(null, this, permissions);
        }
    }

    /**
     * 根据权限执行拨号、扫码或播放音频
     *
     * @param permissions 已授权的权限
     */
    private void onPermissionsGranted(String... permissions) {
        // Dispatch expects a one-permission array. Only CALL_PHONE alone or CAMERA alone selects
        // dialing or scanning; any other input, including a multi-permission array, starts answer
        // playback.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else if (permissions.length == 1 && permissions[0].equals(Manifest.permission.CAMERA)) {
            startQrScan();
        } else {
            playAnswerAudio();
        }
    }

    /**
     * Works as a toggle on questionIndex. Nothing playing (-1) with questionIndex 1 starts a load
     * for item 1. Tapping item 1 again releases the player, stops its wave and resets to -1
     * without starting anything. Tapping item 0 while item 1 plays stops item 1 and loads item 0.
     * Loading runs on a new thread through LoadAudioRunnable, which reports back through
     * AudioWaveCallback.
     */
    private void playAnswerAudio() {
        Thread audioThread;
        if (playingIndex < 0) {
            // 无播放，即开始播放该音频
            playingIndex = questionIndex;
            String answerURL = questionList.get(questionIndex).AnswerRecord;
            LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(), answerURL, questionIndex,
                    new AudioWaveCallback());
            audioThread = new Thread(loadAudioRunnable);
        } else {
            // 有播放，停止播放
            MyMediaManager.release();
            questionAdapter.stopWaveAnim(playingIndex);
            // 重置播放位置
            if (playingIndex == questionIndex) {
                playingIndex = -1;
                return;
            } else {
                // 播放另一个音频
                playingIndex = questionIndex;
                String answerURL = questionList.get(questionIndex).AnswerRecord;
                LoadAudioRunnable loadAudioRunnable = new LoadAudioRunnable(getActivity(), answerURL, questionIndex,
                        new AudioWaveCallback());
                audioThread = new Thread(loadAudioRunnable);
            }
        }
        audioThread.start();
    }

    /**
     * Receives load progress from LoadAudioRunnable for one question position. Buffering shows
     * nothing. Only a load whose position still equals questionIndex is played, so an earlier,
     * slower load cannot start after the selection has moved.
     */
    private class AudioWaveCallback implements AudioWaveListener {

        @Override
        public void startBuffer(int position) {
            //正在缓冲显示
        }

        @Override
        public void startWaveAnim(int position, String answerURL) {
            if (position == questionIndex) {
                MyMediaManager.playSound(answerURL, new PlayCompletionListener());
                AskQuestionInfo.Data data = questionList.get(position);
                // The first play of an unheard answer sets IsListen to 11, increments HeardCount
                // locally and reports the listen to the server once. Later plays skip this block
                // because IsListen is then non-zero.
                if (data.IsListen == 0) {
                    data.IsListen = 11;
                    data.HeardCount = data.HeardCount + 1;
                    UploadIsListenUtil.toUploadIsListen(getActivity(), data.AnswerID, "0", userId, data.AnsUserID);
                }
                questionAdapter.startWaveAnim(position);
                // When listenCounted is set, one stored listen credit is used up and the flag is
                // cleared, so a single play lowers the count by exactly one.
                if (listenCounted) {
                    int listenCounttmp = SPUtil.getInt(getActivity(), "listen_count");
                    listenCounttmp--;
                    SPUtil.put(getActivity(), "listen_count", listenCounttmp);
                    listenCounted = false;
                }
            }
        }

        @Override
        public void onErrorNet() {
            // A failed load clears the playing marker, so the next tap starts playback instead of
            // trying to stop it.
            playingIndex = -1;
        }
    }


    /**
     * When playback ends, the wave for questionIndex stops and playingIndex returns to -1, which
     * keeps the toggle in playAnswerAudio consistent.
     */
    private class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            questionAdapter.stopWaveAnim(questionIndex);
            playingIndex = -1;
        }
    }


    /**
     * Shows CallDialogFragment as a child dialog. commitAllowingStateLoss lets the transaction run
     * even after the state has been saved, at the cost of losing it on restore.
     */
    private void callPhone() {
        FragmentManager cdManager = getChildFragmentManager();
        FragmentTransaction cdTransaction = cdManager.beginTransaction();
        CallDialogFragment fragment = CallDialogFragment.newInstance();
        cdTransaction.add(fragment, "dialog_apply");
        cdTransaction.commitAllowingStateLoss();
    }

    /**
     * Initialises the scanner with its default configuration before every launch. A decoded text
     * starting with http opens in WebViewActivity and closes the scanner. Any other text is
     * treated as a login GUID for requestQrLogin, and the capture screen stays open until the
     * server answers.
     */
    private void startQrScan() {
        QrScanConfiguration config = QrScanConfiguration.createDefault(getActivity());
        QrScan.getInstance().init(config);
        QrScan.getInstance().launchScan(getActivity(), new IScanModuleCallBack() {
            @Override
            public void OnReceiveDecodeResult(Context context, String result) {
                CaptureActivity activity = (CaptureActivity) context;
                if (result.startsWith("http")) {
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("path", result);
                    startActivity(webIntent);
                    QrScan.getInstance().finishScan(activity);
                } else {
                    requestQrLogin(result, activity);
                }
            }
        });
    }

    /**
     * Sends the scanned GUID with the user id to the QR login endpoint, and the plain-text reply
     * goes to handleQrLoginResult. A network error only logs and shows a toast over the capture
     * screen, which stays open.
     */
    private void requestQrLogin(final String guid, final CaptureActivity activity) {
        String qrUrl = "http://auth.example/app/appservice/qrcodeLogin?GUID=" + guid + "&uid=" + userId;
        StringRequest qrRequest = new StringRequest(qrUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleQrLoginResult(s, guid, activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "to scan : " + error);
                Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
        VolleyUtil.getQueue(getActivity()).add(qrRequest);
    }

    /**
     * Reply 1 closes the scanner and shows QrLoginDialogFragment for the GUID. Reply -3 reports an
     * expired code, and any other reply asks the user to retry. In both failure cases the scan
     * session is destroyed before the dialog appears, and the cancel button finishes the capture
     * activity. Replies are compared as exact strings, so surrounding whitespace makes a reply
     * count as unknown.
     */
    private void handleQrLoginResult(String result, String guid, CaptureActivity activity) {
        if (result.equals("1")) {
            QrScan.getInstance().finishScan(activity);
            FragmentManager qlManager = getChildFragmentManager();
            FragmentTransaction qlTransaction = qlManager.beginTransaction();
            QrLoginDialogFragment fragment = QrLoginDialogFragment.newInstance(guid);
            qlTransaction.add(fragment, "qr_login");
            qlTransaction.commitAllowingStateLoss();
        } else {
            QrScan.getInstance().destroy();
            String msg;
            if (result.equals("-3")) {
                msg = "二维码已过期";
            } else {
                msg = "未检测到可用信息，请重试";
            }
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton("取消", new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消扫描，关闭相机
                    QrScan.getInstance().finishScan(activity);
                }
            }).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    /**
     * Advances tabIndex cyclically every six seconds: with three tab views, 2 becomes 0, and with
     * none it stays at 0. Each step sends message 10 and reposts the task, so it keeps running
     * until it is removed in onPause, onHiddenChanged or onDestroyView.
     */
    private class ActiveRotateTask implements Runnable {
        @Override
        public void run() {
            int tabCount = tabViews.size();
            if (tabCount == 0) tabIndex = 0;
            else tabIndex = (tabIndex + 1) % (tabViews.size());
            uiHandler.sendEmptyMessage(10);
            uiHandler.postDelayed(this, 6000);
        }
    }

    /**
     * Runs the same cycle for the banner: bannerIndex wraps modulo the number of images, and
     * message 1 makes HomeHandler show that page and caption. refreshBanner posts this task after
     * six seconds; onResume posts it at once.
     */
    private class BannerRotateTask implements Runnable {
        @Override
        public void run() {
            int count = bannerViews.size();
            if (count == 0) bannerIndex = 0;
            else bannerIndex = (bannerIndex + 1) % (bannerViews.size());
            uiHandler.sendEmptyMessage(1);
            uiHandler.postDelayed(this, 6000);
        }
    }


    /**
     * Reloads the unread count only when the message centre, started with request code 12, also
     * returns result code 12.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 12) {
            loadMessageCount();
        }
    }

    /**
     * Inflates without a parent and binds the annotated fields. initData, which runs later from
     * onActivityCreated, relies on these bound views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Handles only the MyPermissionCheck.T_ACCESS request code, and only the first permission and
     * first result. On a grant the flow resumes in onPermissionsGranted with that single
     * permission. On a denial the matching permission group goes to the explanation dialog;
     * anything other than phone or camera is treated as the storage group.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MyPermissionCheck.T_ACCESS && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限允许
                onPermissionsGranted(permissions[0]);
            } else {
                // 权限禁止
                String[] requestPermission;
                if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                    requestPermission = new String[]{Manifest.permission.CALL_PHONE};
                } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    requestPermission = new String[]{Manifest.permission.CAMERA};
                } else {
                    requestPermission = MyPermissionCheck.P_STORAGE;
                }
                MyPermissionCheck.showShouldRequestDialog(null, this, requestPermission);
            }
        }
    }

    /**
     * 注意fragment active设置
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing a fragment within the same activity does not call onPause or
        // onResume, so the same stop and start work is done here. Hiding removes every periodic
        // task and stops any audio. Showing restarts the tasks with delays (nine seconds for
        // rotations, five for index polling, one for push polling) and refreshes the unread count
        // when logged in. resumed tracks the hidden state for onResume.
        super.onHiddenChanged(hidden);
        if (hidden) {
            resumed = false;
            uiHandler.removeCallbacks(bannerTask);
            uiHandler.removeCallbacks(tabTask);
            uiHandler.removeCallbacks(indexRefreshTask);
            uiHandler.removeCallbacks(stockTask);
            uiHandler.removeCallbacks(msgPollTask);
            if (playingIndex >= 0) {
                MyMediaManager.release();
                questionAdapter.stopWaveAnim(playingIndex);
                playingIndex = -1;
            }
        } else {
            resumed = true;
            if (bannerViews != null) uiHandler.postDelayed(bannerTask, 9000);
            if (tabViews != null) uiHandler.postDelayed(tabTask, 9000);
            if (indexFetchTask != null) uiHandler.postDelayed(indexRefreshTask, 5000);
            if (stockNames != null) uiHandler.postDelayed(stockTask, 9000);
            if (msgPollTask != null) uiHandler.postDelayed(msgPollTask, 1000);
            if (isLogin) loadMessageCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(bannerTask);
        uiHandler.removeCallbacks(tabTask);
        uiHandler.removeCallbacks(indexRefreshTask);
        uiHandler.removeCallbacks(stockTask);
        uiHandler.removeCallbacks(msgPollTask);
        if (playingIndex >= 0) {
            MyMediaManager.release();
            questionAdapter.stopWaveAnim(playingIndex);
            playingIndex = -1;
        }
    }

    /**
     * Does nothing while the fragment is hidden. Otherwise each task whose data exists is posted
     * with no delay, so banner and tab indices advance one step right on return; push polling
     * still waits one second.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) return;
        if (bannerViews != null) uiHandler.post(bannerTask);
        if (tabViews != null) uiHandler.post(tabTask);
        if (indexFetchTask != null) uiHandler.post(indexRefreshTask);
        if (stockNames != null) uiHandler.post(stockTask);
        if (msgPollTask != null) uiHandler.postDelayed(msgPollTask, 1000);
    }

    /**
     * Runs every second through MessagePollTask and message 12. When the user is logged in and the
     * stored home_push_state flag is true, it reloads the unread count and clears the flag, so one
     * push causes one reload.
     */
    private void checkPushState() {
        if (isLogin) {
            pushPending = SPUtil.getBoolean(getActivity(), "home_push_state", false);
            if (pushPending) {
                loadMessageCount();
                SPUtil.put(getActivity(), "home_push_state", false);
            }
        }
    }

    /**
     * 获取未读消息数并显示
     */
    private void loadMessageCount() {
        // Builds the query from the stored role and type. rid is role plus one, and extwd and
        // extpi are both 16 when type is positive and 17 otherwise; for example, role 0 and type 0
        // give rid=1, extwd=17, extpi=17. Errors are ignored and the badge keeps its current
        // state.
        int role = SPUtil.getInt(getActivity(), "user_role", 0);
        int type = SPUtil.getInt(getActivity(), "user_type", 0);
        String prot, radt;
        if (type > 0) {
            prot = radt = "16";
        } else {
            prot = radt = "17";
        }
        String url = "http://api.example:8080/cctv/AppMessageCenter/GetMsgTotals?uid=" + (userId + "&rid=" + (role + 1)
                + "&extwd=" + prot + "&extpi=" + radt + "&commid=-1&tipid=-1");
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                Gson gson = new Gson();
                MessageNumberInfo messageNumberInfo = gson.fromJson(response.toString(), MessageNumberInfo.class);
                int msgSum = messageNumberInfo.MsgSum;
                // Badge rules: zero or less hides the badge, 1 to 99 shows the number, and above
                // 99 shows 99+ on the second background. For example, 120 unread messages display
                // as 99+.
                if (msgSum > 0) {
                    tvNewsNumber.setVisibility(View.VISIBLE);
                    if (msgSum > 99) {
                        tvNewsNumber.setBackgroundResource(R.drawable.bg_tip_white2);
                        tvNewsNumber.setText("99+");
                    } else {
                        tvNewsNumber.setBackgroundResource(R.drawable.bg_tip_white1);
                        tvNewsNumber.setText(String.valueOf(msgSum));
                    }
                } else {
                    tvNewsNumber.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Polls once per second by sending message 12 and reposting itself; the work happens in
     * checkPushState on the main thread.
     */
    private class MessagePollTask implements Runnable {

        @Override
        public void run() {
            uiHandler.sendEmptyMessage(12);
            uiHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Clears all pending tasks and messages before nulling uiHandler, so no Runnable can repost
     * itself afterwards; the null handler then makes every network callback return early. The
     * banner, tab and stock state and indexFetchTask are reset, so onResume schedules nothing for
     * them until initData and new data set them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        bannerIndex = 0;
        bannerViews = null;
        tabIndex = 0;
        tabViews = null;
        bannerDescs = null;
        indexFetchTask = null;
        stockNames = null;
        stockIndex = 0;
        ButterKnife.unbind(this);
    }

    /**
     * Resets refreshCount, then adds one for each section whose adapter is not built yet, because
     * that section is not reloaded. Each reloaded section later sends message 4. For example, with
     * only the info adapter missing, the count starts at 1, and the act, tele, question and
     * position loaders bring it to 5, which stops the spinner. The banner reload sends no message
     * 4.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshCount = 0;
            if (questionAdapter != null) loadGoodAnswerData(true);
            else refreshCount++;
            if (teleAdapter != null) loadMasterTeleData(true);
            else refreshCount++;
            if (infoAdapter != null) loadInfoData(true, false);
            else refreshCount++;
            if (activeAdapter != null) loadMainActData(true);
            else refreshCount++;
            loadPositionData(true);
            loadBannerData(true);
        }
    }

    /**
     * Created with the default constructor during initData, so it uses the main thread's looper,
     * and every case below touches views on the main thread. Handled codes: 1 shows the current
     * banner page and caption, 4 counts a finished load, 12 checks the push state, 15 passes index
     * JSON from IndexFetchTask to refreshStockList, and 28 moves the news list to the end of the
     * content layout.
     */
    private static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> weakFragment;
        private HomeFragment fragment;

        public HomeHandler(HomeFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
            this.fragment = weakFragment.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == fragment) return;
            switch (msg.what) {
                case 1:
                    // 轮播图更改
                    fragment.vpHome.setCurrentItem(fragment.bannerIndex);
                    fragment.vpText.setText(fragment.bannerDescs.get(fragment.bannerIndex));
                    break;
                case 4:
                    fragment.refreshCount++;
                    // Five reports complete a round. The initial load and a full refresh each
                    // produce five, so the spinner stops only after the last section has reported.
                    if (fragment.refreshCount == 5) {
                        fragment.srlHome.setRefreshing(false);
                        fragment.refreshCount = 0;
                    }
                    break;
                case 12:
                    fragment.checkPushState();
                    break;
                case 15:
                    String jsonData = (String) msg.obj;
                    fragment.refreshStockList(jsonData);
                    break;
                case 28:
                    // 将资讯列表移到内容布局末尾
                    fragment.llHomeContent.removeView(fragment.rvHomeInfo);
                    fragment.llHomeContent.addView(fragment.rvHomeInfo);
                    break;
            }
        }
    }

    /**
     * Item taps go to onInfoItemClick. The footer requests the next page while nextPageUrl is set,
     * and otherwise reports that there is no more data.
     */
    private class InfoItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View v, int position) {
            onInfoItemClick(position);
        }

        @Override
        public void onFooterClick() {
            if (!TextUtils.isEmpty(nextPageUrl)) loadInfoData(false, true);
            else Utils.showToast(getActivity(), "没有更多数据了");
        }

        @Override
        public void onInnerViewClick(int position) {
        }
    }

    /**
     * A tap on any question sends the same tab-switch message as sendTabMessage(1). The picture,
     * like, view and footer callbacks do nothing here.
     */
    private class QuestionItemListener implements OnRvItemFiveListener {

        @Override
        public void onItemClick(View v, int position) {
            Message message = new Message();
            message.what = 7;
            message.obj = 1;
            mainHandler.sendMessage(message);
        }

        @Override
        public void onInnerPicClick(int position) {

        }

        @Override
        public void onFooterClick() {

        }

        @Override
        public void onInnerZanClick(View v, int position, boolean checked) {

        }

        @Override
        public void onInnerViewClick(int position) {

        }
    }

    /**
     * ActType picks the destination. 0 opens the activity URL in WebViewActivity; 1 opens
     * TeacherTeleActivity with the broadcast fields; 2 opens PostDetailWebActivity through the
     * hosting activity; any other value is ignored.
     */
    private class ActiveItemListener implements OnRvItemOneClickListener {
        @Override
        public void onItemClick(int position) {
            HomeActiveInfo.Data data = activeList.get(position);
            Intent intent;
            if (data.ActType == 0) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("target", data.ActTitle);
                intent.putExtra("path", data.ActUrl);
            } else if (data.ActType == 1) {
                intent = new Intent(getActivity(), TeacherTeleActivity.class);
                intent.putExtra("teacherName", data.TrueName);
                intent.putExtra("teacherId", data.UserID);
                intent.putExtra("title", data.Title);
                intent.putExtra("themId", data.ThemeID);
                intent.putExtra("isLive", data.IsLive);
                intent.putExtra("ClickCount", data.ClickCount);
                intent.putExtra("sendurl", data.InteractUrl);
                intent.putExtra("chaturl", data.PrivateChatUrl);
            } else if (data.ActType == 2) {
                intent = new Intent(getActivity(), PostDetailWebActivity.class);
                intent.putExtra("postId", data.ThemeID);
                getActivity().startActivity(intent);
                return;
            } else {
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * IsLive 0 opens TeacherTeleActivity with the broadcast details and isLive fixed at 0. Any
     * other value opens TeacherPageActivity for that user. The footer callback does nothing.
     */
    private class TeleItemListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View v, int position) {
            MasterTeleRecoData.Data data = teleList.get(position);
            Intent intent;
            if (data.IsLive == 0) {
                intent = new Intent(getActivity(), TeacherTeleActivity.class);
                intent.putExtra("teacherName", data.TrueName);
                intent.putExtra("teacherId", data.UserID);
                intent.putExtra("title", data.Title);
                intent.putExtra("themId", data.ThemeID);
                intent.putExtra("isLive", 0);
                intent.putExtra("IsClick", data.IsClick);
                intent.putExtra("ClickCount", data.ClickCount);
                intent.putExtra("sendurl", data.InteractUrl);
                intent.putExtra("chaturl", data.PrivateChatUrl);
                intent.putExtra("headUrl", data.UserImage);
            } else {
                intent = new Intent(getActivity(), TeacherPageActivity.class);
                intent.putExtra("userId", data.UserID);
            }
            startActivity(intent);
        }

        @Override
        public void onFooterClick() {

        }
    }

    /**
     * ViewPager监听，轮回+点
     */
    private class PageIndicatorListener implements ViewPager.OnPageChangeListener {

        /**
         * Dot container whose children are recolored, with child i standing for page i.
         */
        private LinearLayout indicatorLayout;

        public PageIndicatorListener(LinearLayout gvPointHome) {
            this.indicatorLayout = gvPointHome;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Turns only the selected page's dot red and every other dot gray. If the container has
         * fewer children than there are pages, no dot is highlighted for the extra pages.
         */
        @Override
        public void onPageSelected(int position) {
            int count = indicatorLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = indicatorLayout.getChildAt(i);
                childView.setBackgroundResource(position == i ? R.drawable.point_dot_red : R.drawable
                        .point_dot_gray);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Takes over the banner's touch handling from the pager. Every event returns true, so the
     * ViewPager gets no touches for its own scrolling, and pages change only through message 1.
     */
    public class BannerTouchListener implements View.OnTouchListener {
        int downX = 0, upX = 0;

        /**
         * 左右滑动切换轮播图
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 设置按下X坐标
                    downX = (int) event.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                    // 设置松开X坐标
                    upX = (int) event.getX();
                    // A horizontal move of more than 50 pixels counts as a swipe. A left swipe
                    // moves forward and wraps: with four banners, index 3 goes to 0. A right swipe
                    // moves back: index 0 becomes 4 - 1 = 3. Shorter moves change nothing.
                    if (upX - downX < -50) {
                        // 得到下一个页面
                        bannerIndex = bannerIndex == bannerViews.size() - 1 ? 0 : bannerIndex + 1;
                    } else if (upX - downX > 50) {
                        bannerIndex = (bannerIndex == 0 ? bannerViews.size() : bannerIndex) - 1;
                    } else {
                        return true;
                    }
                    uiHandler.sendEmptyMessage(1);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // If ACTION_DOWN was missed, downX is still 0 and the first move position
                    // becomes the start. After a completed gesture downX keeps its last value.
                    if (downX == 0) downX = (int) event.getX();
                    return true;
            }
            return true;
        }
    }

    /**
     * Every six seconds starts a new thread for indexFetchTask, which keeps the blocking HTTP call
     * off the main thread. A new thread starts on each tick whether or not the previous fetch has
     * finished.
     */
    private class IndexRefreshTask implements Runnable {

        @Override
        public void run() {
            Thread thread = new Thread(indexFetchTask);
            thread.start();
            uiHandler.postDelayed(this, 6000);
        }
    }

    /**
     * Runs on a worker thread: it fetches the index JSON synchronously and hands it to the main
     * thread as message 15. uiHandler is copied to a local first because onDestroyView on the main
     * thread can null the field between the check and the send. A failed or empty fetch is still
     * posted, and refreshStockList then falls back to the cache.
     */
    private class IndexFetchTask implements Runnable {

        @Override
        public void run() {
            String s = "http://quote.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz," +
                    "399006.sz";
            String jsonData = HttpGetString.requestByGet(s);
            HomeHandler handler = uiHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(15, jsonData);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Cycles stockIndex through stockNames every five seconds, wrapping to 0 after the last name,
     * and sends message 5 on each step. onResume posts it only when stockNames is set.
     */
    private class StockRotateTask implements Runnable {
        @Override
        public void run() {
            int count = stockNames.length;
            if (count == 0) stockIndex = 0;
            else stockIndex = (stockIndex + 1) % (stockNames.length);
            uiHandler.sendEmptyMessage(5);
            uiHandler.postDelayed(this, 5000);
        }
    }

    /**
     * Fetches the text shown in tvPmd. It counts toward the refresh round: message 4 comes from
     * refreshPmdText, or from the error path when no cache exists.
     */
    private void loadPositionData(final boolean refresh) {
        String url = "http://api.example:8080/cctv/AppInterface/GetPosition";
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshPmdText(response.toString(), refresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) refreshPmdText(readCache, refresh);
                else uiHandler.sendEmptyMessage(4);
            }
        });
        requestQueue.add(request);
    }

    private void refreshPmdText(String jsonData, boolean refresh) {
        StrategyInfo strategyInfo = new Gson().fromJson(jsonData, StrategyInfo.class);
        tvPmd.setText(strategyInfo.PositionPro);
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Two modes: loadMore follows nextPageUrl and starts the footer animation, which needs
     * infoAdapter to exist; otherwise the first page is requested. The cache key is the request
     * URL, so each page is cached separately, and a failed load-more falls back to the cached copy
     * of that same page.
     */
    private void loadInfoData(final boolean refresh, final boolean loadMore) {
        String url;
        if (loadMore) {
            infoAdapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            url = "http://api.example:8080/cctv/AppInterface/GetAppInfoMsgForContent?typeid=-1&pageNumber=1";
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshInfoList(response.toString(), refresh, loadMore);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) refreshInfoList(readCache, refresh, loadMore);
                else uiHandler.sendEmptyMessage(4);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Load-more results are appended through the adapter's footer and do not count toward refresh
     * completion; 800 ms later, message 28 moves the list to the end of llHomeContent. The first
     * load and a refresh keep at most ten items (twelve received leaves items 0 to 9), and both
     * send message 4.
     */
    private void refreshInfoList(String jsonData, boolean refresh, boolean loadMore) {
        Gson mapper = new Gson();
        InfoInfo infoInfo = mapper.fromJson(jsonData, InfoInfo.class);
        nextPageUrl = infoInfo.url;
        boolean allOver = TextUtils.isEmpty(nextPageUrl);
        List<InfoInfo.Data> respList = infoInfo.data;
        if (loadMore) {
            respList = infoInfo.data;
            infoAdapter.isGetAllDataOver(allOver);
            infoAdapter.addFooterList(respList);
            infoAdapter.stopFooterAnim();
            uiHandler.sendEmptyMessageDelayed(28, 800);
        } else {
            if (refresh) {
                if (respList.size() > 10) infoList = respList.subList(0, 10);
                else infoList = respList;
                infoAdapter.isGetAllDataOver(allOver);
                infoAdapter.updateList(infoList);
            } else {
                if (respList.size() > 10) infoList = respList.subList(0, 10);
                else infoList = respList;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                DividerCustom dividerItem = new DividerCustom(getActivity(), LinearLayout.VERTICAL,
                        1, R.color.white_dim);
                rvHomeInfo.setHasFixedSize(false);
                rvHomeInfo.setLayoutManager(linearLayoutManager);
                rvHomeInfo.setFocusable(false);
                rvHomeInfo.addItemDecoration(dividerItem);
                rvHomeInfo.setNestedScrollingEnabled(false);
                InfoItemListener itemListener = new InfoItemListener();
                infoAdapter = new MyHlvInfoAdapter(getActivity(), infoList);
                infoAdapter.isGetAllDataOver(allOver);
                infoAdapter.setOnRvItemClickListener(itemListener);
                rvHomeInfo.setAdapter(infoAdapter);
            }
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * A negative stored role sends the user to buy access instead of marking the item. Otherwise
     * the id is appended to a '#'-separated read list if it is missing. For stored '#5' and id 7,
     * '#5#' does not contain '#7#', so '#5#7' is saved; tapping 7 again finds '#7#' and saves
     * nothing. The item is then redrawn.
     */
    private void onInfoItemClick(int position) {
        int role = SPUtil.getInt(getActivity(), "user_role");
        InfoInfo.Data data = infoList.get(position);
        if (role < 0) {
            ToPayUtil.toBuyAccess(getActivity(), 0);
        } else {
            String strPre = SPUtil.getString(getActivity(), "key_read_stock");
            String infoId = infoList.get(position).Id;
            if (!(strPre + "#").contains("#" + infoId + "#")) {
                String str4SP = strPre + "#" + infoId;
                SPUtil.put(getActivity(), "key_read_stock", str4SP);
            }
            infoAdapter.refreshSingleItem(position);
        }
    }

    /**
     * Banner data depends on the login state through buildBannerUrl. Unlike the other loaders it
     * never sends message 4, so banner results do not affect the spinner, and a failure with no
     * cache leaves the banner unchanged.
     */
    private void loadBannerData(final boolean refresh) {
        final String url = buildBannerUrl();
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (uiHandler == null) return;
                refreshBanner(response.toString(), refresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiHandler == null) return;
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                String readCache = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(readCache)) refreshBanner(readCache, refresh);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Anonymous users send empty typeid and uid values, and logged-in users send role plus one
     * with their id, so each combination gets its own cache entry.
     */
    private String buildBannerUrl() {
        String url;
        if (!isLogin) {
            url = "http://api.example:8080/cctv/AppInterface/GetActSkip?typeid=&uid=";
        } else {
            int role = SPUtil.getInt(getActivity(), "user_role");
            url = "http://api.example:8080/cctv/AppInterface/GetActSkip?typeid=" + (role + 1) + "&uid=" + userId;
        }
        return url;
    }

    /**
     * An empty list leaves the current pager and dots in place and only sets the fallback
     * background. Otherwise each item gets one full-size image and one 15 by 15 dot with a
     * 20-pixel gap. The first dot turns white, a new adapter is installed, and rotation is
     * scheduled six seconds later. On refresh the pending rotation is removed and the old dots
     * cleared first, so the dot count matches the new image count.
     */
    private void refreshBanner(String jsonData, boolean refresh) {
        Gson mapper = new Gson();
        HomeVpInfo bean = mapper.fromJson(jsonData, HomeVpInfo.class);
        List<HomeVpInfo.Data> responseList = bean.data;
        if (responseList.size() < 1) {
            vpHome.setBackgroundResource(R.drawable.bg_home_vp);
            return;
        }
        bannerViews = new ArrayList<>();
        bannerDescs = new ArrayList<>();
        ImageView picView;
        View pointView;
        if (refresh) {
            uiHandler.removeCallbacks(bannerTask);
            bannerViews.clear();
            bannerDescs.clear();
            llPointHome.removeAllViews();
        }
        for (HomeVpInfo.Data data : responseList) {
            bannerDescs.add(data.ActivityDesc);
            String picUrl = data.ActivityImage;
            picView = new ImageView(getActivity());
            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadCacheUtil.displayPicture(picUrl, picView, ImageLoadCacheUtil.getPictureOptions());
            bannerViews.add(picView);
            pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.shape_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 20;
            llPointHome.addView(pointView, params);
        }
        llPointHome.getChildAt(0).setBackgroundResource(R.drawable.shape_point_white);
        MyVpAdapter vpAdapter = new MyVpAdapter(getActivity(), vpHome, bannerViews, responseList);
        vpHome.setAdapter(vpAdapter);
        vpHome.addOnPageChangeListener(new PageIndicatorListener(llPointHome));
        vpHome.setOnTouchListener(new BannerTouchListener());
        vpHome.setPageTransformer(false, new ScalePageTransformer());
        vpHome.setFocusable(false);
        uiHandler.postDelayed(bannerTask, 6000);
    }

    /**
     * Shrinks pages vertically by their distance from the centre, never below 0.9. Position 0
     * gives 1.0, 0.05 gives 0.95, and 0.5 or anything beyond one page gives 0.9. Width is not
     * changed.
     */
    private class ScalePageTransformer implements ViewPager.PageTransformer {

        private float minScale = 0.9f;

        @Override
        public void transformPage(View page, float position) {
            float scaleVertical;
            if (position < -1 || position > 1) {
                scaleVertical = minScale;
            } else if (position <= 1) {
                scaleVertical = Math.max(minScale, 1 - Math.abs(position));
            } else {
                scaleVertical = minScale;
            }
            page.setScaleY(scaleVertical);
        }
    }

    /**
     * 查询用户全部权限后打开对应页面
     */
    private void requestAllAuth(final int type) {
        // type records which entry started the check: 0 for tv_yihao and 1 for rl_bingfa.
        // openRoleActivity makes the decision, and a network failure only shows a top toast.
        String url = "http://auth.example/app/AppService/GetAllAuth?uid=" + userId;
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                openRoleActivity(jsonObject.toString(), type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showTopToast(getActivity(), "网络异常，请检查您的网络。");
            }
        });
        VolleyUtil.getQueue(getActivity()).add(jor);
    }

    /**
     * For type 0, PID 1 in the ygyh section opens OneStockActivity with state 0; otherwise an
     * upgrade notice appears. For type 1, PID 1 in the smbf section opens SuperShortActivity with
     * tag 1; otherwise the purchase page for that entry opens through openPayWebView.
     */
    private void openRoleActivity(String jsonData, int type) {
        UserAllRoleInfo roleInfo = new Gson().fromJson(jsonData, UserAllRoleInfo.class);
        UserAllRoleInfo.Ygyh ygyh = roleInfo.ygyh;
        UserAllRoleInfo.Smbf smbf = roleInfo.smbf;
        if (type == 0) {
            if (ygyh.PID == 1) {
                Intent ygyhIntent = new Intent(getActivity(), OneStockActivity.class);
                ygyhIntent.putExtra("state", 0);
                startActivity(ygyhIntent);
            } else {
                Toast.makeText(getActivity(), "服务升级中，敬请期待！", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (smbf.PID == 1) {
                Intent smbfIntent = new Intent(getActivity(), SuperShortActivity.class);
                smbfIntent.putExtra("tag", 1);
                startActivity(smbfIntent);
            } else {
                //私募兵法
                String url = "http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=" + userId;
                openPayWebView("私募兵法", url);
            }
        }
    }

    /**
     * Payment pages require a bound phone: without the stored user_has_phone flag, the bind dialog
     * appears instead. Otherwise the page opens with isPayHtml set and request code 33.
     */
    private void openPayWebView(String title, String url) {
        boolean hasPhone = SPUtil.getBoolean(getActivity(), "user_has_phone", false);
        if (!hasPhone) {
            Utils.showBindPhoneDialog(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("target", title);
            intent.putExtra("path", url);
            intent.putExtra("isPayHtml", true);
            startActivityForResult(intent, 33);
        }
    }
}
