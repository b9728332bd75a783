/*
 * Fills the eleven view fields of TeleRecommendFragment from its inflated layout and clears them
 * again. bind looks up each view by id as a required view, casts it to the field's type and stores
 * it on the target. The iv_tr_left view is looked up once and serves both its field and a click
 * listener that calls the fragment's onViewClicked. unbind sets each of the eleven fields back to
 * null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeleRecommendFragment$$ViewBinder<T extends TeleRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one lookup serves both the field and the click method, so its description names
        // both. ButterKnife puts the description into the error it throws when the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.iv_tr_left, "field 'ivTrLeft' and method 'onViewClicked'");
        target.ivTrLeft = finder.castView(view, R.id.iv_tr_left, "field 'ivTrLeft'");
        // DebouncingOnClickListener ignores further taps until its posted reset runs, so a rapid
        // double tap produces one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Views without a click handler are found and cast in one expression. castView throws if
        // the view's class does not match the field's declared type.
        target.tvTrTitle = finder.castView(finder.findRequiredView(source, R.id.tv_tr_title, "field 'tvTrTitle'"), R.id.tv_tr_title, "field 'tvTrTitle'");
        target.rlTrTitle = finder.castView(finder.findRequiredView(source, R.id.rl_tr_title, "field 'rlTrTitle'"), R.id.rl_tr_title, "field 'rlTrTitle'");
        target.ivBgTr = finder.castView(finder.findRequiredView(source, R.id.iv_bg_tr, "field 'ivBgTr'"), R.id.iv_bg_tr, "field 'ivBgTr'");
        target.vpTr = finder.castView(finder.findRequiredView(source, R.id.vp_tr, "field 'vpTr'"), R.id.vp_tr, "field 'vpTr'");
        target.llPointTr = finder.castView(finder.findRequiredView(source, R.id.ll_point_tr, "field 'llPointTr'"), R.id.ll_point_tr, "field 'llPointTr'");
        target.mianRelatTr = finder.castView(finder.findRequiredView(source, R.id.mian_relat_tr, "field 'mianRelatTr'"), R.id.mian_relat_tr, "field 'mianRelatTr'");
        target.rvTr = finder.castView(finder.findRequiredView(source, R.id.rv_tr, "field 'rvTr'"), R.id.rv_tr, "field 'rvTr'");
        target.tvTrEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_tr_empty, "field 'tvTrEmpty'"), R.id.tv_tr_empty, "field 'tvTrEmpty'");
        target.srlTr = finder.castView(finder.findRequiredView(source, R.id.srl_tr, "field 'srlTr'"), R.id.srl_tr, "field 'srlTr'");
        target.llTr = finder.castView(finder.findRequiredView(source, R.id.ll_tr, "field 'llTr'"), R.id.ll_tr, "field 'llTr'");
    }

    @Override
    public void unbind(T target) {
        // Clears each reference that bind set, so the fragment stops holding views from the
        // destroyed layout.
        target.ivTrLeft = null;
        target.tvTrTitle = null;
        target.rlTrTitle = null;
        target.ivBgTr = null;
        target.vpTr = null;
        target.llPointTr = null;
        target.mianRelatTr = null;
        target.rvTr = null;
        target.tvTrEmpty = null;
        target.srlTr = null;
        target.llTr = null;
    }
}
