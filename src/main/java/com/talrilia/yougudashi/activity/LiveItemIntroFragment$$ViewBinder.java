/*
 * Binds the eight views of LiveItemIntroFragment's layout to its fields and clears them again.
 * bind looks up each view in the source by id, casts it to the field's declared type and assigns
 * it. It also gives the follow icon a click listener that calls the fragment's onViewClicked.
 * unbind nulls the same fields, so the fragment holds no views once its view is destroyed. The
 * fragment calls bind from onCreateView and unbind from onDestroyView.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LiveItemIntroFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.LiveItemIntroFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description text when the id is
        // absent, so every one of these views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.tv_lli_title, "field 'tvLliTitle'");
        target.tvLliTitle = (TextView) finder.castView(view, R.id.tv_lli_title, "field 'tvLliTitle'");
        view = finder.findRequiredView(source, R.id.iv_lli_portrait, "field 'ivLliPortrait'");
        target.ivLliPortrait = (ImageView) finder.castView(view, R.id.iv_lli_portrait, "field 'ivLliPortrait'");
        view = finder.findRequiredView(source, R.id.tv_lli_name, "field 'tvLliName'");
        target.tvLliName = (TextView) finder.castView(view, R.id.tv_lli_name, "field 'tvLliName'");
        view = finder.findRequiredView(source, R.id.iv_lli_follow, "field 'ivLliFollow' and method 'onViewClicked'");
        target.ivLliFollow = (ImageView) finder.castView(view, R.id.iv_lli_follow, "field 'ivLliFollow'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap on the
        // follow icon sends one toggle request rather than two opposing ones.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked();
          }
        });
        view = finder.findRequiredView(source, R.id.rv_lli_intro, "field 'rvLliIntro'");
        target.rvLliIntro = (RecyclerView) finder.castView(view, R.id.rv_lli_intro, "field 'rvLliIntro'");
        view = finder.findRequiredView(source, R.id.tv_lli_empty, "field 'tvLliEmpty'");
        target.tvLliEmpty = (TextView) finder.castView(view, R.id.tv_lli_empty, "field 'tvLliEmpty'");
        view = finder.findRequiredView(source, R.id.srl_ll_intro, "field 'srlLlIntro'");
        target.srlLlIntro = (SwipeRefreshLayout) finder.castView(view, R.id.srl_ll_intro, "field 'srlLlIntro'");
        view = finder.findRequiredView(source, R.id.tv_lli_risk, "field 'tvLliRisk'");
        target.tvLliRisk = (TextView) finder.castView(view, R.id.tv_lli_risk, "field 'tvLliRisk'");
    }

    /**
     * Must clear the same fields that bind assigns; a field added to bind but not cleared here
     * would keep its view referenced after the view is destroyed.
     */
    @Override public void unbind(T target) {
      target.tvLliTitle = null;
      target.ivLliPortrait = null;
      target.tvLliName = null;
      target.ivLliFollow = null;
      target.rvLliIntro = null;
      target.tvLliEmpty = null;
      target.srlLlIntro = null;
      target.tvLliRisk = null;
    }
}
