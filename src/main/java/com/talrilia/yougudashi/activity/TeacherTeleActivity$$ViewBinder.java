/*
 * Wires TeacherTeleActivity's views to its fields and click handling. bind looks up each required
 * view by id in the source, casts it to the field's declared type and stores it on the target. For
 * nine of those views it also attaches a listener that forwards every click to target.onClick,
 * where the activity switches on the view id. unbind nulls all fourteen fields that bind assigns,
 * so bind has to run on a layout that contains every id.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeacherTeleActivity$$ViewBinder<T extends TeacherTeleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each castView reads the view found by the
        // findRequiredView just before it, so the pairs must stay together and in order.
        View view;
        // The description names both the field and the method because this view feeds both;
        // ButterKnife puts that text into the exception it throws when the id is absent from the
        // layout or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.iv_tt_back, "field 'ivTtBack' and method 'onClick'");
        target.ivTtBack = (ImageView) finder.castView(view, R.id.iv_tt_back, "field 'ivTtBack'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a quick double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_tt_add_tele, "field 'ivTtAddTele' and method 'onClick'");
        target.ivTtAddTele = (ImageView) finder.castView(view, R.id.iv_tt_add_tele, "field 'ivTtAddTele'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Head image and title get no listener; the activity only writes into them once the room
        // details arrive in parseTheme.
        view = (View) finder.findRequiredView(source, R.id.iv_tt_head, "field 'ivTtHead'");
        target.ivTtHead = (ImageView) finder.castView(view, R.id.iv_tt_head, "field 'ivTtHead'");
        view = (View) finder.findRequiredView(source, R.id.tv_tt_title, "field 'tvTtTitle'");
        target.tvTtTitle = (TextView) finder.castView(view, R.id.tv_tt_title, "field 'tvTtTitle'");
        view = (View) finder.findRequiredView(source, R.id.rb_tt1, "field 'rbTt1' and method 'onClick'");
        target.rbTt1 = (RadioButton) finder.castView(view, R.id.rb_tt1, "field 'rbTt1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_tt2, "field 'rbTt2' and method 'onClick'");
        target.rbTt2 = (RadioButton) finder.castView(view, R.id.rb_tt2, "field 'rbTt2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The group itself has no listener; its three buttons are bound one by one below and
        // above, so tab switching runs through onClick and not through a checked-change callback.
        view = (View) finder.findRequiredView(source, R.id.rg_tt, "field 'rgTt'");
        target.rgTt = (RadioGroup) finder.castView(view, R.id.rg_tt, "field 'rgTt'");
        // The pointer is kept as a plain View, so no cast is needed; the activity only resizes and
        // moves it through its LinearLayout params.
        target.rbttPointer = (View) finder.findRequiredView(source, R.id.rbtt_pointer, "field 'rbttPointer'");
        view = (View) finder.findRequiredView(source, R.id.vp_tt, "field 'vpTt'");
        target.vpTt = (ViewPager) finder.castView(view, R.id.vp_tt, "field 'vpTt'");
        view = (View) finder.findRequiredView(source, R.id.iv_tt_shang, "field 'ivTtShang' and method 'onClick'");
        target.ivTtShang = (ImageView) finder.castView(view, R.id.iv_tt_shang, "field 'ivTtShang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_tt_menu, "field 'ivTtMenu' and method 'onClick'");
        target.ivTtMenu = (ImageView) finder.castView(view, R.id.iv_tt_menu, "field 'ivTtMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_tt3, "field 'rbTt3' and method 'onClick'");
        target.rbTt3 = (RadioButton) finder.castView(view, R.id.rb_tt3, "field 'rbTt3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_tt_jinnang, "field 'ivTtJinnang' and method 'onClick'");
        target.ivTtJinnang = (ImageView) finder.castView(view, R.id.iv_tt_jinnang, "field 'ivTtJinnang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_tt_sfk, "field 'ivTtSfk' and method 'onClick'");
        target.ivTtSfk = (ImageView) finder.castView(view, R.id.iv_tt_sfk, "field 'ivTtSfk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the same fourteen fields bind assigns; a field added to bind must also be nulled
     * here, or the activity keeps holding that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.ivTtBack = null;
        target.ivTtAddTele = null;
        target.ivTtHead = null;
        target.tvTtTitle = null;
        target.rbTt1 = null;
        target.rbTt2 = null;
        target.rgTt = null;
        target.rbttPointer = null;
        target.vpTt = null;
        target.ivTtShang = null;
        target.ivTtMenu = null;
        target.rbTt3 = null;
        target.ivTtJinnang = null;
        target.ivTtSfk = null;
    }
}
