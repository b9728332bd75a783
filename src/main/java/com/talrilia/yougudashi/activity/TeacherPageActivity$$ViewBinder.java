/*
 * Fills the view fields of TeacherPageActivity from its inflated layout and clears them again,
 * acting as ButterKnife's binder for that activity. bind runs one find-then-cast pair per field
 * against the given source. unbind sets the same sixteen fields back to null. Both lists must stay
 * in step with the activity's @Bind fields, or a view is left unbound or never cleared.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeacherPageActivity$$ViewBinder<T extends TeacherPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every field, because each lookup result is only needed
    // until castView assigns it.
    View view;
    // findRequiredView throws an error naming the quoted field if the id is absent from the source
    // view tree. A missing layout id therefore stops binding at that field instead of leaving a
    // silent null.
    view = finder.findRequiredView(source, R.id.iv_tcp_back, "field 'ivTcpBack'");
    // castView converts the view to the field's declared type. It reuses the same description, so
    // a type mismatch also names the field.
    target.ivTcpBack = finder.castView(view, R.id.iv_tcp_back, "field 'ivTcpBack'");
    view = finder.findRequiredView(source, R.id.iv_tcp_shang, "field 'ivTcpShang'");
    target.ivTcpShang = finder.castView(view, R.id.iv_tcp_shang, "field 'ivTcpShang'");
    view = finder.findRequiredView(source, R.id.iv_tc_portrait, "field 'ivTcPortrait'");
    target.ivTcPortrait = finder.castView(view, R.id.iv_tc_portrait, "field 'ivTcPortrait'");
    view = finder.findRequiredView(source, R.id.tv_tc_fans_num, "field 'tvTcFansNum'");
    target.tvTcFansNum = finder.castView(view, R.id.tv_tc_fans_num, "field 'tvTcFansNum'");
    view = finder.findRequiredView(source, R.id.tv_tc_name, "field 'tvTcName'");
    target.tvTcName = finder.castView(view, R.id.tv_tc_name, "field 'tvTcName'");
    view = finder.findRequiredView(source, R.id.iv_tc_tag, "field 'ivTcTag'");
    target.ivTcTag = finder.castView(view, R.id.iv_tc_tag, "field 'ivTcTag'");
    view = finder.findRequiredView(source, R.id.iv_tc_follow, "field 'ivTcFollow'");
    target.ivTcFollow = finder.castView(view, R.id.iv_tc_follow, "field 'ivTcFollow'");
    view = finder.findRequiredView(source, R.id.iv_tc_ask, "field 'ivTcAsk'");
    target.ivTcAsk = finder.castView(view, R.id.iv_tc_ask, "field 'ivTcAsk'");
    view = finder.findRequiredView(source, R.id.tv_tc_intro, "field 'tvTcIntro'");
    target.tvTcIntro = finder.castView(view, R.id.tv_tc_intro, "field 'tvTcIntro'");
    // Ids and field names need not match: toolbar_tcp fills toolbar, and the quoted text carries
    // the field name for error messages.
    view = finder.findRequiredView(source, R.id.toolbar_tcp, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_tcp, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.barlayout_tcp, "field 'barLayout'");
    target.barLayout = finder.castView(view, R.id.barlayout_tcp, "field 'barLayout'");
    view = finder.findRequiredView(source, R.id.tablayout_tcp, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout_tcp, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vp_tcp, "field 'vpTcp'");
    target.vpTcp = finder.castView(view, R.id.vp_tcp, "field 'vpTcp'");
    view = finder.findRequiredView(source, R.id.srl_tcp, "field 'srLayout'");
    target.srLayout = finder.castView(view, R.id.srl_tcp, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.ll_tcp_list, "field 'llList'");
    target.llList = finder.castView(view, R.id.ll_tcp_list, "field 'llList'");
    view = finder.findRequiredView(source, R.id.iv_tcp_si, "field 'ivTcpSi'");
    target.ivTcpSi = finder.castView(view, R.id.iv_tcp_si, "field 'ivTcpSi'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference so the activity holds no views after unbinding; listeners and
    // other state are not touched here.
    target.ivTcpBack = null;
    target.ivTcpShang = null;
    target.ivTcPortrait = null;
    target.tvTcFansNum = null;
    target.tvTcName = null;
    target.ivTcTag = null;
    target.ivTcFollow = null;
    target.ivTcAsk = null;
    target.tvTcIntro = null;
    target.toolbar = null;
    target.barLayout = null;
    target.tabLayout = null;
    target.vpTcp = null;
    target.srLayout = null;
    target.llList = null;
    target.ivTcpSi = null;
  }
}
