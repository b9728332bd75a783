/*
 * Shows the current user's profile card and a list of entry rows, taking every displayed value
 * from SPUtil preferences. Each onResume repaints from preferences and, when logged in, requests
 * fresh user info; the reply is written back to the same keys and the card is repainted. onStop
 * cancels that request by its tag. A row's position in ROW_IDS picks the screen at the same
 * position in SCREENS, and every row except the first needs a login.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

/**
 * 我的：头像、昵称、签名、U币，及各个"我的"页面入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ROW_IDS and SCREENS are parallel arrays of 11 entries each and must stay in the same order,
     * so a new row needs an id and a screen at the same index. The follow and fans rows both open
     * FollowActivity.
     */
    private static final int[] ROW_IDS = {R.id.tv_mine_setting, R.id.tv_mine_collect, R.id.tv_mine_follow, R.id.tv_mine_fans,
            R.id.tv_mine_order, R.id.tv_mine_access, R.id.tv_mine_near, R.id.tv_mine_post, R.id.tv_mine_tele,
            R.id.tv_mine_regist, R.id.tv_mine_money};
    private static final Class<?>[] SCREENS = {SettingActivity.class, CollectActivity.class, FollowActivity.class, FollowActivity.class,
            OrderListActivity.class, AccessCoreShopActivity.class, NearMyActivity.class, YoubaMyActivity.class,
            TeleMyActivity.class, RegistrationActivity.class, TeacherMoneyActivity.class};
    private View root;
    /**
     * Only showUser sets this, so onClick acts on the login state as of the last repaint.
     */
    private boolean isLogin;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_mine, container, false);
        root.findViewById(R.id.ll_mine_user).setOnClickListener(this);
        // The search in onClick expects every clicked id other than ll_mine_user to be in ROW_IDS;
        // an id missing from it would run the index past the end of the array.
        for (int id : ROW_IDS) root.findViewById(id).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repainting first shows the cached values at once and refreshes isLogin before the check
        // on the next line.
        showUser();
        if (isLogin) fetchUserInfo();
    }

    private void showUser() {
        Context ctx = getActivity();
        isLogin = SPUtil.getBoolean(ctx, "user_is_login", false);
        // The nice name is shown when it is set, otherwise user_name; when logged out, the text
        // invites the user to log in instead.
        String name = SPUtil.getString(ctx, "user_nice_name");
        ((TextView) root.findViewById(R.id.tv_mine_name)).setText(!isLogin ? "登录 / 注册"
                : TextUtils.isEmpty(name) ? SPUtil.getString(ctx, "user_name") : name);
        ((TextView) root.findViewById(R.id.tv_mine_sign)).setText(isLogin ? SPUtil.getString(ctx, "user_describe") : "");
        ((TextView) root.findViewById(R.id.tv_mine_ub)).setText(isLogin ? "U币：" + SPUtil.getString(ctx, "ub_count", "0") : "");
        ImageLoadCacheUtil.displayPicture(isLogin ? SPUtil.getString(ctx, "user_portrait_url") : null,
                (ImageView) root.findViewById(R.id.iv_mine_portrait), ImageLoadCacheUtil.getPortraitOptions(360));
        // The money row is shown only to logged-in users whose user_type is 2.
        root.findViewById(R.id.tv_mine_money).setVisibility(
                isLogin && SPUtil.getInt(ctx, "user_type") == 2 ? View.VISIBLE : View.GONE);
    }

    private void fetchUserInfo() {
        // The stored user_name is sent as the UserID parameter.
        String url = "http://service.example:8080/cctv/AppInterface/GetUserInfo?UserID="
                + SPUtil.getString(getActivity(), "user_name");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached, when getActivity would
                // return null, so such a reply is dropped.
                if (!isAdded()) return;
                UserBean u = new Gson().fromJson(response, UserBean.class);
                SPUtil.put(getActivity(), "user_portrait_url", u.UserImage);
                SPUtil.put(getActivity(), "user_type", u.UserType);
                SPUtil.put(getActivity(), "user_describe", u.UserDesc);
                SPUtil.put(getActivity(), "user_nice_name", u.TrueName);
                // The card is repainted from the keys just stored, so it always matches the
                // preferences.
                showUser();
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the card keeps showing the cached values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // onStop cancels requests by this same tag.
        request.setTag("MineFragment");
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onStop() {
        super.onStop();
        VolleyUtil.cancelGetRequest("MineFragment");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_mine_user) {
            // When the user is already logged in, tapping the card does nothing.
            if (!isLogin) startActivity(new Intent(getActivity(), LoginTwoActivity.class));
            return;
        }
        int i = 0;
        while (ROW_IDS[i] != v.getId()) i++;
        if (i > 0 && !isLogin) {// 除设置外都需登录
            Utils.showLoginSnackBar(getActivity());
        } else {
            // The index extra is 1 only for the fans row. For example, tv_mine_fans at position 3
            // opens FollowActivity with index 1, while tv_mine_follow at position 2 opens it with
            // index 0.
            startActivity(new Intent(getActivity(), SCREENS[i]).putExtra("index", v.getId() == R.id.tv_mine_fans ? 1 : 0));
        }
    }
}
