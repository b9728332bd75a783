/*
 * Connects the fragment's three view fields to views in a given layout source, and clears them
 * again. bind looks up each id as a required view and casts it to the field's type. unbind sets
 * the same three fields to null, so the fragment's null checks on them tell whether its view still
 * exists.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesMyItemFragment$$ViewBinder<T extends QuesMyItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_dis, "field 'rvDis'");
        target.rvDis = finder.castView(view, R.id.rv_dis, "field 'rvDis'");
        view = finder.findRequiredView(source, R.id.swLayout_dis, "field 'swLayoutDis'");
        target.swLayoutDis = finder.castView(view, R.id.swLayout_dis, "field 'swLayoutDis'");
        view = finder.findRequiredView(source, R.id.tv_my_empty, "field 'tvMyEmpty'");
        target.tvMyEmpty = finder.castView(view, R.id.tv_my_empty, "field 'tvMyEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.rvDis = null;
        target.swLayoutDis = null;
        target.tvMyEmpty = null;
    }
}
