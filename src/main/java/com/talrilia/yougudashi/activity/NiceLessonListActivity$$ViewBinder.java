/*
 * Binds the five view fields of NiceLessonListActivity to views looked up by id in the given
 * source, and clears them again on unbind. For each field, bind looks up the id as a required
 * view, casts it to the field's widget type and stores it on the target. unbind sets the same five
 * fields to null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NiceLessonListActivity$$ViewBinder<T extends NiceLessonListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The text passed with each id names the field, so the error ButterKnife raises for a
        // missing required view says which field failed.
        target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_nl_back, "field 'ivBack'"), R.id.iv_nl_back, "field 'ivBack'");
        target.vpNl = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_nl, "field 'vpNl'"), R.id.vp_nl, "field 'vpNl'");
        target.rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_nl, "field 'rv'"), R.id.rv_nl, "field 'rv'");
        target.tvEmpty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nl_empty, "field 'tvEmpty'"), R.id.tv_nl_empty, "field 'tvEmpty'");
        target.srl = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_nl, "field 'srl'"), R.id.srl_nl, "field 'srl'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the views themselves are left untouched.
        target.ivBack = null;
        target.vpNl = null;
        target.rv = null;
        target.tvEmpty = null;
        target.srl = null;
    }
}
