/*
 * Confirmation dialog for spending U币 to listen in (target 0) or to ask a question (any other
 * target). It shows the cost and the balance and lets the user pay, recharge or cancel. onCreate
 * reads the target and cost, and onCreateView binds the four text views. onActivityCreated draws
 * the text from the cached balance at once, then requests the live balance, and processData
 * redraws it when the reply arrives. Tapping confirm either spends through toUseUb, which closes
 * the dialog once the server answers, or opens the recharge page when the balance is short. The
 * caller must register a listener through setUseUbListener before the user taps, because both
 * buttons call it.
 */
package com.talrilia.yougudashi.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

/**
 * 使用U币确认弹窗
 */
public class UbExpendDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_ub_yes, tv_ub_no, tv_ub_tip1, tv_ub_tip2;
    private OnDialogClickListener ubUseListener;
    /**
     * 0 selects the listen-in flow, which charges through the server here; other values skip that
     * charge and only notify the listener.
     */
    private int targetStyle;
    private int ubExpend;
    /**
     * Balance used by onClick to choose between paying and recharging. It holds the cached value
     * first, then the server value once that arrives.
     */
    private int ubCount;
    /**
     * Set in getUbCount, which onActivityCreated calls before it wires the buttons, so the click
     * paths see it already set.
     */
    private String userId;

    /**
     * The second parameter is the cost of the action and is stored under "ubExpend"; it is not a
     * balance.
     */
    public static UbExpendDialogFragment newInstance(int target, int ubCount) {
        Bundle args = new Bundle();
        args.putInt("target", target);
        args.putInt("ubExpend", ubCount);

        UbExpendDialogFragment dfrag = new UbExpendDialogFragment();
        dfrag.setArguments(args);
        return dfrag;
    }

    /**
     * 收费前获取U币余额
     */
    private void getUbCount() {
        userId = SPUtil.getString(getActivity(), "user_name");
        String url = "http://service.example/app/appservice/Getuccount?uid=" + userId;

        // Volley delivers these callbacks on the main thread, so they can update views directly.
        // The body is trimmed and then parsed as a plain integer.
        StringRequest ubCountReq = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.trim();
                processData(response);
            }
        }, new Response.ErrorListener() {
            // A failed lookup leaves the cached balance on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(getActivity()).add(ubCountReq);
    }


    /**
     * Draws the same text as onActivityCreated, but from the live balance. It also relabels the
     * confirm button as the recharge action when the balance falls short.
     */
    private void processData(String response) {
        ubCount = Integer.parseInt(response);
        String message;
        // tag is the number of digits in the cost and len the length of the balance text; they set
        // the widths of the coloured spans.
        int tag = String.valueOf(ubExpend).length();
        int len = response.length();
        if (targetStyle == 0) {
            message = "本次偷听需要消耗 " + ubExpend + " U币";
        } else {
            message = "本次提问需要消耗 " + ubExpend + " U币";
        }

        SpannableStringBuilder builder;
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
        ForegroundColorSpan tipSpan = new ForegroundColorSpan(0xFF717171);
        builder = new SpannableStringBuilder(message);
        // The prefix before the number is eight characters plus a space, so the cost starts at
        // index 9. For a cost of 20, tag is 2 and characters 9 to 10 turn red.
        builder.setSpan(span, 9, 9 + tag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_ub_tip1.setText(builder);

        if (ubCount >= ubExpend) {
            builder = new SpannableStringBuilder("当前可用余额：" + ubCount + " U币");
            // The label before the number is 7 characters and is grey. Then come the red balance
            // digits, then a grey 3-character " U币". A balance of 150 gives red for 7 to 10 and
            // grey for 10 to 13.
            builder.setSpan(tipSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span, 7, 7 + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(tipSpan, 7 + len, 7 + len + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_ub_tip2.setText(builder);
        } else {
            // Short balance: plain grey warning text, and the confirm button becomes the recharge
            // action.
            tv_ub_tip2.setTextColor(0xFF717171);
            tv_ub_tip2.setText("您的U币余额不足，请充值！");
            tv_ub_yes.setText("充值");
        }
    }

    /**
     * 使用U币
     */
    private void toUseUb() {
        // Listen-in path: the server deducts num coins. A non-negative reply means success and a
        // negative one means the balance was short; either reply closes the dialog.
        if (targetStyle == 0) {
            String url = "http://service.example/app/appservice/Uclisten?uid=" + userId +
                    "&num=" + ubExpend + "&desc=";
            StringRequest expendUbReq = new StringRequest(
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    int type = Integer.parseInt(response.trim());
                    if (type >= 0) {
                        ubUseListener.onClickYes();
                    } else {
                        Utils.showTopToast(getActivity(), "您的U币余额不足！");
                    }
                    dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network failure the confirm button is enabled again so the user can
                    // retry; the check skips UI work once the dialog is no longer visible.
                    if (isVisible()) {
                        tv_ub_yes.setClickable(true);
                        tv_ub_yes.setSelected(false);
                        Utils.showTopToast(getActivity(), "网络连接异常");
                    }
                }
            });
            VolleyUtil.getQueue(getActivity()).add(expendUbReq);
        } else {
            // Other targets report success at once and close with no server call here.
            ubUseListener.onClickYes();
            dismiss();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any cached value that is not all digits, including an empty one, is treated as 0, so
        // text such as letters shows as a zero balance.
        String response = SPUtil.getString(getActivity(), "ub_count");
        if (!response.matches("\\d+")) response = "0";
        ubCount = Integer.parseInt(response);

        String message;
        int tag = String.valueOf(ubExpend).length();
        int len = response.length();
        if (targetStyle == 0) {
            message = "本次偷听需要消耗 " + ubExpend + " U币";
        } else {
            message = "本次提问需要消耗 " + ubExpend + " U币";
        }

        SpannableStringBuilder builder;
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
        ForegroundColorSpan tipSpan = new ForegroundColorSpan(0xFF717171);
        builder = new SpannableStringBuilder(message);
        builder.setSpan(span, 9, 9 + tag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_ub_tip1.setText(builder);

        if (ubCount >= ubExpend) {
            builder = new SpannableStringBuilder("当前可用余额：" + ubCount + " U币");
            builder.setSpan(tipSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span, 7, 7 + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(tipSpan, 7 + len, 7 + len + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_ub_tip2.setText(builder);
        } else {
            // Unlike processData, this path keeps the confirm button's label.
            tv_ub_tip2.setTextColor(0xFF717171);
            tv_ub_tip2.setText("您的U币余额不足，请充值！");
        }
        // Requests the live balance; its reply redraws both lines through processData.
        getUbCount();

        // The back key and outside taps are ignored, so the dialog ends only through one of its
        // buttons.
        setCancelable(false);
        tv_ub_yes.setOnClickListener(this);
        tv_ub_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ub_yes:
                // Disabled and marked selected to block repeat taps while a request is still
                // outstanding.
                tv_ub_yes.setClickable(false);
                tv_ub_yes.setSelected(true);
                // Compares against whichever balance arrived last, cached or live.
                if (ubCount >= ubExpend) {
                    // 关闭由请求结果决定
                    toUseUb();
                    // Returns without dismissing; toUseUb closes the dialog when its request
                    // finishes.
                    return;
                } else {
                    // Short balance: report "no" to the caller, then open the recharge page in
                    // WebViewActivity; the dialog is dismissed afterwards.
                    ubUseListener.onClickNo();
                    String url = "http://service.example/app/AppPage/recharge?uid=" + userId;
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("target", "充值");
                    intent.putExtra("path", url);
                    intent.putExtra("isMoneyHistory", true);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.tv_ub_no:
                ubUseListener.onClickNo();
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        targetStyle = bundle.getInt("target");
        ubExpend = bundle.getInt("ubExpend");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_ub_expend, null);
        tv_ub_yes = (TextView) view.findViewById(R.id.tv_ub_yes);
        tv_ub_no = (TextView) view.findViewById(R.id.tv_ub_no);
        tv_ub_tip1 = (TextView) view.findViewById(R.id.tv_ub_tip1);
        tv_ub_tip2 = (TextView) view.findViewById(R.id.tv_ub_tip2);
        return view;
    }

    /**
     * Must be called before the dialog is shown, since both buttons call this listener.
     */
    public void setUseUbListener(OnDialogClickListener ubUseListener) {
        this.ubUseListener = ubUseListener;
    }
}
