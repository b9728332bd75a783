/*
 * Connects the views of the inflated activity layout to the matching fields of IdeaBuyActivity,
 * one resource id per field. bind walks the 34 ids in a fixed order, looks each up in the source
 * through the ButterKnife Finder and casts it to the field's declared type before storing it on
 * the target; unbind later sets those same 34 fields back to null. Neither method keeps state of
 * its own: everything they read or write lives on the target, so the field names and types here
 * must stay in step with the @Bind declarations in the activity.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * {@link IdeaBuyActivity} $$ViewBinder.
 */
public class IdeaBuyActivity$$ViewBinder<T extends IdeaBuyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per binding, before the activity touches any of these fields; IdeaBuyActivity calls
   * ButterKnife.bind(this) right after setContentView, so the layout is already inflated when
   * these required lookups run.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each id is first found as a plain View and
    // only then cast, so a missing view and a view of the wrong class are reported by separate
    // calls.
    View view;
    // The quoted description names the target field and is only used in the error message when the
    // lookup or cast fails, so it should be kept equal to the field name if the field is renamed;
    // findRequiredView treats the id as mandatory rather than leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.iv_idea_head, "field 'ivIdeaHead'");
    // castView checks the found view against ImageView with the same id and description; a layout
    // that declares this id on another widget class fails here instead of later in the activity.
    target.ivIdeaHead = (ImageView) finder.castView(view, R.id.iv_idea_head, "field 'ivIdeaHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_name, "field 'tvIdeaName'");
    target.tvIdeaName = (TextView) finder.castView(view, R.id.tv_idea_name, "field 'tvIdeaName'");
    view = (View) finder.findRequiredView(source, R.id.iv_idea_buy, "field 'ivIdeaBuy'");
    target.ivIdeaBuy = (ImageView) finder.castView(view, R.id.iv_idea_buy, "field 'ivIdeaBuy'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_b_count, "field 'tvIdeaBCount'");
    target.tvIdeaBCount = (TextView) finder.castView(view, R.id.tv_idea_b_count, "field 'tvIdeaBCount'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_buy, "field 'llIdeaBuy'");
    target.llIdeaBuy = (LinearLayout) finder.castView(view, R.id.ll_idea_buy, "field 'llIdeaBuy'");
    view = (View) finder.findRequiredView(source, R.id.iv_idea_follow, "field 'ivIdeaFollow'");
    target.ivIdeaFollow = (ImageView) finder.castView(view, R.id.iv_idea_follow, "field 'ivIdeaFollow'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_f_count, "field 'tvIdeaFCount'");
    target.tvIdeaFCount = (TextView) finder.castView(view, R.id.tv_idea_f_count, "field 'tvIdeaFCount'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_follow, "field 'llIdeaFollow'");
    target.llIdeaFollow = (LinearLayout) finder.castView(view, R.id.ll_idea_follow, "field 'llIdeaFollow'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_introd, "field 'tvIdeaIntrod'");
    target.tvIdeaIntrod = (TextView) finder.castView(view, R.id.tv_idea_introd, "field 'tvIdeaIntrod'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_circle, "field 'tvIdeaCircle'");
    target.tvIdeaCircle = (TextView) finder.castView(view, R.id.tv_idea_circle, "field 'tvIdeaCircle'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_pinlv, "field 'tvIdeaPinlv'");
    target.tvIdeaPinlv = (TextView) finder.castView(view, R.id.tv_idea_pinlv, "field 'tvIdeaPinlv'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_vis, "field 'llIdeaVis'");
    target.llIdeaVis = (LinearLayout) finder.castView(view, R.id.ll_idea_vis, "field 'llIdeaVis'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_arrow, "field 'tvIdeaArrow'");
    target.tvIdeaArrow = (TextView) finder.castView(view, R.id.tv_idea_arrow, "field 'tvIdeaArrow'");
    // rvtry and rvView are bound as bare RecyclerViews; the activity gives them layout managers
    // and adapters only after binding, once list responses arrive.
    view = (View) finder.findRequiredView(source, R.id.rvtry, "field 'rvtry'");
    target.rvtry = (RecyclerView) finder.castView(view, R.id.rvtry, "field 'rvtry'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_laba, "field 'tvIdeaLaba'");
    target.tvIdeaLaba = (TextView) finder.castView(view, R.id.tv_idea_laba, "field 'tvIdeaLaba'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_push, "field 'llIdeaPush'");
    target.llIdeaPush = (LinearLayout) finder.castView(view, R.id.ll_idea_push, "field 'llIdeaPush'");
    view = (View) finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
    target.rvView = (RecyclerView) finder.castView(view, R.id.rvView, "field 'rvView'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_empty, "field 'tvIdeaEmpty'");
    target.tvIdeaEmpty = (TextView) finder.castView(view, R.id.tv_idea_empty, "field 'tvIdeaEmpty'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_list, "field 'llIdeaList'");
    target.llIdeaList = (LinearLayout) finder.castView(view, R.id.ll_idea_list, "field 'llIdeaList'");
    // scrollNi must be a NestedScrollView because the activity registers a NestedScrollView
    // scroll-change listener on it to fade the top bar.
    view = (View) finder.findRequiredView(source, R.id.scroll_ni, "field 'scrollNi'");
    target.scrollNi = (NestedScrollView) finder.castView(view, R.id.scroll_ni, "field 'scrollNi'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_go, "field 'tvIdeaGo'");
    target.tvIdeaGo = (TextView) finder.castView(view, R.id.tv_idea_go, "field 'tvIdeaGo'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_count_down_time, "field 'tvIdeaCountDownTime'");
    target.tvIdeaCountDownTime = (TextView) finder.castView(view, R.id.tv_idea_count_down_time, "field 'tvIdeaCountDownTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_down_time_buy, "field 'tvIdeaDownTimeBuy'");
    target.tvIdeaDownTimeBuy = (TextView) finder.castView(view, R.id.tv_idea_down_time_buy, "field 'tvIdeaDownTimeBuy'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_down_time, "field 'llIdeaDownTime'");
    target.llIdeaDownTime = (LinearLayout) finder.castView(view, R.id.ll_idea_down_time, "field 'llIdeaDownTime'");
    view = (View) finder.findRequiredView(source, R.id.ll_idea_to_go, "field 'llIdeaToGo'");
    target.llIdeaToGo = (LinearLayout) finder.castView(view, R.id.ll_idea_to_go, "field 'llIdeaToGo'");
    // srlIdea is the SwipeRefreshLayout whose spinner the activity turns on in initViews and off
    // through its handler.
    view = (View) finder.findRequiredView(source, R.id.srl_idea, "field 'srlIdea'");
    target.srlIdea = (SwipeRefreshLayout) finder.castView(view, R.id.srl_idea, "field 'srlIdea'");
    view = (View) finder.findRequiredView(source, R.id.iv_idea_back, "field 'ivIdeaBack'");
    target.ivIdeaBack = (ImageView) finder.castView(view, R.id.iv_idea_back, "field 'ivIdeaBack'");
    view = (View) finder.findRequiredView(source, R.id.iv_idea_share, "field 'ivIdeaShare'");
    target.ivIdeaShare = (ImageView) finder.castView(view, R.id.iv_idea_share, "field 'ivIdeaShare'");
    // reTopIdea is bound as a LinearLayout; the activity measures its height once and recolors its
    // background while the page scrolls, so the cast must match the widget class in the layout
    // file.
    view = (View) finder.findRequiredView(source, R.id.re_top_idea, "field 'reTopIdea'");
    target.reTopIdea = (LinearLayout) finder.castView(view, R.id.re_top_idea, "field 'reTopIdea'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_b_z, "field 'tvIdeaBZ'");
    target.tvIdeaBZ = (TextView) finder.castView(view, R.id.tv_idea_b_z, "field 'tvIdeaBZ'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_f_z, "field 'tvIdeaFZ'");
    target.tvIdeaFZ = (TextView) finder.castView(view, R.id.tv_idea_f_z, "field 'tvIdeaFZ'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_title, "field 'tvIdeaTitle'");
    target.tvIdeaTitle = (TextView) finder.castView(view, R.id.tv_idea_title, "field 'tvIdeaTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_idea_push, "field 'tvIdeaPush'");
    target.tvIdeaPush = (TextView) finder.castView(view, R.id.tv_idea_push, "field 'tvIdeaPush'");
    // Last lookup; each pair is independent, so order does not affect the result, but an exception
    // from any lookup propagates out and leaves the remaining fields unassigned.
    view = (View) finder.findRequiredView(source, R.id.ll_id_push, "field 'llIdPush'");
    target.llIdPush = (LinearLayout) finder.castView(view, R.id.ll_id_push, "field 'llIdPush'");
  }

  /**
   * Drops the view references held by the target; it calls no Finder and does no lookup, so it
   * works without the layout.
   */
  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind set them; any field added to bind needs a matching
    // null here or that view stays referenced by the activity.
    target.ivIdeaHead = null;
    target.tvIdeaName = null;
    target.ivIdeaBuy = null;
    target.tvIdeaBCount = null;
    target.llIdeaBuy = null;
    target.ivIdeaFollow = null;
    target.tvIdeaFCount = null;
    target.llIdeaFollow = null;
    target.tvIdeaIntrod = null;
    target.tvIdeaCircle = null;
    target.tvIdeaPinlv = null;
    target.llIdeaVis = null;
    target.tvIdeaArrow = null;
    target.rvtry = null;
    target.tvIdeaLaba = null;
    target.llIdeaPush = null;
    target.rvView = null;
    target.tvIdeaEmpty = null;
    target.llIdeaList = null;
    target.scrollNi = null;
    target.tvIdeaGo = null;
    target.tvIdeaCountDownTime = null;
    target.tvIdeaDownTimeBuy = null;
    target.llIdeaDownTime = null;
    target.llIdeaToGo = null;
    target.srlIdea = null;
    target.ivIdeaBack = null;
    target.ivIdeaShare = null;
    target.reTopIdea = null;
    target.tvIdeaBZ = null;
    target.tvIdeaFZ = null;
    target.tvIdeaTitle = null;
    target.tvIdeaPush = null;
    target.llIdPush = null;
  }
}
