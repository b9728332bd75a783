/*
 * Shows one paid plan passed in through the launching Intent and lets a logged-in user buy it.
 * onCreate fills the bound views and picks which button row to show from the plan's IsForever,
 * IsPer, IsSale and IsRun flags, then loadBuyers fetches recent buyers whose names a TextSwitcher
 * rotates. One SwitchHandler on the main thread runs both a one-second pre-sale countdown and the
 * buyer rotation, and isAlive together with onStart, onStop and onDestroy starts and stops those
 * posted tasks. The buy views go through startPayment to a web payment page, and on return
 * checkPurchaseStatus asks the server whether the purchase succeeded.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.UserBuyIdeaInfo;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@Deprecated
public class IdeaIntroActivity extends AppCompatActivity {

    @Bind(R.id.iv_ii_back)
    ImageView ivIiBack;
    @Bind(R.id.iv_ii_flag)
    ImageView ivIiFlag;
    @Bind(R.id.tv_ii_title)
    TextView tvIiTitle;
    @Bind(R.id.tv_ii_product)
    TextView tvIiProduct;
    @Bind(R.id.tv_ii_price)
    TextView tvIiPrice;
    @Bind(R.id.iv_ii_portrait)
    ImageView ivIiPortrait;
    @Bind(R.id.tv_ii_name)
    TextView tvIiName;
    @Bind(R.id.tv_ii_return)
    TextView tvIiReturn;
    @Bind(R.id.ts_ii)
    TextSwitcher tsIi;
    @Bind(R.id.tv_ii_feature)
    TextView tvIiFeature;
    @Bind(R.id.tv_ii_people)
    TextView tvIiPeople;
    @Bind(R.id.tv_ii_risk)
    TextView tvIiRisk;
    @Bind(R.id.scroll_ii)
    NestedScrollView scrollIi;
    @Bind(R.id.tv_ii_go)
    TextView tvIiGo;
    @Bind(R.id.tv_ii_over_date)
    TextView tvIiOverDate;
    @Bind(R.id.ll_ii_over_date)
    LinearLayout llIiOverDate;
    @Bind(R.id.ll_Package)
    LinearLayout llPackage;
    @Bind(R.id.tv_ii_count_down_time)
    TextView tvIiCountDownTime;
    @Bind(R.id.tv_ii_down_time_buy)
    TextView tvIiDownTimeBuy;
    @Bind(R.id.ll_ii_down_time)
    LinearLayout llIiDownTime;

    /**
     * Read from the "data" Intent extra in onCreate; nearly every method dereferences it, so none
     * of them may run before onCreate.
     */
    private LiveIdeaInfo.Data ideaData;
    /**
     * isLoggedIn and userName are read from SPUtil only in onCreate, so a login made elsewhere is
     * not seen until the activity is created again.
     */
    private boolean isLoggedIn;
    private String userName;
    /**
     * Stays null until a non-empty buyer list is parsed; onStart treats null as "rotation never
     * started".
     */
    private String[] buyerNames;
    /**
     * Advanced by BuyerRotator and read by SwitchHandler; both run on the main thread's queue, so
     * no locking is needed.
     */
    private int buyerIndex = 0;
    /**
     * True between onCreate and onDestroy; network callbacks and handler messages check it before
     * touching views.
     */
    private boolean isAlive = false;
    /**
     * Set once the server confirms the purchase, after which startPayment returns before opening
     * the payment page again.
     */
    private boolean isPurchased = false;
    private SwitchHandler switchHandler;
    private BuyerRotator rotateTask;

    /**
     * 加载"最近购买该秘诀文字"数据
     */
    private void loadBuyers() {
        // UserID is fixed to -1 in the query, so the buyer list depends only on TipID.
        String url = "http://api.example:8080/cctv/AppInterface/GetBuyHotTip?TipID=" + ideaData.TipID + "&UserID=" + -1;
        JsonObjectRequest loadRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseBuyers(response.toString());
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored; the switcher then stays empty and no rotation is scheduled.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Matches the string onDestroy passes to VolleyUtil.cancelGetRequest, so the two must be
        // changed together.
        String cancelTag = "IdeaIntroActivity";
        loadRequest.setTag(cancelTag);
        VolleyUtil.getQueue(this).add(loadRequest);
    }

    /**
     * 解析"秘诀购买者名单"数据
     *
     * @param json
     */
    private void parseBuyers(String json) {
        Gson gson = new Gson();
        UserBuyIdeaInfo buyInfo = gson.fromJson(json, UserBuyIdeaInfo.class);
        List<UserBuyIdeaInfo.Data> datas = buyInfo.data;
        // An empty list leaves buyerNames null, so the switcher is never set up and no rotation
        // starts.
        int size = datas.size();
        if (size > 0) {
            buyerNames = new String[size];
            // Each display name is TrueName, or UserID when TrueName is null or empty.
            for (int i = 0; i < size; i++) {
                UserBuyIdeaInfo.Data data = datas.get(i);
                // 取得用户名
                String name = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
                buyerNames[i] = name;
            }
            // Names are kept even if the activity has died meanwhile, but no views are touched
            // then.
            if (!isAlive) {
                return;
            }
            // 设置文字切换的相关动画
            Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            Animation anim_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top);
            // The factory has to be set before setText, because TextSwitcher builds its two child
            // views from it.
            tsIi.setFactory(new SwitcherViewFactory());
            tsIi.setInAnimation(anim_in);
            tsIi.setOutAnimation(anim_out);
            tsIi.setText(buyerNames[buyerIndex]);
            // 开始循环滚动购买者数据
            rotateTask = new BuyerRotator();
            // The first switch comes after six seconds; from then on BuyerRotator reposts itself
            // every three seconds.
            switchHandler.postDelayed(rotateTask, 6000L);
        }
    }

    /**
     * Advances the index cyclically, asks the handler to show the name at it, and reposts itself;
     * with three names the index runs 0, 1, 2, 0, and so on, until onStop removes the task.
     */
    private class BuyerRotator implements Runnable {
        @Override
        public void run() {
            int length = buyerNames.length;
            if (length == 0) {
                buyerIndex = 0;
            } else {
                buyerIndex = (buyerIndex + 1) % length;
            }
            // 通知handler切换显示的名字
            switchHandler.sendEmptyMessage(5);
            // Reposting from inside run keeps a single chain going; onStart removes the task
            // before posting it, so a second chain is not started.
            switchHandler.postDelayed(this, 3000L);
        }
    }

    /**
     * TextSwitcher下配factory，用于提供创建TextSwitcher内文字样式布局
     */
    private class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            TextView textView = new TextView(IdeaIntroActivity.this);
            int color = 0xff0095ff;
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLines(1);
            return textView;
        }
    }

    /**
     * 方案倒计时数字显隐控制
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
        }
    };

    /**
     * Parses PresaleTime as "yyyy-MM-dd HH:mm:ss" and splits the remaining milliseconds into days,
     * hours, minutes and seconds by dividing and subtracting in turn; 90,061,000 ms left gives 1
     * day, 1 hour, 1 minute and 1 second.
     */
    private void updateCountDown() {
        DateFormat format_src = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date reachDate = format_src.parse(ideaData.PresaleTime);
            Date now = new Date(System.currentTimeMillis());
            long diff = reachDate.getTime() - now.getTime();
            long oneDay = 1000L * 60 * 60 * 24;
            long days = diff / oneDay;
            diff -= days * oneDay;
            long oneHour = 1000L * 60 * 60;
            long hours = diff / oneHour;
            diff -= hours * oneHour;
            long oneMinute = 1000L * 60;
            long minutes = diff / oneMinute;
            diff -= minutes * oneMinute;
            long second = diff / 1000;
            // After the start time, diff is negative and every part is zero or below; under 1000
            // ms left also makes all parts zero, so the switch to the enter button can come up to
            // a second early.
            if (days <= 0 && hours <= 0 && minutes <= 0 && second <= 0) {
                // 说明倒计时时间已到，此时方案立即启动，自动切换到"立即进入"
                llIiDownTime.setVisibility(View.GONE);
                tvIiGo.setVisibility(View.VISIBLE);
                // 移除handler
                switchHandler.removeCallbacks(countDownTask);
            } else {
                // 说明有剩余倒计时时间，更新textView
                tvIiCountDownTime.setText(days + "天" + hours + "小时" + minutes + "分" + second + "秒后启动");
                // Reposts itself every second, so the text keeps refreshing until the branch above
                // removes the task.
                switchHandler.postDelayed(countDownTask, 1000L);
            }
        } catch (Exception e) {
            Log.i("mylog", " : " + e.toString());
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class SwitchHandler extends Handler {

        private WeakReference<IdeaIntroActivity> activityRef;

        public SwitchHandler(IdeaIntroActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IdeaIntroActivity hostActivity = activityRef.get();
            // Messages that arrive after the activity is collected or destroyed are dropped.
            if (hostActivity == null || !hostActivity.isAlive) {
                return;
            }
            // Matches the message value that BuyerRotator sends; the index has already been
            // advanced when this runs.
            if (msg.what == 5) {
                // 购买者名单滚动显示
                String up = hostActivity.buyerNames[hostActivity.buyerIndex];
                hostActivity.tsIi.setText(up);
            }
        }
    }

    @OnClick({R.id.iv_ii_back, R.id.tv_ii_return, R.id.tv_ii_down_time_buy, R.id.tv_ii_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ii_back:
                finish();
                break;
            case R.id.tv_ii_go:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                startPayment();
                break;
            case R.id.tv_ii_down_time_buy:
                // 启动支付来购买该秘诀
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // 检测是购买还是点进入
                if (ideaData.IsPer.equals("0")) {
                    // When IsPer is "0", a confirmation dialog shows the days left, and only its
                    // confirm button goes on to startPayment; cancel just closes it.
                    CustomComDialog dialog = new CustomComDialog(this, R.layout.dialog_silk_buy);
                    dialog.show();
                    TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                    TextView tvDgMsgCancel = (TextView) dialog.findViewById(R.id.tv_dg_fol_cancel);
                    TextView tvDgMsgSure = (TextView) dialog.findViewById(R.id.tv_dg_fol_sure);
                    tvContent.setText("该深水内参服务还有" + ideaData.days + "天结束");
                    tvDgMsgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tvDgMsgSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startPayment();
                        }
                    });
                    return;
                }
                startPayment();
                break;
            case R.id.tv_ii_return:
                // An empty review address makes the button do nothing.
                if (TextUtils.isEmpty(ideaData.RecordReview)) {
                    return;
                }
                Intent refIntent = new Intent(this, VideoPlayActivity.class);
                refIntent.putExtra("title", "战绩回顾");
                refIntent.putExtra("detailUrl", ideaData.RecordReview);
                startActivity(refIntent);
                break;
        }
    }

    /**
     * Checks run in order: the plan has stopped running (unless IsPer or IsForever is "1"), sales
     * have stopped, it is already bought here or PurID is nonzero, or no phone is bound; only if
     * none applies does the payment page open.
     */
    private void startPayment() {
        if (!ideaData.IsPer.equals("1") && !ideaData.IsForever.equals("1") && ideaData.IsRun == 0) {
            // 该方案已经结束运行
            return;
        }
        if (ideaData.IsSale == 0) {
            // 该方案已经停售了
            return;
        }
        if (isPurchased || ideaData.PurID != 0) {
            // 不用再次购买了
            return;
        }
        boolean isPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        if (!isPhone) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        // The buyer's userName, the plan owner's UserID and TipID are put into the query.
        String payUrl = "http://api.example:8080/cctv/PurViewOrder/HotTipPay?UserID=" + userName + "&TeaID=" + ideaData.UserID + "&TipID=" + ideaData.TipID;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("target", "深水内参支付");
        intent.putExtra("path", payUrl);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked, so returning from any launched activity starts
        // a purchase check.
        super.onActivityResult(requestCode, resultCode, data);
        // 动态检测是否支付成功
        checkPurchaseStatus();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_intro);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // Set before any asynchronous work starts, so callbacks that arrive later pass the isAlive
        // check.
        isAlive = true;
        // 获取调用该activity的intent中携带的的参数
        Intent thisIntent = getIntent();
        // The plan must arrive as a Serializable extra named "data"; the lines that follow read it
        // directly.
        ideaData = (LiveIdeaInfo.Data) thisIntent.getSerializableExtra("data");
        tvIiTitle.setText(ideaData.TipName);
        tvIiProduct.setText(ideaData.TipName);
        // Price must parse as a number; "12.5" is shown as "12.50".
        String price = new DecimalFormat("0.00").format(Float.parseFloat(ideaData.Price));
        switchHandler = new SwitchHandler(this);
        // IsForever "0" selects the time-limited layout with a date range; any other value selects
        // the permanent package layout.
        if (ideaData.IsForever.equals("0")) {
            // 非永久显示
            tvIiPrice.setText(price);
            llIiOverDate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ideaData.PresaleTime) && !TextUtils.isEmpty(ideaData.Deadline)) {
                // Keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" value,
                // so both strings need at least ten characters.
                String startDate = ideaData.PresaleTime.substring(0, 10);
                String endDate = ideaData.Deadline.substring(0, 10);
                tvIiOverDate.setText(startDate + " 至 " + endDate);
            } else {
                tvIiOverDate.setText(ideaData.PresaleTime + " 至 " + ideaData.Deadline);
            }
            // When IsPer is not "0", a stopped sale shows a grey label on the enter button;
            // otherwise the buy row appears and the countdown starts.
            if (!ideaData.IsPer.equals("0")) {
                // 停售的话，就显示停售(价格)
                if (ideaData.IsSale == 0) {
                    llIiDownTime.setVisibility(View.GONE);
                    tvIiGo.setVisibility(View.VISIBLE);
                    tvIiGo.setText("已停售" + "(￥" + ideaData.Price + ")");
                    tvIiGo.setBackgroundColor(Color.parseColor("#CACACA"));
                } else {
                    // 没停售的话，就显示购买(价格)
                    llIiDownTime.setVisibility(View.VISIBLE);
                    tvIiDownTimeBuy.setText("购买(￥" + ideaData.Price + "元)");
                    tvIiGo.setVisibility(View.GONE);
                    // 设置倒计时
                    switchHandler.post(countDownTask);
                }
            } else {
                // 结束运行显示结束运行(￥价格)，停售显示停售(￥价格)，否则显示服务剩余天数
                if (ideaData.IsRun == 0) {
                    // Here IsRun takes priority over IsSale, and the button text uses the
                    // formatted two-decimal price.
                    llIiDownTime.setVisibility(View.GONE);
                    tvIiGo.setVisibility(View.VISIBLE);
                    tvIiGo.setText("结束运行(￥" + price + ")");
                    tvIiGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
                } else if (ideaData.IsSale == 0) {
                    llIiDownTime.setVisibility(View.GONE);
                    tvIiGo.setVisibility(View.VISIBLE);
                    tvIiGo.setText("已停售(￥" + price + ")");
                    tvIiGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
                } else {
                    // No countdown is posted on this path; the row shows a fixed count of days
                    // left.
                    llIiDownTime.setVisibility(View.VISIBLE);
                    tvIiGo.setVisibility(View.GONE);
                    tvIiCountDownTime.setText("服务还有" + ideaData.days + "天到期");
                }
            }
        } else {
            // 永久
            llPackage.setVisibility(View.VISIBLE);
            tvIiGo.setVisibility(View.VISIBLE);
            llIiDownTime.setVisibility(View.GONE);
            // Permanent plans show the raw price per Unit instead of the formatted price.
            tvIiPrice.setText(ideaData.Price + "元/" + ideaData.Unit);
            if (ideaData.IsSale == 0) {
                tvIiGo.setText("已停售(￥" + price + ")");
                tvIiGo.setBackgroundColor(ContextCompat.getColor(this, R.color.black_gray2));
            } else {
                tvIiGo.setText("立即购买(￥" + ideaData.Price + "元)");
            }
        }
        // The plan owner's name falls back to UserID when TrueName is null or empty.
        String brokerName = TextUtils.isEmpty(ideaData.TrueName) ? ideaData.UserID : ideaData.TrueName;
        tvIiName.setText(brokerName);
        DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(ideaData.UserImage, ivIiPortrait, portraitOptions);
        // The flag image is only loaded when an Icon address is present; otherwise the view keeps
        // its layout default.
        if (!TextUtils.isEmpty(ideaData.Icon)) {
            DisplayImageOptions options = ImageLoadCacheUtil.getPictureOptions();
            ImageLoadCacheUtil.displayPicture(ideaData.Icon, ivIiFlag, options);
        }
        tvIiFeature.setText(ideaData.Feature);
        tvIiPeople.setText(ideaData.Painter);
        tvIiRisk.setText(ideaData.Risktip);
        userName = SPUtil.getString(this, "user_name");
        // Login state is read here, after the views are set up, and is what the click handler
        // checks.
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        // 加载"最近购买该秘诀文字"数据
        loadBuyers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first, so handler messages and network responses that arrive later skip view
        // updates.
        isAlive = false;
        if (countDownTask != null) {
            switchHandler.removeCallbacks(countDownTask);
        }
        // Cancels by the same tag that loadBuyers puts on its request.
        VolleyUtil.cancelGetRequest("IdeaIntroActivity");
    }

    // 保证该activity被"遮挡后"再切换到该页面时，滚动任务继续
    @Override
    protected void onStart() {
        // On the first start buyerNames is still null, so nothing is posted; when the activity is
        // shown again, rotation resumes after three seconds.
        super.onStart();
        if (buyerNames != null) {
            switchHandler.removeCallbacks(rotateTask);
            switchHandler.postDelayed(rotateTask, 3000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rotation stops while the activity is hidden; the countdown is only removed in onDestroy.
        if (rotateTask != null) {
            switchHandler.removeCallbacks(rotateTask);
        }
    }

    /**
     * 通过请求服务器，动态检测是否支付成功
     * 失败不做提示
     */
    private void checkPurchaseStatus() {
        // The answer counts as a purchase only when the response body is exactly "1"; any other
        // body or an error leaves the state unchanged.
        String purchaseUrl = "http://api.example:8080/cctv/PurViewOrder/IsTipPurView?TipID=" + ideaData.TipID + "&UserID=" + userName;
        StringRequest purchaseRequest = new StringRequest(purchaseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "1"表示已购买
                if (response.equals("1")) {
                    isPurchased = true;
                    // Relabels whichever buy view is showing, the enter button or the countdown
                    // buy button.
                    TextView purchaseTv = tvIiGo.getVisibility() == View.VISIBLE ? tvIiGo : tvIiDownTimeBuy;
                    // 说明已经购买完成，改变按钮文字
                    purchaseTv.setText("立即进入");
                    // Result code 53 goes back to the activity that started this one once the
                    // purchase is confirmed.
                    setResult(53);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(this).add(purchaseRequest);
    }
}
