/*
 * Shows a teacher's profile from a UserBean passed in the launching intent: portrait, a signature
 * image or else a text name, practice number, resume, method and style. onCreate binds the views
 * before fillData fills them, and the back icon closes the screen.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 会说老师的个人简介
 */
public class TeacherDescActivity extends AppCompatActivity {

    @Bind(R.id.iv_desc_back)
    ImageView ivDescBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_desc_head)
    ImageView ivDescHead;
    @Bind(R.id.iv_name_tea)
    ImageView ivNameTea;
    @Bind(R.id.tv_desc_number)
    TextView tvDescNumber;
    @Bind(R.id.tv_desc_lvli)
    TextView tvDescLvli;
    @Bind(R.id.tv_desc_zhanfa)
    TextView tvDescZhanfa;
    @Bind(R.id.tv_desc_style)
    TextView tvDescStyle;
    @Bind(R.id.tv_name_tea)
    TextView tvNameTea;

    private void fillData() {
        // The extra "data" must be a serialized UserBean. Without it the fields keep their layout
        // text, but the back button is still wired.
        UserBean data = (UserBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, ivDescHead, options);
            // A non-empty signature replaces the text name with an image. Relative paths get the
            // server prefix, and values already starting with http are used as is.
            if (!TextUtils.isEmpty(data.UserSign)) {
                tvNameTea.setVisibility(View.GONE);
                ivNameTea.setVisibility(View.VISIBLE);
                String url = data.UserSign;
                if (!url.startsWith("http")) {
                    url = "http://server.example:8080/" + data.UserSign;
                }
                ImageLoadCacheUtil.displayPicture(url, ivNameTea, null);
            } else {
                tvNameTea.setVisibility(View.VISIBLE);
                // Falls back to UserID when TrueName is empty.
                String name = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
                tvNameTea.setText(name);
                ivNameTea.setVisibility(View.GONE);
            }
            // The label is shown even without ClassID, just with no number after it.
            String ca = TextUtils.isEmpty(data.ClassID) ? "执业编号：" : "执业编号：" + data.ClassID;
            tvDescNumber.setText(ca);
            tvDescLvli.setText(data.UserResume);
            tvDescZhanfa.setText(data.UserMethod);
            tvDescStyle.setText(data.UserStyle);
        }

        ivDescBack.setOnClickListener(view -> {
            onBackClicked(view);
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdesc);
        // Binding must precede fillData, which writes into the bound views.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        fillData();
    }
}
