/*
 * Connects the detail activity's fields to the views of its layout and later releases them. bind
 * looks up each view by resource id in source, casts it to the field's declared type and stores it
 * in target. unbind sets the same fields back to null. The activity's ButterKnife.bind call in
 * onCreate comes after setContentView and reaches bind, so the layout must already be inflated or
 * every lookup fails.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * The bound type is QuesQuestionDetailActivity or a subclass, because the binder writes that
 * activity's package-visible fields directly.
 */
public class QuesQuestionDetailActivity$$ViewBinder<T extends QuesQuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn before it is cast and stored.
    View view;
    // findRequiredView raises an error when the id is not found in source, and the quoted text
    // names the field in that error, so every id below must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_qqd_left, "field 'ivQqdLeft'");
    // castView converts the found view to the field's type and fails with the same field
    // description when the view has a different class.
    target.ivQqdLeft = finder.castView(view, R.id.iv_qqd_left, "field 'ivQqdLeft'");
    view = finder.findRequiredView(source, R.id.iv_qqd_share, "field 'ivQqdShare'");
    target.ivQqdShare = finder.castView(view, R.id.iv_qqd_share, "field 'ivQqdShare'");
    view = finder.findRequiredView(source, R.id.iv_ques_pic, "field 'ivQuesPic'");
    target.ivQuesPic = finder.castView(view, R.id.iv_ques_pic, "field 'ivQuesPic'");
    view = finder.findRequiredView(source, R.id.tv_ques_name, "field 'tvQuesName'");
    target.tvQuesName = finder.castView(view, R.id.tv_ques_name, "field 'tvQuesName'");
    view = finder.findRequiredView(source, R.id.tv_ques_title, "field 'tvQuesTitle'");
    target.tvQuesTitle = finder.castView(view, R.id.tv_ques_title, "field 'tvQuesTitle'");
    view = finder.findRequiredView(source, R.id.tv_ans_name, "field 'tvAnsName'");
    target.tvAnsName = finder.castView(view, R.id.tv_ans_name, "field 'tvAnsName'");
    view = finder.findRequiredView(source, R.id.iv_ans_pic, "field 'ivAnsPic'");
    target.ivAnsPic = finder.castView(view, R.id.iv_ans_pic, "field 'ivAnsPic'");
    // viewWave is declared as a plain View, so it is stored without a cast; the activity later
    // reads its background as an AnimationDrawable.
    view = finder.findRequiredView(source, R.id.view_ans_wave, "field 'viewWave'");
    target.viewWave = view;
    view = finder.findRequiredView(source, R.id.tv_ans_audio, "field 'tvAnsAudio'");
    target.tvAnsAudio = finder.castView(view, R.id.tv_ans_audio, "field 'tvAnsAudio'");
    view = finder.findRequiredView(source, R.id.tv_ans_length, "field 'tvAnsLength'");
    target.tvAnsLength = finder.castView(view, R.id.tv_ans_length, "field 'tvAnsLength'");
    view = finder.findRequiredView(source, R.id.tv_ans_content, "field 'tvAnsContent'");
    target.tvAnsContent = finder.castView(view, R.id.tv_ans_content, "field 'tvAnsContent'");
    view = finder.findRequiredView(source, R.id.tv_ans_date, "field 'tvAnsDate'");
    target.tvAnsDate = finder.castView(view, R.id.tv_ans_date, "field 'tvAnsDate'");
    view = finder.findRequiredView(source, R.id.tv_ans_hear, "field 'tvAnsHear'");
    target.tvAnsHear = finder.castView(view, R.id.tv_ans_hear, "field 'tvAnsHear'");
    view = finder.findRequiredView(source, R.id.tv_ans_zan, "field 'tvAnsZan'");
    target.tvAnsZan = finder.castView(view, R.id.tv_ans_zan, "field 'tvAnsZan'");
    view = finder.findRequiredView(source, R.id.iv_ans_user_tag, "field 'ivAnsUserTag'");
    target.ivAnsUserTag = finder.castView(view, R.id.iv_ans_user_tag, "field 'ivAnsUserTag'");
    view = finder.findRequiredView(source, R.id.iv_ques_user_tag, "field 'ivQuesUserTag'");
    target.ivQuesUserTag = finder.castView(view, R.id.iv_ques_user_tag, "field 'ivQuesUserTag'");
    view = finder.findRequiredView(source, R.id.ll_qd_ans, "field 'llQdAns'");
    target.llQdAns = finder.castView(view, R.id.ll_qd_ans, "field 'llQdAns'");
    view = finder.findRequiredView(source, R.id.ll_ans_audio, "field 'llAnsAudio'");
    target.llAnsAudio = finder.castView(view, R.id.ll_ans_audio, "field 'llAnsAudio'");
    view = finder.findRequiredView(source, R.id.ll_ans_audio_all, "field 'llAnsAudioAll'");
    target.llAnsAudioAll = finder.castView(view, R.id.ll_ans_audio_all, "field 'llAnsAudioAll'");
    view = finder.findRequiredView(source, R.id.tv_qd_ans_empty, "field 'tvQdAnsEmpty'");
    target.tvQdAnsEmpty = finder.castView(view, R.id.tv_qd_ans_empty, "field 'tvQdAnsEmpty'");
    view = finder.findRequiredView(source, R.id.iv_ans_opt, "field 'ivAnsOpt'");
    target.ivAnsOpt = finder.castView(view, R.id.iv_ans_opt, "field 'ivAnsOpt'");
    view = finder.findRequiredView(source, R.id.iv_ans_shang, "field 'ivAnsShang'");
    target.ivAnsShang = finder.castView(view, R.id.iv_ans_shang, "field 'ivAnsShang'");
    view = finder.findRequiredView(source, R.id.tv_ques_risk, "field 'tvQuesRisk'");
    // tvQuesRisk is bound here, before onCreate reads its layout text to colour part of it.
    target.tvQuesRisk = finder.castView(view, R.id.tv_ques_risk, "field 'tvQuesRisk'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the activity holds no view
    // references afterwards; listeners attached to those views are not removed here.
    target.ivQqdLeft = null;
    target.ivQqdShare = null;
    target.ivQuesPic = null;
    target.tvQuesName = null;
    target.tvQuesTitle = null;
    target.tvAnsName = null;
    target.ivAnsPic = null;
    target.viewWave = null;
    target.tvAnsAudio = null;
    target.tvAnsLength = null;
    target.tvAnsContent = null;
    target.tvAnsDate = null;
    target.tvAnsHear = null;
    target.tvAnsZan = null;
    target.ivAnsUserTag = null;
    target.ivQuesUserTag = null;
    target.llQdAns = null;
    target.llAnsAudio = null;
    target.llAnsAudioAll = null;
    target.tvQdAnsEmpty = null;
    target.ivAnsOpt = null;
    target.ivAnsShang = null;
    target.tvQuesRisk = null;
  }
}
