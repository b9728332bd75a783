/*
 * Binds NearFragment's layout views to its fields for ButterKnife. bind looks up each view in the
 * source by resource id and casts it to the field's type. unbind nulls the same six fields so the
 * fragment stops holding views after its view is destroyed.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NearFragment$$ViewBinder<T extends NearFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvNrMaster=(RecyclerView)finder.castView((View)finder.findRequiredView(source,R.id.rv_nr_master,"field 'rvNrMaster'"),R.id.rv_nr_master,"field 'rvNrMaster'");
        target.tsNr=(TextSwitcher)finder.castView((View)finder.findRequiredView(source,R.id.ts_nr,"field 'tsNr'"),R.id.ts_nr,"field 'tsNr'");
        target.rvNr=(RecyclerView)finder.castView((View)finder.findRequiredView(source,R.id.rv_nr,"field 'rvNr'"),R.id.rv_nr,"field 'rvNr'");
        target.tvNrEmpty=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_nr_empty,"field 'tvNrEmpty'"),R.id.tv_nr_empty,"field 'tvNrEmpty'");
        target.tvNrLook=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_nr_look,"field 'tvNrLook'"),R.id.tv_nr_look,"field 'tvNrLook'");
        target.srlNr=(SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source,R.id.srl_nr,"field 'srlNr'"),R.id.srl_nr,"field 'srlNr'");
    }

    @Override
    public void unbind(T target) {
        target.rvNrMaster=null;
        target.tsNr=null;
        target.rvNr=null;
        target.tvNrEmpty=null;
        target.tvNrLook=null;
        target.srlNr=null;
    }
}
