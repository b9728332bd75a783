/*
 * Connects HomeFragment's layout to its annotated view fields through ButterKnife's ViewBinder
 * interface. bind resolves each view by resource id from the given source and stores it on the
 * fragment, and unbind clears the same fields afterwards. HomeFragment.onCreateView reaches bind
 * through ButterKnife.bind, and onDestroyView reaches unbind, so the fields are non-null only
 * between those two calls. The fields here must stay in step with the @Bind annotations in
 * HomeFragment: a view added there needs a lookup here and a matching null assignment in unbind.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.view.MyViewPager;

/**
 * The bound T extends HomeFragment, so this class, which sits in the same package, can write the
 * fragment's package-private view fields directly.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when the id is missing from the
     * source, and castView converts the found view to the field's declared type. A layout change
     * that drops or retypes one of these views therefore fails here at bind time instead of
     * leaving a null field for later code.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for all twenty lookups; it only carries each found view to the
        // cast that follows it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
        target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
        view = (View) finder.findRequiredView(source, R.id.vp_text, "field 'vpText'");
        target.vpText = finder.castView(view, R.id.vp_text, "field 'vpText'");
        view = (View) finder.findRequiredView(source, R.id.gv_point_home, "field 'gvPointHome'");
        target.gvPointHome = finder.castView(view, R.id.gv_point_home, "field 'gvPointHome'");
        view = (View) finder.findRequiredView(source, R.id.ll_point_home, "field 'llPointHome'");
        target.llPointHome = finder.castView(view, R.id.ll_point_home, "field 'llPointHome'");
        view = (View) finder.findRequiredView(source, R.id.ll_home_content, "field 'llHomeContent'");
        target.llHomeContent = finder.castView(view, R.id.ll_home_content, "field 'llHomeContent'");
        view = (View) finder.findRequiredView(source, R.id.gv_viewpager, "field 'gvViewpager'");
        target.gvViewpager = finder.castView(view, R.id.gv_viewpager, "field 'gvViewpager'");
        view = (View) finder.findRequiredView(source, R.id.rv_home_info, "field 'rvHomeInfo'");
        target.rvHomeInfo = finder.castView(view, R.id.rv_home_info, "field 'rvHomeInfo'");
        view = (View) finder.findRequiredView(source, R.id.srl_home, "field 'srlHome'");
        target.srlHome = finder.castView(view, R.id.srl_home, "field 'srlHome'");
        // The field name rvHomeQeus does not match the spelling of its id rv_home_ques; both the
        // description string and the assignment follow the field name as HomeFragment declares it.
        view = (View) finder.findRequiredView(source, R.id.rv_home_ques, "field 'rvHomeQeus'");
        target.rvHomeQeus = finder.castView(view, R.id.rv_home_ques, "field 'rvHomeQeus'");
        view = (View) finder.findRequiredView(source, R.id.tv_info_home, "field 'tvInfoHome'");
        target.tvInfoHome = finder.castView(view, R.id.tv_info_home, "field 'tvInfoHome'");
        view = (View) finder.findRequiredView(source, R.id.tv_ques_home, "field 'tvQuesHome'");
        target.tvQuesHome = finder.castView(view, R.id.tv_ques_home, "field 'tvQuesHome'");
        view = (View) finder.findRequiredView(source, R.id.iv_home_msg, "field 'ivMsg'");
        target.ivMsg = finder.castView(view, R.id.iv_home_msg, "field 'ivMsg'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_number, "field 'tvNewsNumber'");
        target.tvNewsNumber = finder.castView(view, R.id.tv_news_number, "field 'tvNewsNumber'");
        view = (View) finder.findRequiredView(source, R.id.rv_home_mt, "field 'rvHomeMt'");
        target.rvHomeMt = finder.castView(view, R.id.rv_home_mt, "field 'rvHomeMt'");
        view = (View) finder.findRequiredView(source, R.id.tv_mt_more, "field 'tvMtMore'");
        target.tvMtMore = finder.castView(view, R.id.tv_mt_more, "field 'tvMtMore'");
        view = (View) finder.findRequiredView(source, R.id.rv_home_act, "field 'rvHomeAct'");
        target.rvHomeAct = finder.castView(view, R.id.rv_home_act, "field 'rvHomeAct'");
        view = (View) finder.findRequiredView(source, R.id.rv_home_stock, "field 'rvHomeStock'");
        target.rvHomeStock = finder.castView(view, R.id.rv_home_stock, "field 'rvHomeStock'");
        view = (View) finder.findRequiredView(source, R.id.iv_home_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_home_search, "field 'ivSearch'");
        view = (View) finder.findRequiredView(source, R.id.iv_home_scan, "field 'ivScan'");
        target.ivScan = finder.castView(view, R.id.iv_home_scan, "field 'ivScan'");
        view = (View) finder.findRequiredView(source, R.id.tv_pmd_home, "field 'tvPmd'");
        target.tvPmd = finder.castView(view, R.id.tv_pmd_home, "field 'tvPmd'");
    }

    /**
     * Sets all twenty fields back to null, in the same order bind filled them, so the fragment no
     * longer holds views of a destroyed layout. Nothing else on the target is reset here.
     */
    @Override
    public void unbind(T target) {
        target.vpHome = null;
        target.vpText = null;
        target.gvPointHome = null;
        target.llPointHome = null;
        target.llHomeContent = null;
        target.gvViewpager = null;
        target.rvHomeInfo = null;
        target.srlHome = null;
        target.rvHomeQeus = null;
        target.tvInfoHome = null;
        target.tvQuesHome = null;
        target.ivMsg = null;
        target.tvNewsNumber = null;
        target.rvHomeMt = null;
        target.tvMtMore = null;
        target.rvHomeAct = null;
        target.rvHomeStock = null;
        target.ivSearch = null;
        target.ivScan = null;
        target.tvPmd = null;
    }
}
