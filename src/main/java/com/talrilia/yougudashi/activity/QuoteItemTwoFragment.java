/*
 * Shows a market quote page made of index tiles, the top concept and industry sectors, and rise,
 * fall and swing rankings, each fetched over HTTP and refreshed in place. Four fetcher runnables
 * download JSON on fresh background threads and hand the text to a static UiHandler with what
 * codes 11 to 14. On the main thread the handler calls the matching refresh method, which parses
 * the text, saves it to the cache or falls back to the cache, and then builds or updates one list.
 * During trading hours loadData posts four poller runnables that repeat their fetch every six
 * seconds until the handler's queue is cleared in onStop, in onDestroyView or when the page turns
 * invisible. The handler and fetchers are static fields set in onActivityCreated, so that method
 * must run before loadData, and results go to the most recently created instance.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyRvStConceptAdapter;
import com.talrilia.yougudashi.adapter.MyRvStDefAdapter;
import com.talrilia.yougudashi.adapter.MyRvStUpAdapter;
import com.talrilia.yougudashi.bean.StockConceptInfo;
import com.talrilia.yougudashi.bean.StockDefInfo;
import com.talrilia.yougudashi.bean.StockItemBean;
import com.talrilia.yougudashi.bean.StockZdBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.zenviria.activity.HqxqActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuoteItemTwoFragment extends BaseFragment {

    @Bind(R.id.rv_q_def)
    RecyclerView rvQDef;
    @Bind(R.id.tv_q_concept)
    TextView tvQConcept;
    @Bind(R.id.rv_q_concept)
    RecyclerView rvQConcept;
    @Bind(R.id.tv_q_industry)
    TextView tvQIndustry;
    @Bind(R.id.rv_q_industry)
    RecyclerView rvQIndustry;
    @Bind(R.id.tv_q_up)
    TextView tvQUp;
    @Bind(R.id.rv_q_up)
    RecyclerView rvQUp;
    @Bind(R.id.tv_q_down)
    TextView tvQDown;
    @Bind(R.id.rv_q_down)
    RecyclerView rvQDown;
    @Bind(R.id.tv_q_swing)
    TextView tvQSwing;
    @Bind(R.id.rv_q_swing)
    RecyclerView rvQSwing;
    @Bind(R.id.srl_quote)
    SwipeRefreshLayout srlQuote;

    /**
     * Static so that the static fetcher and poller classes can reach it without holding the
     * fragment; a background fetch that finds it null drops its result.
     */
    private static UiHandler handler;
    private static IndexFetcher indexFetcher; //自定义下载需要后台线程执行
    private static ConceptFetcher conceptFetcher;
    private static IndustryFetcher industryFetcher;
    private static CodeOrderFetcher codeOrderFetcher;

    private PollIndex pollIndex;
    private PollConcept pollConcept;
    private PollIndustry pollIndustry;
    private PollCodeOrder pollCodeOrder;

    /**
     * Each flag stays true until the first successful refresh of its section has set up the
     * RecyclerView and adapter; after that, refreshes only hand new lists to the existing adapter.
     */
    private boolean defInitialized = true;
    private boolean conceptInitialized = true;
    private boolean industryInitialized = true;
    private boolean upDownInitialized = true;

    /**
     * These hold the latest parsed rows, and the click listeners read them at tap time, so a
     * position refers to the list the adapter was last given.
     */
    private List<StockDefInfo.Data> defList;
    private List<StockConceptInfo.Data> conceptList;
    private List<StockConceptInfo.Data> industryList;
    private List<StockItemBean> upList;
    private List<StockItemBean> downList;
    private List<StockItemBean> swingList;

    private MyRvStDefAdapter defAdapter;
    private MyRvStConceptAdapter conceptAdapter;
    private MyRvStConceptAdapter industryAdapter;
    private MyRvStUpAdapter upAdapter;
    private MyRvStUpAdapter downAdapter;
    private MyRvStUpAdapter swingAdapter;

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-to-refresh gesture only hides the spinner again and starts no fetch; new data
            // still arrives only through loadData's fetches.
            srlQuote.setRefreshing(false);
        }
    }

    /**
     * 定义一个拉取指数的线程
     */
    private static class IndexFetcher implements Runnable {
        @Override
        public void run() {
            // Runs on a background thread, and whatever text requestByGet returns is forwarded;
            // refreshIndexes decides whether it parses or whether the cache is used instead.
            String indexs = HttpGetString.requestByGet("http://stockapi.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz");
            // The static field is copied to a local because onDestroyView may set it to null on
            // the main thread between the null check and the send.
            UiHandler uiHandler = handler;
            if (uiHandler != null) {
                // what 11 routes the text to refreshIndexes; the other fetchers use 12, 13 and 14
                // for their own refresh methods.
                Message msg = uiHandler.obtainMessage(11, indexs);
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 定义一个拉取概念板块的线程
     */
    private static class ConceptFetcher implements Runnable {
        @Override
        public void run() {
            // The type 2 sector ranking, top 3 in descending order, goes to refreshConcepts
            // through what 12.
            String concepts = HttpGetString.requestByGet("http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=2&order=desc&top=3");
            UiHandler uiHandler = handler;
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(12, concepts);
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 定义一个拉取行业板块的线程
     */
    private static class IndustryFetcher implements Runnable {
        @Override
        public void run() {
            // The same request with type 1 feeds the industry grid through what 13.
            String industries = HttpGetString.requestByGet("http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=1&order=desc&top=3");
            UiHandler uiHandler = handler;
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(13, industries);
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 定义一个拉取涨跌和震幅的线程
     */
    private static class CodeOrderFetcher implements Runnable {
        @Override
        public void run() {
            // A single request returns all three rankings, top 5 each, and refreshCodeOrder splits
            // them into the up, down and swing lists.
            String codes = HttpGetString.requestByGet("http://stockapi.example:8080/StockApi/AppService/GetCodeOrder?order=zfb,dfb,zhenfb&top=5");
            UiHandler uiHandler = handler;
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(14, codes);
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 定义一个拉取指数的轮询器
     */
    private static class PollIndex implements Runnable {
        @Override
        public void run() {
            // Each tick starts a new thread and then posts this runnable again 6000 ms later, so
            // fetching repeats until removeCallbacksAndMessages(null) clears the queue; a slow
            // response does not delay the next tick, so fetch threads can overlap.
            new Thread(indexFetcher).start();
            handler.postDelayed(this, 6 * 1000);
        }
    }

    /**
     * 定义一个拉取概念板块的轮询器
     */
    private static class PollConcept implements Runnable {
        @Override
        public void run() {
            new Thread(conceptFetcher).start();
            // Same six-second cycle as PollIndex, here for the concept sectors.
            handler.postDelayed(this, 6 * 1000);
        }
    }

    /**
     * 定义一个拉取行业板块的轮询器
     */
    private static class PollIndustry implements Runnable {
        @Override
        public void run() {
            new Thread(industryFetcher).start();
            handler.postDelayed(this, 6 * 1000);
        }
    }

    /**
     * 定义一个拉取涨跌和震幅的轮询器
     */
    private static class PollCodeOrder implements Runnable {
        @Override
        public void run() {
            new Thread(codeOrderFetcher).start();
            // Same six-second cycle, here for the three code-order rankings at once.
            handler.postDelayed(this, 6 * 1000);
        }
    }

    /**
     * Created on the main thread in onActivityCreated, so it handles messages on the main looper
     * and the refresh methods may touch views; the WeakReference lets the fragment be collected
     * while the static handler and its queued messages outlive it.
     */
    private static class UiHandler extends Handler {
        private WeakReference<QuoteItemTwoFragment> fragmentRef;

        public UiHandler(QuoteItemTwoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuoteItemTwoFragment fragment = fragmentRef.get();
            // If the fragment has been collected, or unbind has nulled its views, any late result
            // is ignored.
            if (fragment == null || fragment.srlQuote == null)
                return;
            switch (msg.what) {
                case 11:
                    String indexs = (String) msg.obj;
                    fragment.refreshIndexes(indexs);
                    break;
                case 12:
                    String concepts = (String) msg.obj;
                    fragment.refreshConcepts(concepts);
                    break;
                case 13:
                    String industries = (String) msg.obj;
                    fragment.refreshIndustries(industries);
                    break;
                case 14:
                    String codes = (String) msg.obj;
                    fragment.refreshCodeOrder(codes);
                    break;
                // Sent only once, 500 ms after the first index grid is built, to hide the initial
                // loading spinner.
                case 21:
                    fragment.srlQuote.setRefreshing(false);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_two, null);
        // Binding right after inflating sets the @Bind fields before onActivityCreated uses
        // srlQuote.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the static handler with one that points at this instance, so from now on fetch
        // results reach only this fragment.
        handler = new UiHandler(this);
        indexFetcher = new IndexFetcher();
        conceptFetcher = new ConceptFetcher();
        industryFetcher = new IndustryFetcher();
        codeOrderFetcher = new CodeOrderFetcher();
        pollIndex = new PollIndex();
        pollConcept = new PollConcept();
        pollIndustry = new PollIndustry();
        pollCodeOrder = new PollCodeOrder();

        srlQuote.setColorSchemeResources(R.color.blue, R.color.green);
        srlQuote.setOnRefreshListener(new RefreshListener());
        // The spinner stays visible until message 21 arrives after the first index data has been
        // displayed.
        srlQuote.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the queued pollers and any pending 21 message before the handler is dropped;
        // fetch threads that are already running then see the null field and discard their
        // results.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        indexFetcher = null;
        conceptFetcher = null;
        industryFetcher = null;
        codeOrderFetcher = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing every callback stops all four pollers; onStart restarts them through loadData
        // if the page is marked visible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading starts here only for a page marked visible to the user; otherwise
        // onVisibleChanged(true) starts it later.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @OnClick({R.id.tv_q_concept, R.id.tv_q_industry, R.id.tv_q_up, R.id.tv_q_down, R.id.tv_q_swing})
    public void onClick(View view) {
        // Each header maps to a tab index: concept 0, industry 1, up 2, down 3 and swing 4. An
        // unknown id returns without opening anything.
        int startIndex = -1;
        switch (view.getId()) {
            case R.id.tv_q_concept:
                startIndex = 0;
                break;
            case R.id.tv_q_industry:
                startIndex = 1;
                break;
            case R.id.tv_q_up:
                startIndex = 2;
                break;
            case R.id.tv_q_down:
                startIndex = 3;
                break;
            case R.id.tv_q_swing:
                startIndex = 4;
                break;
            default:
                return;
        }

        startAreaList(startIndex);
    }

    private void startAreaList(int startIndex) {
        Intent intent = new Intent(getActivity(), StockAreaListActivity.class);
        // Sent under the key index; for example, tapping tv_q_down sends 3.
        intent.putExtra("index", startIndex);
        startActivity(intent);
    }

    private void refreshIndexes(String indexs) {
        // A response that parses is cached under its URL. An empty or unreadable one is replaced
        // by the cached copy, and if that is empty too, the current display is left unchanged.
        StockDefInfo info = Utils.parseJson(indexs, StockDefInfo.class);
        if (info != null)
            CacheUtil.saveCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz", indexs);
        else {
            info = Utils.parseJson(CacheUtil.readCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz"), StockDefInfo.class);
            if (info == null)
                return;
        }
        // defList is replaced on every successful parse, so StockClickListener(0) reads the rows
        // that are currently shown.
        defList = info.Table;
        if (defInitialized) {
            // The cast requires MainActivity as the host; any other host makes it throw
            // ClassCastException.
            MainActivity activity = (MainActivity) getActivity();
            // The request names three symbols, which fit one row of this three-column grid.
            GridLayoutManager manager = new GridLayoutManager(activity, 3);

            rvQDef.setHasFixedSize(true);
            rvQDef.setLayoutManager(manager);
            defAdapter = new MyRvStDefAdapter(getActivity(), defList, false);
            defAdapter.setOnRvItemClickListener(new StockClickListener(0));
            rvQDef.setAdapter(defAdapter);
            defInitialized = false;

            // Only this first-time path sends message 21; the 500 ms delay keeps the spinner
            // briefly after the grid is laid out.
            handler.sendEmptyMessageDelayed(21, 500);
        } else {
            defAdapter.updateList(defList);
        }
    }

    private void refreshConcepts(String concepts) {
        // Same parse, cache and fallback order as refreshIndexes, with the concept URL as the
        // cache key.
        StockConceptInfo info = Utils.parseJson(concepts, StockConceptInfo.class);
        if (info != null)
            CacheUtil.saveCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=2&order=desc&top=3", concepts);
        else {
            info = Utils.parseJson(CacheUtil.readCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=2&order=desc&top=3"), StockConceptInfo.class);
            if (info == null)
                return;
        }
        conceptList = info.Table;
        if (conceptInitialized) {
            MainActivity activity = (MainActivity) getActivity();
            GridLayoutManager manager = new GridLayoutManager(activity, 3);

            conceptAdapter = new MyRvStConceptAdapter(activity, conceptList);
            // Type 0 makes ConceptClickListener read conceptList.
            conceptAdapter.setOnRvItemClickListener(new ConceptClickListener(0));

            rvQConcept.setHasFixedSize(true);
            rvQConcept.setLayoutManager(manager);
            rvQConcept.setAdapter(conceptAdapter);
            conceptInitialized = false;
        } else {
            conceptAdapter.updateList(conceptList);
        }
    }

    private void refreshIndustries(String industries) {
        StockConceptInfo info = Utils.parseJson(industries, StockConceptInfo.class);
        if (info != null)
            CacheUtil.saveCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=1&order=desc&top=3", industries);
        else {
            info = Utils.parseJson(CacheUtil.readCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetBanKuanOrder?type=1&order=desc&top=3"), StockConceptInfo.class);
            if (info == null)
                return;
        }
        industryList = info.Table;
        if (industryInitialized) {
            MainActivity activity = (MainActivity) getActivity();
            GridLayoutManager manager = new GridLayoutManager(activity, 3);

            industryAdapter = new MyRvStConceptAdapter(activity, industryList);
            // Type 1 makes ConceptClickListener read industryList.
            industryAdapter.setOnRvItemClickListener(new ConceptClickListener(1));

            rvQIndustry.setHasFixedSize(true);
            rvQIndustry.setLayoutManager(manager);
            rvQIndustry.setAdapter(industryAdapter);
            industryInitialized = false;
        } else {
            industryAdapter.updateList(industryList);
        }
    }

    /**
     * The parameter holds the code-order response, whatever its name says.
     */
    private void refreshCodeOrder(String industries) {
        StockZdBean info = Utils.parseJson(industries, StockZdBean.class);
        if (info != null)
            CacheUtil.saveCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetCodeOrder?order=zfb,dfb,zhenfb&top=5", industries);
        else {
            info = Utils.parseJson(CacheUtil.readCacheInfo(getActivity(), "http://stockapi.example:8080/StockApi/AppService/GetCodeOrder?order=zfb,dfb,zhenfb&top=5"), StockZdBean.class);
            if (info == null)
                return;
        }
        // Table carries all three rankings, and each field replaces its list even when the
        // adapters are reused.
        StockZdBean.Data data = info.Table;
        upList = data.zhangfubang;
        downList = data.diefubang;
        swingList = data.zhenfubang;
        if (upDownInitialized) {
            MainActivity activity = (MainActivity) getActivity();
            // Each RecyclerView needs its own layout manager, because one instance cannot be
            // attached to two of them.
            LinearLayoutManager manager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager manager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager manager3 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            upAdapter = new MyRvStUpAdapter(activity, upList);
            // The stock click types 1, 2 and 3 match StockClickListener's up, down and swing
            // branches.
            upAdapter.setOnRvItemClickListener(new StockClickListener(1));
            rvQUp.setLayoutManager(manager1);
            rvQUp.setHasFixedSize(false);
            rvQUp.setAdapter(upAdapter);
            // With nested scrolling off, these lists do not take part in nested scrolling with a
            // scrolling parent.
            rvQUp.setNestedScrollingEnabled(false);

            downAdapter = new MyRvStUpAdapter(activity, downList);
            downAdapter.setOnRvItemClickListener(new StockClickListener(2));
            rvQDown.setLayoutManager(manager2);
            rvQDown.setHasFixedSize(false);
            rvQDown.setAdapter(downAdapter);
            rvQDown.setNestedScrollingEnabled(false);

            swingAdapter = new MyRvStUpAdapter(activity, swingList);
            swingAdapter.setOnRvItemClickListener(new StockClickListener(3));
            rvQSwing.setLayoutManager(manager3);
            rvQSwing.setHasFixedSize(false);
            rvQSwing.setAdapter(swingAdapter);
            rvQSwing.setNestedScrollingEnabled(false);

            upDownInitialized = false;
        } else {
            // Later responses only swap the three new lists into the existing adapters.
            upAdapter.updataList(upList);
            downAdapter.updataList(downList);
            swingAdapter.updataList(swingList);
        }
    }

    /**
     * 可见时开始加载数据，不可见时停止轮询
     *
     * @param isVisibleToUser 可见：true，不可见：false
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            loadData();
        } else {
            // Clearing the queue stops all pollers and drops pending results, so a hidden page
            // starts no new requests; threads already running still finish.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开启一个后台线程，在未收盘时推送数据
     */
    private void loadData() {
        // Without a connection nothing is sent or scheduled; a later onStart or visibility change
        // tries again.
        if (!Utils.isConnected(getActivity())) {
            Utils.showToast(getActivity(), "网络连接异常");
            return;
        }
        // During trading hours each poller is posted to run at once and then every six seconds;
        // outside them each source is fetched just once.
        if (Utils.isStockTime()) {
            // handler must already exist here, so this depends on onActivityCreated having run.
            handler.post(pollIndex);
            handler.post(pollConcept);
            handler.post(pollIndustry);
            handler.post(pollCodeOrder);
        } else {
            new Thread(indexFetcher).start();
            new Thread(conceptFetcher).start();
            new Thread(industryFetcher).start();
            new Thread(codeOrderFetcher).start();
        }
    }

    private class StockClickListener implements OnRvItemOneClickListener {
        private int listType;

        public StockClickListener(int listType) {
            this.listType = listType;
        }

        @Override
        public void onItemClick(int position) {
            String code, name;
            Intent intent;
            // The stored user_name value is sent to the detail screen as the userId extra.
            String userId = SPUtil.getString(getActivity(), "user_name");
            intent = new Intent(getActivity(), HqxqActivity.class);
            // listType 0 reads the index grid, 1 the up list, 2 the down list and any other value
            // the swing list; for example, StockClickListener(2) with position 4 opens the fifth
            // stock of downList.
            if (listType == 0) {
                StockDefInfo.Data stockDefItem = defList.get(position);
                code = stockDefItem.seccode;
                name = stockDefItem.secname;
            } else {
                StockItemBean bean;
                if (listType == 1)
                    bean = upList.get(position);
                else if (listType == 2)
                    bean = downList.get(position);
                else
                    bean = swingList.get(position);
                code = bean.seccode;
                name = bean.secname;
            }
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    private class ConceptClickListener implements OnRvItemOneClickListener {
        private int conceptType;

        public ConceptClickListener(int conceptType) {
            this.conceptType = conceptType;
        }

        @Override
        public void onItemClick(int position) {
            StockConceptInfo.Data data;
            // conceptType 0 reads conceptList and any other value industryList; either way, a
            // sector code and name are passed to the sector list screen.
            if (conceptType == 0) {
                data = conceptList.get(position);
            } else {
                data = industryList.get(position);
            }
            Intent intent = new Intent(getActivity(), StockBankuaiListActivity.class);
            intent.putExtra("banCode", data.seccode);
            intent.putExtra("banName", data.secname);
            startActivity(intent);
        }
    }
}
