/*
 * Shows one tab of the user's orders as a paged list, with pull-to-refresh, load-more, an
 * empty-state panel, and pay and cancel actions on each row. The tab comes from newInstance.
 * onCreate reads the tab, onCreateView binds views and sets isViewCreated, and onActivityCreated
 * runs setupViews before the first requestData so the user name, list and handler exist.
 * handleResponse builds the adapter on the first load, replaces its list on refresh or appends on
 * load-more, and switches between the list and the empty panel. MessageHandler's message 11 stops
 * the refresh spinner, and message 12 requests the next page unless allDataOver is set. Each list
 * request is tagged with the fragment tag plus tabIndex, and onDestroyView passes that same tag to
 * VolleyUtil.cancelGetRequest.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talrilia.yougudashi.adapter.OrderItemAdapter;
import com.talrilia.yougudashi.bean.OrderBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单页面的子页面，由父页面来决定显示内容
 */

public class OrderItemFragment extends BaseFragment {

    @Bind(R.id.rv_oi)
    RecyclerView rvOi;
    @Bind(R.id.srl_oi)
    SwipeRefreshLayout srlOi;
    @Bind(R.id.tv_core_look)
    TextView tvCoreLook;
    @Bind(R.id.ll_core_empty)
    LinearLayout llCoreEmpty;
    @Bind(R.id.fl_oi)
    FrameLayout flOi;

    /**
     * Tab 0 becomes IsPay=0 and tab 1 becomes IsPay=1 in the list URL; any other tab sends -1.
     */
    private int tabIndex;//父页面转入编号，区分不同的订单页面
    private String nextPageUrl;//下个页面连接地址
    /**
     * True when the last response had no next-page URL. It blocks scroll-triggered loading and
     * makes message 12 show a toast instead of requesting.
     */
    private boolean allDataOver;//是否下拉加载完了所有数据
    /**
     * Lets handleResponse drop responses that arrive after onDestroyView, when the bound views
     * have been unbound.
     */
    private boolean isViewCreated;//标志Fragment视图是否已创建
    private boolean isLoadingMore;//是否正在加载下一页
    private String userName;//用户名
    private int userRole;//用户角色

    private OrderItemAdapter adapter;// 数据适配器
    private List<OrderBean.Data> dataList = new ArrayList<>();//订单数据
    private MessageHandler handler;//消息处理

    /**
     * The tab is kept in the arguments bundle under "fmIndex", and onCreate reads it back from
     * there.
     */
    public static OrderItemFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("fmIndex", tabIndex);

        OrderItemFragment fragment = new OrderItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // The first load must follow setupViews, because the request URL needs userName and the
        // response path needs the handler.
        requestData(false, false);
    }

    private void setupViews() {
        // The stored user name becomes the UserID value in the list URL and the uid value in the
        // pay URL.
        userName = SPUtil.getString(getActivity(), "user_name");
        userRole = SPUtil.getInt(getActivity(), "user_role");

        srlOi.setColorSchemeResources(R.color.blue, R.color.green);
        srlOi.setOnRefreshListener(new RefreshListener());
        srlOi.setRefreshing(true);

        DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        rvOi.setLayoutManager(manager);
        rvOi.addItemDecoration(divider);
        rvOi.setHasFixedSize(true);

        handler = new MessageHandler(this);
    }

    private void handleResponse(String response, boolean isRefresh, boolean isLoadMore) {
        if(!isViewCreated){
            return;
        }
        OrderBean info = new Gson().fromJson(response, OrderBean.class);

        nextPageUrl = info.url;
        allDataOver = TextUtils.isEmpty(nextPageUrl);
        // A refresh before any adapter exists falls to the first-load branch. An empty refresh
        // shows the empty panel but still hands the empty list to the adapter.
        if (isRefresh && adapter != null) {
            dataList = info.data;
            if (dataList.size() > 0) {
                showList();
            } else {
                showEmpty();
            }
            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(dataList);
        } else {
            // Appending skips the empty check and message 11, and returns early.
            if (isLoadMore) {
                List<OrderBean.Data> moreData = info.data;

                adapter.isGetAllDataOver(allDataOver);
                adapter.addFooterList(moreData);
                adapter.stopFooterAnim();
                return;
            } else {
                dataList = info.data;
                // Example: zero orders makes llCoreEmpty visible and hides rvOi; one or more does
                // the reverse.
                if (dataList.size()<1) {
                    showEmpty();
                } else {
                    showList();
                }
                adapter = new OrderItemAdapter(getActivity(), dataList);
                adapter.setOnRvItemClickListener(new ItemListener());
                adapter.isGetAllDataOver(allDataOver);
                rvOi.setAdapter(adapter);
                rvOi.addOnScrollListener(new ScrollListener());
            }
        }

        // Message 11 stops the refresh spinner once the data is applied.
        handler.sendEmptyMessage(11);
    }

    private void requestData(final boolean isRefresh, final boolean isLoadMore) {
        String url;

        // Same guard as the list screen: a pending load-more rejects new ones, and adapter must
        // already exist because only adapter-era listeners trigger this path.
        if (isLoadMore) {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            // Worked case: tabIndex 1 gives IsPay=1 and tabIndex 2 gives IsPay=-1. The URL always
            // asks for page 1.
            int param = -1;
            if (tabIndex == 0) {
                param = 0;
            } else if (tabIndex == 1) {
                param = 1;
            }
            url = "http://api.stockapp.example:8080/cctv/CommDotCircle/GetMyPayOrder" +
                    "?UserID=" + userName + "&IsPay=" + param + "&pagenum=1";
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isLoadMore) {
                    isLoadingMore = false;
                }
                handleResponse(response.toString(), isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoadMore) {
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                }
                Log.i("mylog", " : " + error.toString());
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                // The error path also posts 11 so the spinner stops. After a failed load-more,
                // nextPageUrl is kept, so a later attempt retries that page.
                handler.sendEmptyMessage(11);
            }
        });
        // The tag makes the requests cancellable for this fragment's tab when its view is
        // destroyed.
        request.setTag(getTag() + tabIndex);
        queue.add(request);
    }

    private void showEmpty(){
        llCoreEmpty.setVisibility(View.VISIBLE);
        rvOi.setVisibility(View.GONE);
    }

    /**
     * 支付订单
     * @param position 记录item所在的位置
     */
    private void payOrder(int position) {
        // Paying needs the "user_has_phone" flag, which defaults to false. Without it, a
        // bind-phone dialog is shown and nothing else happens.
        if(!SPUtil.getBoolean(getActivity(),"user_has_phone",false)){
            Utils.showBindPhoneDialog(getActivity());
            return;
        }

        OrderBean.Data data = dataList.get(position);
        String payType;
        String productID;
        int dataTID = data.TID;
        // Product mapping: TID 0 splits on PurID, so PurID 1 gives "1" and any other value gives
        // "2". TIDs 300 and 500 pass through as they are, and every other TID becomes "100". For
        // example, TID 0 with PurID 3 gives "2".
        if (dataTID == 0) {
            int mouthly = data.PurID;
            if (mouthly == 1) {
                productID = "1";
            } else {
                productID = "2";
            }
        } else if (dataTID == 300) {
            productID = "300";
        } else if (dataTID == 500) {
            productID = "500";
        } else {
            productID = "100";
        }

        // A null or empty PayType falls back to ALIPAY.
        if (!TextUtils.isEmpty(data.PayType)) {
            payType = data.PayType;
        } else {
            payType = "ALIPAY";
        }

        // The pay page URL carries the user, price, pay type, month count, product ID and order
        // code, with attach left empty. It opens in WebViewActivity with the title passed in
        // "target".
        String path = "http://pay.stockapp.example/cctv/apppay/IndexWap"
                + "?uid=" + userName + "&price="  + data.Price + "&paytype="+ payType +
                "&num="+ data.Monthly + "&proid=" + productID + "&is_web_access=N&attach=&orderid=" + data.OrderCode;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("target", "订单支付");
        intent.putExtra("path", path);
        startActivity(intent);
    }

    private void showList(){
        llCoreEmpty.setVisibility(View.GONE);
        rvOi.setVisibility(View.VISIBLE);
    }

    /**
     * 取消订单
     *
     * @param position ，需要取消的订单的位置
     */
    private void cancelOrder(final int position) {
        Utils.showTopToast(getActivity(),"正在取消...");
        // The position indexes dataList as set by the last first-load or refresh.
        String cancelUrl = "http://api.stockapp.example:8080/cctv/CommDotCircle/DelOrder?OrderID=" + dataList.get(position).OrderID;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(new StringRequest(cancelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a response body of exactly "1" counts as success, and only then is the row
                // removed from the adapter at that position.
                if (response.equals("1")) {
                    Utils.showToast(getActivity(), "取消成功");
                    adapter.removeAnyItem(position);
                } else {
                    Utils.showToast(getActivity(), "取消失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(getActivity(), "网络连接异常");
            }
        }));
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }

    /**
     * The footer loads more, the inner view cancels that order, and a row tap pays for it.
     */
    private class ItemListener implements OnRvItemThreeListener{
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerViewClick(int position) {
            cancelOrder(position);
        }

        @Override
        public void onItemClick(View view, int position) {
            payOrder(position);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //静止闲置状态时加载下一页数据
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !allDataOver &&
                    adapter != null) {
                // Same end-of-list rule as the list screen: the last adapter position must be
                // fully visible while scrolling is idle and pages remain.
                LinearLayoutManager manager = (LinearLayoutManager) rvOi.getLayoutManager();
                if (manager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab is read before any view exists, so setupViews and requestData can use it.
        tabIndex = getArguments().getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_item, null);
        ButterKnife.bind(this, view);
        // Marks the view as present so handleResponse will apply data to it.
        isViewCreated=true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated=false;
        // Cancelled Volley requests deliver no callback, so the pending flag is reset here, or a
        // recreated view could never load more.
        isLoadingMore = false;
        VolleyUtil.cancelGetRequest(getTag()+tabIndex);
        // Nulls the bound fields through the generated ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Created in setupViews, so it runs on the main looper. It keeps the fragment captured at
     * construction in a field.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<OrderItemFragment> fragmentRef;
        private OrderItemFragment fragment;

        public MessageHandler(OrderItemFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragment == null) {
                return;
            }

            switch (msg.what){
                case 11:// 数据处理完毕，停止刷新
                    fragment.srlOi.setRefreshing(false);
                    break;
                case 12:// 点击或上拉加载更多
                    // Message 12 shows "no more data" when the last response had no next-page URL;
                    // otherwise it starts a load-more.
                    if(fragment.allDataOver){
                        Utils.showToast(fragment.getActivity(),"没有更多数据了");
                    } else {
                        fragment.requestData(false, true);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.tv_core_look)
    public void onViewClicked() {
        // The empty-state button opens AccessCoreShopActivity with "where" set to 1.
        Intent intent = new Intent(getActivity(), AccessCoreShopActivity.class);
        intent.putExtra("where",1);
        startActivity(intent);
    }

}
