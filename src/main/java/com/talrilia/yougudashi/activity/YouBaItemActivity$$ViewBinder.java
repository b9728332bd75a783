/*
 * Binds the eleven view fields of a YouBaItemActivity to views looked up by resource id in the
 * given source, and clears the same eleven fields again on unbind. bind must run before the
 * activity reads any of these fields. Any field added to one method has to be added to the other,
 * or it will either stay unset or keep its view after unbinding.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * 说明：游吧分类
 */
public class YouBaItemActivity$$ViewBinder<T extends YouBaItemActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of calls first looks up a view by id with findRequiredView, which requires the
        // view to exist and uses the quoted text to name the field when it does not. castView then
        // converts the view to the field's declared type before it is assigned.
        View view;
        view = finder.findRequiredView(source, R.id.back_baitem, "field 'backBaitem'");
        target.backBaitem = finder.castView(view, R.id.back_baitem, "field 'backBaitem'");
        view = finder.findRequiredView(source, R.id.title_baitem, "field 'titleBaitem'");
        target.titleBaitem = finder.castView(view, R.id.title_baitem, "field 'titleBaitem'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
        target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
        view = finder.findRequiredView(source, R.id.tv_title_baitem, "field 'tvTitleBaitem'");
        target.tvTitleBaitem = finder.castView(view, R.id.tv_title_baitem, "field 'tvTitleBaitem'");
        view = finder.findRequiredView(source, R.id.tv_zhutie, "field 'tvZhutie'");
        target.tvZhutie = finder.castView(view, R.id.tv_zhutie, "field 'tvZhutie'");
        view = finder.findRequiredView(source, R.id.tv_replies, "field 'tvReplies'");
        target.tvReplies = finder.castView(view, R.id.tv_replies, "field 'tvReplies'");
        view = finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
        target.rvView = finder.castView(view, R.id.rvView, "field 'rvView'");
        view = finder.findRequiredView(source, R.id.srl_home, "field 'srlHome'");
        target.srlHome = finder.castView(view, R.id.srl_home, "field 'srlHome'");
        view = finder.findRequiredView(source, R.id.ts_youbaitem, "field 'tsYoubaitem'");
        target.tsYoubaitem = finder.castView(view, R.id.ts_youbaitem, "field 'tsYoubaitem'");
        view = finder.findRequiredView(source, R.id.iv_addpost, "field 'ivAddpost'");
        target.ivAddpost = finder.castView(view, R.id.iv_addpost, "field 'ivAddpost'");
        // The id rl_yi_entity is assigned to the field rlYiEntiry. The quoted description has to
        // follow the field's spelling, not the id's.
        view = finder.findRequiredView(source, R.id.rl_yi_entity, "field 'rlYiEntiry'");
        target.rlYiEntiry = finder.castView(view, R.id.rl_yi_entity, "field 'rlYiEntiry'");
    }

    @Override
    public void unbind(T target) {
        target.backBaitem = null;
        target.titleBaitem = null;
        target.ivBg = null;
        target.tvTitleBaitem = null;
        target.tvZhutie = null;
        target.tvReplies = null;
        target.rvView = null;
        target.srlHome = null;
        target.tsYoubaitem = null;
        target.ivAddpost = null;
        target.rlYiEntiry = null;
    }
}
