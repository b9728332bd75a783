/*
 * Shows a bottom-anchored dialog where the user picks a gift from paged grids, sets a count and
 * spends U币 on it in a live room. onCreate reads the room id from the arguments, so instances must
 * come from newInstance. onActivityCreated reads the user id and fires two requests, one for the
 * gift list and one for the balance, then registers the click and text listeners. The gift-list
 * answer flows through processdata into initData, which builds pages of four-item grids and a row
 * of indicator dots. The selection state mCurrent, curPage and curPagePre is shared by the grid
 * click listener, the page listener and the send flow, and sending goes through a confirmation
 * dialog and then a POST in toUseUp.
 */
package com.talrilia.yougudashi.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.adapter.MyGvGiftAdapter;
import com.talrilia.yougudashi.bean.GiftListBeen;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播赠送礼物dialog
 *
 * 使用newInstance(String cid)模式创建，cid必传。
 *
 */

public class GiftDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so they are usable from onActivityCreated on.
     */
    @Bind(R.id.vp_gift_gv)
    MyViewPager viewPager;

    @Bind(R.id.ll_gift_point)
    LinearLayout llGiftPoint;

    @Bind(R.id.tv_dia_money_count)
    TextView tvDiaMoneyCount;

    @Bind(R.id.iv_dia_money_buy)
    ImageView ivDiaMoneyBuy;

    @Bind(R.id.iv_dia_jian_count)
    ImageView ivDiaJianCount;

    @Bind(R.id.et_dia_gift_count)
    EditText etDiaGiftCount;

    @Bind(R.id.iv_dia_jia_count)
    ImageView ivDiaJiaCount;

    @Bind(R.id.tv_dia_send)
    TextView tvDiaSend;

    @Bind(R.id.iv_gift_left)
    ImageView ivGiftLeft;

    @Bind(R.id.iv_gift_right)
    ImageView ivGiftRight;


    /**
     * Read from preferences under "user_name"; sent in the balance query, the recharge page and
     * the gift POST.
     */
    private String userid;//用户id
    private String mCid;//直播id
    /**
     * Stays empty until the gift-list request answers; the send button does nothing while it is
     * empty.
     */
    private List<GiftListBeen.Data> mGiftList = new ArrayList<>();//礼物列表集合
    /**
     * Index into the whole mGiftList, not into a page: the second item on page 1 gives 1 + 1*4 =
     * 5.
     */
    private int mCurrent = 0;//当前选中礼物的位置
    /**
     * Used both as items per page and as grid columns, so each page is a single row.
     */
    private int mPageSize = 4;//每页展示的个数
    private List<View> viewPagerList;//礼物分页集合
    /**
     * Set by the page listener and read by the grid click listener and the left/right buttons.
     */
    private int curPage = 0;//当前页面
    /**
     * Page whose grid currently shows the highlighted gift, so that highlight can be cleared when
     * a gift on another page is picked.
     */
    private int curPagePre = 0;//保存变化前页面


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_gift, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the requests, because the balance URL and later the POST both use
        // userid.
        userid = SPUtil.getString(getActivity(), "user_name");
        // Both requests are queued at once; their responses can arrive in either order.
        getGvData();
        getUbCount();
        onListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; without it getArguments() returns null
        // and this line throws.
        mCid = getArguments().getString("cid");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag that every request in this class sets before it is queued.
        VolleyUtil.cancelGetRequest("GiftDialogFragment");
    }



    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then: the dialog sits at the
        // bottom, fills the width, has no dimming behind it and has a transparent window
        // background.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogAnimBottom);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dia_jia_count:
                // Type 0 adds one and any other value subtracts one; see toCount.
                toCount(0);
                break;
            case R.id.iv_dia_jian_count:
                toCount(1);
                break;
            case R.id.iv_gift_left:
                // Moves one page; the page listener then updates curPage and the dots.
                viewPager.setCurrentItem(curPage - 1);
                break;
            case R.id.iv_gift_right:
                viewPager.setCurrentItem(curPage + 1);
                break;
            case R.id.tv_dia_send:
                if (mGiftList.size() <= 0)
                    return;
                // The balance comes from the displayed text, which holds the last value the server
                // returned.
                final String moneycount = tvDiaMoneyCount.getText().toString().trim();
                final String count = etDiaGiftCount.getText().toString().trim();
                if (TextUtils.isEmpty(count))
                    return;
                // Rejects a count of zero; the text watcher keeps the entry to at most three
                // characters.
                if (Integer.parseInt(count) <= 0)
                    return;
                final CustomComDialog
                        dialog = new CustomComDialog(getActivity(), R.layout.dialog_gift_sure);
                final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                final TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dg_cancel);
                TextView tvSure = (TextView) dialog.findViewById(R.id.tv_dg_sure);
                // Price per gift. If IntegralNum contains "-", its first character is dropped,
                // e.g. "-10" becomes 10. A count of 5 then gives sum = 50.
                GiftListBeen.Data data = mGiftList.get(mCurrent);
                String inum = data.IntegralNum;
                int num = 0;
                if (inum.contains("-"))
                    inum= (String) inum.subSequence(1,inum.length());
                 num = Integer.parseInt(inum);
                tvTitle.setText("确定送出" + data.GiftName + "x" + count + "？");
                // Computed once when the dialog opens and captured by the confirm listener below.
                final String sum = String.valueOf(num * Integer.parseInt(count));
                tvContent.setText("需要消耗" + sum + "U币");

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int total = Integer.parseInt(sum);
                        // Compared with the displayed balance. Only when the balance covers the
                        // cost is the request sent; the confirmation dialog stays open until the
                        // server reports success.
                        if (Integer.parseInt(moneycount) >= total) {
                            toUseUp(count, dialog);
                        } else {
                            Toast.makeText(getActivity(), "U数量不足,请前去充值。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();

                break;
            case R.id.iv_dia_money_buy:
                // Opens the recharge page in WebViewActivity with the user id in the query, then
                // closes the gift dialog.
                String path = "http://app.service.example/app/AppPage/recharge?uid=" + userid;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("target", "充值");
                intent.putExtra("path", path);
                intent.putExtra("isMoneyHistory", true);
                startActivity(intent);
                dismiss();
                break;

        }


    }

    /**
     * 监听
     */
    private void onListener() {
        ivGiftLeft.setOnClickListener(this);
        ivGiftRight.setOnClickListener(this);

        ivDiaJiaCount.setOnClickListener(this);
        ivDiaJianCount.setOnClickListener(this);

        tvDiaSend.setOnClickListener(this);
        ivDiaMoneyBuy.setOnClickListener(this);

        etDiaGiftCount.addTextChangedListener(new MyEditChangedListener());
        // Puts the cursor after the first character. The field must hold at least one character
        // here, or setSelection throws.
        etDiaGiftCount.setSelection(1);

    }

    /**
     * EditText输入内容监听
     */
    private class MyEditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Truncates to three characters, e.g. "1000" becomes "100". The delete calls this
            // method again, and that second pass sees length 3 and does nothing.
            int length = s.length();
            if (length > 3) {
                s.delete(3, length);
                Utils.showTopToast(getActivity(), "最多只能输入3位数！");
            }

        }


    }

    /**
     * 加减数量
     *
     * @param type 0为加，其他为减
     */
    private void toCount(int type) {

        // Keeps the count within 1..999: "999" plus one and "1" minus one both leave the text
        // unchanged, and an empty field is ignored.
        String strCount = etDiaGiftCount.getText().toString().trim();

        if (TextUtils.isEmpty(strCount))
            return;
        int count = 0;
        if (type == 0) {
            if (Integer.parseInt(strCount) >= 999)
                return;
            count = Integer.parseInt(strCount) + 1;
        } else {
            if (Integer.parseInt(strCount) <= 1) {
                return;
            } else
                count = Integer.parseInt(strCount) - 1;

        }
        // Setting the text triggers the text watcher, but the result never exceeds three digits.
        etDiaGiftCount.setText(String.valueOf(count));

    }


    /**
     * 使用U币
     */
    private void toUseUp(final String count, final Dialog dialog) {

        // Reads the selection at the moment the confirm button is pressed.
        final GiftListBeen.Data data = mGiftList.get(mCurrent);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.service.example/app/appservice/UcGifts", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server answers "-1", "-2" or "-3" for failures, each shown as a message. Any
                // other body is taken as the new balance, shown in place of the old one, and only
                // then is the confirmation dialog closed.
                if (response.equals("-1")) {
                    Utils.showTopToast(getActivity(), "缺少必须字段！");
                } else if (response.equals("-2")) {
                    Utils.showTopToast(getActivity(), "未找到当前操作用户！");
                } else if (response.equals("-3")) {
                    Utils.showTopToast(getActivity(), "当前U币不足！");
                } else {
                    tvDiaMoneyCount.setText(response);
                    dialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the confirmation dialog stays open, so the user can press
                // confirm again.
                Utils.showTopToast(getActivity(), "网络繁忙，请稍候再试试。");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form body of the POST. uid is passed through Md5Utils.getBase64, num is the
                // gift's IntegralNum as stored after processdata, and desc is sent empty.
                Map<String, String> map = new HashMap<String, String>();
                map.put("cid", mCid);
                map.put("uid", Md5Utils.getBase64(userid));
                map.put("gid", String.valueOf(data.GiftID));
                map.put("num", data.IntegralNum);
                map.put("count", count);
                map.put("desc", "");
                return map;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        // The tag lets onDestroyView cancel this request together with the others.
        stringRequest.setTag("GiftDialogFragment");
        queue.add(stringRequest);

    }

    /**
     * 获取U币数量
     */
    private void getUbCount() {
        // A GET request. An empty body leaves the current text, and errors are ignored, so the
        // balance keeps whatever the view held before.
        String path = "http://app.service.example/app/appservice/Getuccount?uid=" + userid;
        StringRequest stringRequest = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!TextUtils.isEmpty(response))
                    tvDiaMoneyCount.setText(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        stringRequest.setTag("GiftDialogFragment");
        queue.add(stringRequest);

    }


    /**
     * 创建dialog
     *
     * @param id 直播中id
     */
    public static GiftDialogFragment newInstance(String id) {
        GiftDialogFragment dialogFragment = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", id);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    /**
     * 获取后台网络请求数据
     */
    public void getGvData() {
        // With a null request body Volley's JsonObjectRequest sends a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://livechat.example/hot/AppLiveChat/GiftList",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSON object is turned back into a string so that Gson can map it onto
                // GiftListBeen.
                processdata(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        jsonObjectRequest.setTag("GiftDialogFragment");
        queue.add(jsonObjectRequest);
    }

    /**
     * 解析json ，Gridview赋值
     */
    private void processdata(String response) {
        // Copies each entry into a fresh list and applies the same sign stripping as the send
        // flow, so prices are stored as plain numbers.
        GiftListBeen listBeen = new Gson().fromJson(response, GiftListBeen.class);
        List<GiftListBeen.Data> temp = new ArrayList<>();
        for (int i = 0; i < listBeen.data.size(); i++) {
            GiftListBeen.Data data = listBeen.data.get(i);
            String inum = data.IntegralNum;
            if (inum.contains("-")) {
                inum = (String) inum.subSequence(1, inum.length());
                data.IntegralNum=inum;
            }
            temp.add(data);
        }
        // Replaced in one step after the copy, so the list is never seen half-filled.
        mGiftList = temp;

        initData();
    }


    /**
     * 给view设置数据
     */
    private void initData() {

        // Rounds up: 10 gifts make 3 pages of 4, 8 make 2, and 0 make no pages and no dots.
        int size = mGiftList.size();
        int num = 0;
        if (size % mPageSize == 0) {
            num = size / mPageSize;
        } else {
            num = size / mPageSize + 1;
        }
        viewPagerList = new ArrayList<>();
        MyGridItemClickListener listener = new MyGridItemClickListener();

        for (int i = 0; i < num; i++) {
            GridView gridView = (GridView) View.inflate(getActivity(), R.layout.dialog_gift_grid_item, null);
            // Each page's adapter gets the whole list together with its page index i and
            // mPageSize.
            MyGvGiftAdapter adapter = new MyGvGiftAdapter(mGiftList, getActivity(), i, mPageSize);
            gridView.setNumColumns(mPageSize);
            gridView.setAdapter(adapter);
            // A single listener serves every page and uses curPage to turn a grid position into a
            // list index.
            gridView.setOnItemClickListener(listener);
            viewPagerList.add(gridView);
        }
        //当前显示view的小点
        for (int i = 0; i < num; i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.icon_gv_dot_n);
            // One 15×15 px dot per page, each with a 20 px gap on its right.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(15, 15);
            linearParams.rightMargin = 20;
            llGiftPoint.addView(view, linearParams);
        }
        if (llGiftPoint.getChildCount() > 0) {
            // Highlights the first dot, matching the pager's start on page 0.
            llGiftPoint.getChildAt(0).setBackgroundResource(R.drawable.icon_gv_dot_p);
        }
        viewPager.setFocusable(false);

        MyBaseVpAdapter adapter = new MyBaseVpAdapter(viewPagerList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());

    }


    /**
     * Gridview(礼物展示)Item的点击事件，设置Item选中效果
     */
    private class MyGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            // Turns a grid position into a list index, e.g. position 1 on page 2 gives 1 + 2*4 =
            // 9. Tapping the already selected gift does nothing.
            int potn = position + curPage * mPageSize;
            if (potn != mCurrent) {
                mCurrent = potn;
                ((MyGvGiftAdapter) ((GridView) viewPagerList.get(curPage)).getAdapter()).setSelection(potn);
                // If the old highlight was on another page, that page's grid is told -1 to clear
                // it, and its page becomes curPagePre.
                if (!(curPage == curPagePre)) {
                    ((MyGvGiftAdapter) ((GridView) viewPagerList.get(curPagePre)).getAdapter()).setSelection(-1);
                    curPagePre = curPage;

                }
            }

        }
    }

    /**
     * 礼物ViewPager滑动监听，设置view位置的圆点背景
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            int childCount = llGiftPoint.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Only the dot at the selected position gets the pressed drawable; all others get
                // the normal one.
                llGiftPoint.getChildAt(i).setBackgroundResource(position == i ? R.drawable.icon_gv_dot_p : R.drawable.icon_gv_dot_n);
            }
            curPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
