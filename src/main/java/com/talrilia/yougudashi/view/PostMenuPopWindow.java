package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.PostDetailWebActivity;

/**
 * Menu of a post page: follow the author, collect, share; for the author also edit and delete.
 * The actions are those of PostDetailWebActivity; on any other host (the deprecated
 * PostDetailActivity, which has none to call) the rows stay hidden.
 */
public class PostMenuPopWindow extends PopupWindow implements View.OnClickListener {
    private PostDetailWebActivity activity;

    public PostMenuPopWindow(Activity context, boolean isAuthor) {
        super(context, null, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_post_menu, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        int[] ids = {R.id.tv_ppm_follow, R.id.tv_ppm_collect, R.id.tv_ppm_share, R.id.tv_ppm_edit, R.id.tv_ppm_delete};
        if (context instanceof PostDetailWebActivity) {
            activity = (PostDetailWebActivity) context;
        }
        for (int i = 0; i < ids.length; i++) {
            TextView tv = (TextView) view.findViewById(ids[i]);
            tv.setOnClickListener(this);
            // The author neither follows himself nor sees edit/delete on others' posts.
            boolean shown = activity != null && (i == 0 ? !isAuthor : i < 3 || isAuthor);
            tv.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (i == 0) tv.setText(activity != null && activity.following ? "取消关注" : "关注作者");
            if (i == 1) tv.setText(activity != null && activity.collected ? "取消收藏" : "收藏");
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_ppm_follow:
                activity.toggleFollow();
                break;
            case R.id.tv_ppm_collect:
                activity.toggleCollect();
                break;
            case R.id.tv_ppm_share:
                activity.sharePost();
                break;
            case R.id.tv_ppm_edit:
                activity.openEditPost();
                break;
            case R.id.tv_ppm_delete:
                activity.confirmDelete();
                break;
        }
    }
}
