/*
 * Shows the plan of upcoming sessions for one live room. onCreate inflates the layout, binds the
 * views and reads the stored user name and the "liveid" extra. It then sends a Volley request
 * whose JSON reply is parsed with Gson into TrailerInfo. The reply's data list feeds a new
 * RvLiveTrailerAdapter, and either the list or the empty-state text is shown. A failed request
 * shows a busy-network toast instead. initViews has to run before requestLivePlan because the
 * request URL is built from liveId.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveTrailerAdapter;
import com.talrilia.yougudashi.bean.TrailerInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 直播预告 */
public class LivePredictionActivity extends AppCompatActivity {

    @Bind(R.id.iv_ar_back) ImageView ivArBack;
    @Bind(R.id.rvView) RecyclerView rvView;
    @Bind(R.id.tv_empty) TextView tvEmpty;

    /**
     * Starts empty and is replaced by the parsed list on each successful reply.
     */
    private List<TrailerInfo.Data> trailers = new ArrayList<>();
    private RvLiveTrailerAdapter adapter;
    private String userName, liveId;

    @OnClick(R.id.iv_ar_back)
    public void onViewClicked() {
        finish();
    }

    private void initViews() {
        userName = SPUtil.getString(this, "user_name");
        liveId = getIntent().getStringExtra("liveid");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tells the RecyclerView that adapter changes do not resize it, so it can skip a full
        // layout pass when items change.
        rvView.setHasFixedSize(true);
        rvView.setLayoutManager(layoutManager);
    }

    private void showTrailers(String str) {
        Gson gson = new Gson();
        TrailerInfo trailerInfo = gson.fromJson(str, TrailerInfo.class);
        trailers = trailerInfo.data;
        // An empty data list hides the RecyclerView and shows tvEmpty instead; a list with three
        // items shows the RecyclerView and hides the text.
        if (trailers.size() <= 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvView.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built from the reply's list each time rather than updating the old one.
        adapter = new RvLiveTrailerAdapter(this, trailers);
        rvView.setAdapter(adapter);
    }

    private void requestLivePlan() {
        // liveId goes into the query as is; if the activity was started without a "liveid" extra,
        // string concatenation makes the query read LiveID=null.
        String url = "http://app.example:8080/cctv/AppInterface/GetLiveCoursePlan?LiveID=" + liveId;
        // With a null request body, this Volley request is sent as a GET, and both callbacks run
        // on the main thread, so showTrailers can touch the views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showTrailers(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(LivePredictionActivity.this, "网络繁忙，请稍后再试试。");
            }
        });

        // The request runs only once it is added to the shared queue from VolleyUtil.
        RequestQueue rq = VolleyUtil.getQueue(this);
        rq.add(jsonObjectRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_trailer);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        Utils.setStatusBarColor(this);
        initViews();
        requestLivePlan();
    }
}
