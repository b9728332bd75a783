/*
 * Connects the fragment's annotated view fields to views in an inflated layout, and later clears
 * them. bind looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's type. The quoted string passed with each call names the field in the error raised when
 * the view is absent or of the wrong type. unbind sets the same ten fields back to null so the
 * fragment no longer holds the destroyed views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class YoubaFragment$$ViewBinder<T extends YoubaFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of calls finds the view by id and then
        // casts it, so a layout change that drops or retypes a view fails at the field named in
        // the string.
        View view;
        view = finder.findRequiredView(source, R.id.rv_yb_master, "field 'rvMaster'");
        target.rvMaster = (RecyclerView) finder.castView(view, R.id.rv_yb_master, "field 'rvMaster'");
        view = finder.findRequiredView(source, R.id.tv_ba_girl, "field 'tvBaGirl'");
        target.tvBaGirl = (TextView) finder.castView(view, R.id.tv_ba_girl, "field 'tvBaGirl'");
        view = finder.findRequiredView(source, R.id.tv_ba_score, "field 'tvBaScore'");
        target.tvBaScore = (TextView) finder.castView(view, R.id.tv_ba_score, "field 'tvBaScore'");
        view = finder.findRequiredView(source, R.id.tv_talk_ba, "field 'tvTalkBa'");
        target.tvTalkBa = (TextView) finder.castView(view, R.id.tv_talk_ba, "field 'tvTalkBa'");
        view = finder.findRequiredView(source, R.id.tv_yb_ba, "field 'tvYbba'");
        target.tvYbba = (TextView) finder.castView(view, R.id.tv_yb_ba, "field 'tvYbba'");
        view = finder.findRequiredView(source, R.id.ts_youba, "field 'tsYouba'");
        target.tsYouba = (TextSwitcher) finder.castView(view, R.id.ts_youba, "field 'tsYouba'");
        view = finder.findRequiredView(source, R.id.rv_yb_tiezi, "field 'rvTiezi'");
        target.rvTiezi = (RecyclerView) finder.castView(view, R.id.rv_yb_tiezi, "field 'rvTiezi'");
        view = finder.findRequiredView(source, R.id.tv_youba_empty, "field 'tvYoubaEmpty'");
        target.tvYoubaEmpty = (TextView) finder.castView(view, R.id.tv_youba_empty, "field 'tvYoubaEmpty'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.srl_home, "field 'srlHome'");
        target.srlHome = (SwipeRefreshLayout) finder.castView(view, R.id.srl_home, "field 'srlHome'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field assigned in bind, in the same order. It runs when the fragment's
        // onDestroyView calls ButterKnife.unbind.
        target.rvMaster = null;
        target.tvBaGirl = null;
        target.tvBaScore = null;
        target.tvTalkBa = null;
        target.tvYbba = null;
        target.tsYouba = null;
        target.rvTiezi = null;
        target.tvYoubaEmpty = null;
        target.llContent = null;
        target.srlHome = null;
    }
}
