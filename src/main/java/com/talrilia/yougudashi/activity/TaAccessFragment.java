/*
 * Shows which of four access entries a user has active. onActivityCreated takes the user id from
 * the host TaPageActivity, and each onStart sends a GetAllAuth request for that id. showAccessInfo
 * parses the answer with Gson, then either styles each entry's row as active or hides it. The
 * viewCreated flag, set in onCreateView and cleared in onDestroyView, keeps a late answer from
 * writing to unbound views. lockedCount decides whether the empty text appears.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import org.json.JSONObject;

public class TaAccessFragment extends BaseFragment {

    @Bind(R.id.iv_ta_cjdd)
    ImageView ivTaCjdd;
    @Bind(R.id.ll_ta_cjdd)
    LinearLayout llTaCjdd;
    @Bind(R.id.tv_cjdd_tag)
    TextView tvCjddTag;
    @Bind(R.id.tv_cjdd_date)
    TextView tvCjddDate;

    @Bind(R.id.iv_ta_smbf)
    ImageView ivTaSmbf;
    @Bind(R.id.ll_ta_smbf)
    LinearLayout llTaSmbf;
    @Bind(R.id.tv_smbf_tag)
    TextView tvSmbfTag;
    @Bind(R.id.tv_smbf_date)
    TextView tvSmbfDate;

    @Bind(R.id.iv_ta_ygyh)
    ImageView ivTaYgyh;
    @Bind(R.id.ll_ta_ygyh)
    LinearLayout llTaYgyh;
    @Bind(R.id.tv_ygyh_tag)
    TextView tvYgyhTag;
    @Bind(R.id.tv_ygyh_date)
    TextView tvYgyhDate;

    @Bind(R.id.iv_ta_sljc)
    ImageView ivTaSljc;
    @Bind(R.id.ll_ta_sljc)
    LinearLayout llTaSljc;
    @Bind(R.id.tv_sljc_tag)
    TextView tvSljcTag;
    @Bind(R.id.tv_sljc_date)
    TextView tvSljcDate;

    @Bind(R.id.tv_taa_empty)
    TextView tvTaaEmpty;
    @Bind(R.id.line_ta_cjdd)
    View lineTaCjdd;
    @Bind(R.id.line_ta_ygyh)
    View lineTaYgyh;
    @Bind(R.id.line_ta_sljc)
    View lineTaSljc;
    @Bind(R.id.line_ta_smbf)
    View lineTaSmbf;

    /**
     * Number of entries found inactive in the latest answer; only the value 4 shows tvTaaEmpty.
     */
    private int lockedCount = 0;
    private String uid;
    /**
     * True only between onCreateView and onDestroyView, while the bound fields are non-null.
     */
    boolean viewCreated = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a TaPageActivity or this cast throws. uid is read once here, before the
        // first onStart request needs it.
        uid = ((TaPageActivity) getActivity()).userId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on its root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_ta_access, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the count so that a recreated view starts from zero.
        lockedCount = 0;
        viewCreated = false;
        // Unbinding nulls the fields, which is why viewCreated is cleared alongside it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment re-fetches and redraws the rows.
        loadAccessInfo();
    }

    private void loadAccessInfo() {
        String url = "http://api.stockapp.example/app/AppService/GetAllAuth?uid=" + uid;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showAccessInfo(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast at the top; the rows keep whatever state the
                // last answer left.
                Utils.showTopToast(getActivity(), "网络连接异常");
            }
        });
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        request.setTag("TaAccessFragment");
        queue.add(request);
    }

    private void showAccessInfo(String json) {

        // Answers that arrive after the view is destroyed are dropped here, since every field used
        // below would be null.
        if (!viewCreated) {
            return;
        }
        // 每次加载重新统计未开通的数量
        lockedCount = 0;
        Gson gson = new Gson();
        // All four sections must be present in the JSON, since each one is dereferenced for PID
        // below.
        UserAllRoleInfo allRoleInfo = gson.fromJson(json, UserAllRoleInfo.class);
        UserAllRoleInfo.Cjdd cjdd = allRoleInfo.cjdd;
        UserAllRoleInfo.Ygyh ygyh = allRoleInfo.ygyh;
        UserAllRoleInfo.Sljc sljc = allRoleInfo.sljc;
        UserAllRoleInfo.Smbf smbf = allRoleInfo.smbf;

        // cjdd 已开通
        if (cjdd.PID == 1) {
            tvCjddTag.setText("已开通");
            tvCjddTag.setTextColor(0xff4177f3);
            tvCjddTag.setBackgroundResource(R.drawable.bg_stroke_round_blue);
            // DeadLine needs at least ten characters. Only the first ten are kept, so a value
            // shaped like yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd.
            tvCjddDate.setText("有效期至 ：" + cjdd.DeadLine.substring(0, 10));
            ivTaCjdd.setImageResource(R.drawable.icon_taa_cjdd_p);
            llTaCjdd.setVisibility(View.VISIBLE);
            lineTaCjdd.setVisibility(View.VISIBLE);
        } else {
            // A row hidden here is shown again when a later reload in the same view finds the
            // service active.
            llTaCjdd.setVisibility(View.GONE);
            lineTaCjdd.setVisibility(View.GONE);
            lockedCount++;
        }
        // ygyh 已开通
        if (ygyh.PID == 1) {
            tvYgyhTag.setText("已开通");
            tvYgyhTag.setTextColor(0xff4177f3);
            tvYgyhTag.setBackgroundResource(R.drawable.bg_stroke_round_blue);
            tvYgyhDate.setText("有效期至 ：" + ygyh.DeadLine.substring(0, 10));
            ivTaYgyh.setImageResource(R.drawable.icon_taa_ygyh_p);
            llTaYgyh.setVisibility(View.VISIBLE);
            lineTaYgyh.setVisibility(View.VISIBLE);
        } else {
            // Follows the same pattern as cjdd: an active row is styled and shown, while an
            // inactive one is hidden along with its divider and counted.
            llTaYgyh.setVisibility(View.GONE);
            lineTaYgyh.setVisibility(View.GONE);
            lockedCount++;
        }
        // sljc 已开通
        if (sljc.PID == 1) {
            tvSljcTag.setText("已开通");
            tvSljcTag.setTextColor(0xff4177f3);
            tvSljcTag.setBackgroundResource(R.drawable.bg_stroke_round_blue);
            tvSljcDate.setText("有效期至 ：" + sljc.DeadLine.substring(0, 10));
            ivTaSljc.setImageResource(R.drawable.icon_taa_sljc_p);
            llTaSljc.setVisibility(View.VISIBLE);
            lineTaSljc.setVisibility(View.VISIBLE);
        } else {
            llTaSljc.setVisibility(View.GONE);
            lineTaSljc.setVisibility(View.GONE);
            lockedCount++;
        }
        // smbf 已开通
        if (smbf.PID == 1) {
            tvSmbfTag.setText("已开通");
            tvSmbfTag.setTextColor(0xff4177f3);
            tvSmbfTag.setBackgroundResource(R.drawable.bg_stroke_round_blue);
            tvSmbfDate.setText("有效期至 ：" + smbf.DeadLine.substring(0, 10));
            ivTaSmbf.setImageResource(R.drawable.icon_taa_smbf_p);
            llTaSmbf.setVisibility(View.VISIBLE);
            lineTaSmbf.setVisibility(View.VISIBLE);
        } else {
            llTaSmbf.setVisibility(View.GONE);
            lineTaSmbf.setVisibility(View.GONE);
            lockedCount++;
        }
        // Shown only when all four services are inactive, and hidden otherwise.
        if (lockedCount == 4) {
            tvTaaEmpty.setVisibility(View.VISIBLE);
        } else {
            tvTaaEmpty.setVisibility(View.GONE);
        }
    }

}
