package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

public class AboutActivity extends AppCompatActivity {

    @Bind(R.id.iv_about_back)
    ImageView ivAboutBack;
    @Bind(R.id.tv_about_explain)
    TextView tvAboutExplain;
    @Bind(R.id.tv_about_version)
    TextView tvAboutVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        tvAboutVersion.setText("v" + Utils.getVersionName(this));
    }

    @OnClick({R.id.iv_about_back, R.id.tv_about_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_about_back:
                finish();
                break;
            case R.id.tv_about_explain:
                Intent intent = new Intent(this, WebViewActivity.class);
                //风险与免责说明
                intent.putExtra("target", "风险与免责说明");
                intent.putExtra("path", "http://app.server.example:8080/Shamcey/AgreementClause/disclaimerLiability.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
