/*
 * Binds the views of AccessCoreShopActivity's layout to the activity's fields by resource id. It
 * also routes clicks on the back icon, the menu icon and the "look" text to the single
 * onViewClicked method. bind runs once after the content view is set, and unbind later nulls every
 * field it assigned.
 */
package com.talrilia.yougudashi.activity;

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

/**
 * ButterKnife view binder typed to AccessCoreShopActivity or a subclass, so it can write the
 * activity's package-visible fields directly.
 */
public class AccessCoreShopActivity$$ViewBinder<T extends AccessCoreShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source layout. The description
        // string becomes part of that error message, which names both the field and the click
        // method tied to this view.
        view = (View) finder.findRequiredView(source, R.id.back_core, "field 'backCore' and method 'onViewClicked'");
        // castView checks that the found view has the field's type and fails with a message naming
        // the field, so a layout change of view type shows up at bind time.
        target.backCore = (ImageView) finder.castView(view, R.id.back_core, "field 'backCore'");
        // A debouncing listener ignores a second click that arrives before the main looper
        // re-enables clicks, so a double tap cannot finish the activity or launch the shop twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so onViewClicked can switch on its id; all
                // three clickable views share this one handler.
                target.onViewClicked(v);
            }
        });
        // Views that only need a field reference are found and cast in one expression, with no
        // listener attached.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_tt_menu, "field 'ivTtMenu' and method 'onViewClicked'");
        target.ivTtMenu = (ImageView) finder.castView(view, R.id.iv_tt_menu, "field 'ivTtMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvSp = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_sp, "field 'rvSp'"), R.id.rv_sp, "field 'rvSp'");
        target.llSp = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sp, "field 'llSp'"), R.id.ll_sp, "field 'llSp'");
        target.rvSfk = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_sfk, "field 'rvSfk'"), R.id.rv_sfk, "field 'rvSfk'");
        target.llSfk = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sfk, "field 'llSfk'"), R.id.ll_sfk, "field 'llSfk'");
        target.rvJn = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_jn, "field 'rvJn'"), R.id.rv_jn, "field 'rvJn'");
        target.llJn = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_jn, "field 'llJn'"), R.id.ll_jn, "field 'llJn'");
        target.rvQz = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_qz, "field 'rvQz'"), R.id.rv_qz, "field 'rvQz'");
        target.llQz = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_qz, "field 'llQz'"), R.id.ll_qz, "field 'llQz'");
        target.tvCoreSp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_core_sp, "field 'tvCoreSp'"), R.id.tv_core_sp, "field 'tvCoreSp'");
        target.tvCoreSfk = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_core_sfk, "field 'tvCoreSfk'"), R.id.tv_core_sfk, "field 'tvCoreSfk'");
        target.tvCoreJn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_core_jn, "field 'tvCoreJn'"), R.id.tv_core_jn, "field 'tvCoreJn'");
        target.tvCoreQz = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_core_qz, "field 'tvCoreQz'"), R.id.tv_core_qz, "field 'tvCoreQz'");
        // The swipe layout must be bound before the activity's initData runs, because initData
        // configures its colours and refresh listener.
        target.swLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.sw_layout, "field 'swLayout'"), R.id.sw_layout, "field 'swLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_core_look, "field 'tvCoreLook' and method 'onViewClicked'");
        target.tvCoreLook = (TextView) finder.castView(view, R.id.tv_core_look, "field 'tvCoreLook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llCoreEmpty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_core_empty, "field 'llCoreEmpty'"), R.id.ll_core_empty, "field 'llCoreEmpty'");
        target.llCoreShop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_core_shop, "field 'llCoreShop'"), R.id.ll_core_shop, "field 'llCoreShop'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released once the activity unbinds. Listeners set
        // in bind are not removed here, and the fields must not be read after this call.
        target.backCore = null;
        target.tvTitle = null;
        target.ivTtMenu = null;
        target.rvSp = null;
        target.llSp = null;
        target.rvSfk = null;
        target.llSfk = null;
        target.rvJn = null;
        target.llJn = null;
        target.rvQz = null;
        target.llQz = null;
        target.tvCoreSp = null;
        target.tvCoreSfk = null;
        target.tvCoreJn = null;
        target.tvCoreQz = null;
        target.swLayout = null;
        target.tvCoreLook = null;
        target.llCoreEmpty = null;
        target.llCoreShop = null;
    }
}
