/*
 * Connects a VideoPlayActivity to its layout. bind fetches five required views by id and stores
 * them in the target's fields. It gives the back and share buttons debouncing listeners that both
 * call onViewClicked with the tapped view, and that method tells them apart by id. unbind sets all
 * five fields to null. Each lookup fails with the quoted field name if the view is missing or has
 * the wrong type.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for both clickable views, so each listener is attached to the view
        // that was just cast into its field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_vd_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_vd_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_vd_title, "field " +
                "'tvTitle'"), R.id.tv_vd_title, "field 'tvTitle'");
        // Routed to the same onViewClicked as the back button; the target tells the two apart by
        // view id.
        view = finder.findRequiredView(source, R.id.iv_vd_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = finder.castView(view, R.id.iv_vd_share, "field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.web = finder.castView(finder.findRequiredView(source, R.id.web_video, "field " +
                "'web'"), R.id.web_video, "field 'web'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.pb_video, "field" +
                " " +
                "'progressBar'"), R.id.pb_video, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.ivShare = null;
        target.web = null;
        target.progressBar = null;
    }
}
