/*
 * Binds the login-confirm dialog's views to its fields once its layout exists, and clears them on
 * teardown. bind looks up each view by id, stores it in the matching field, and gives the back,
 * login and cancel views a debouncing click listener that forwards to onViewClicked. unbind nulls
 * the same five fields, so a bound field should only be read between the two calls.
 */
package com.talrilia.yougudashi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class QrLoginDialogFragment$$ViewBinder<T extends QrLoginDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the description
    // string only goes into that error message.
    view = finder.findRequiredView(source, R.id.iv_qr_back, "field 'ivQrBack' and method 'onViewClicked'");
    target.ivQrBack = finder.castView(view, R.id.iv_qr_back, "field 'ivQrBack'");
    // Debouncing drops rapid repeat taps, so a double tap on login or cancel does not fire
    // onViewClicked twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qr_portrait, "field 'ivQrPortrait'");
    target.ivQrPortrait = finder.castView(view, R.id.iv_qr_portrait, "field 'ivQrPortrait'");
    view = finder.findRequiredView(source, R.id.tv_qr_name, "field 'tvQrName'");
    target.tvQrName = finder.castView(view, R.id.tv_qr_name, "field 'tvQrName'");
    view = finder.findRequiredView(source, R.id.tv_qr_login, "field 'tvQrLogin' and method 'onViewClicked'");
    target.tvQrLogin = finder.castView(view, R.id.tv_qr_login, "field 'tvQrLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qr_cancel, "field 'tvQrCancel' and method 'onViewClicked'");
    target.tvQrCancel = finder.castView(view, R.id.tv_qr_cancel, "field 'tvQrCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are discarded along
   * with the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.ivQrBack = null;
    target.ivQrPortrait = null;
    target.tvQrName = null;
    target.tvQrLogin = null;
    target.tvQrCancel = null;
  }
}
