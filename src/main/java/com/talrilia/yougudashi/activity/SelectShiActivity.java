/*
 * A menu screen with a back button and three image buttons. One opens a web page in
 * WebViewActivity, one opens SiLiangActivity, and one opens VideoListActivity with a title and a
 * numeric selector. ButterKnife binds the views in onCreate and routes all four clicks to
 * onViewClicked, which switches on the view id.
 */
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

public class SelectShiActivity extends AppCompatActivity {

    @Bind(R.id.back_sts)
    ImageView backSts;
    @Bind(R.id.tv_title_acce)
    TextView tvTitleAcce;
    @Bind(R.id.iv_sts_jixie)
    ImageView ivStsJixie;
    @Bind(R.id.iv_sts_siliang)
    ImageView ivStsSiliang;
    @Bind(R.id.iv_sts_guigu)
    ImageView ivStsGuigu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shi);
        ButterKnife.bind(this);

        // Runs after setContentView, once the window and its views exist.
        Utils.setStatusBarColor(this);
    }

    /**
     * Passes the title and the selector under the extras keys title and toWhich.
     */
    private void openVideoList(String title, int toWhich) {
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("toWhich", toWhich);
        startActivity(intent);
    }

    @OnClick({R.id.back_sts, R.id.iv_sts_jixie, R.id.iv_sts_siliang, R.id.iv_sts_guigu})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_sts:
                finish();
                break;
            case R.id.iv_sts_jixie:
                // WebViewActivity receives the page label under target and the address under path.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("target", "机械买卖");
                intent.putExtra("path", "http://web.example/act/jixiehualiucheng.html");
                startActivity(intent);
                break;
            case R.id.iv_sts_siliang:
                intent = new Intent(this, SiLiangActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_sts_guigu:
                // The guigu button passes selector 3 with its title.
                openVideoList("鬼谷论市", 3);
                break;
        }
    }
}
