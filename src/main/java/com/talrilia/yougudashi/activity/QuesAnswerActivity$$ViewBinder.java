/*
 * Wires the answer screen's layout views into QuesAnswerActivity's fields through ButterKnife and
 * detaches them again. bind looks up each required view by id in the source, casts it to the
 * field's type and stores it on the target. The back arrow, play button, re-record text and commit
 * text also get a debouncing click listener that forwards to the target's single onClick, which
 * switches on the view id. unbind nulls every field that bind set, so the activity drops its view
 * references.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.audio.AudioRecordButton;

public class QuesAnswerActivity$$ViewBinder<T extends QuesAnswerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for the four views that need both a field and a click listener, so the
        // listener is attached to the same object that was stored in the field.
        View view;
        // findRequiredView fails with the given description when the id is not in the layout, so a
        // removed or renamed view stops binding here instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.iv_qda_left, "field 'ivQdaLeft' and method 'onClick'");
        target.ivQdaLeft = (ImageView) finder.castView(view, R.id.iv_qda_left, "field 'ivQdaLeft'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are found and cast in one expression; castView reports the field name
        // when the layout's view has a different type than the field.
        target.tvQdaName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_qda_name, "field 'tvQdaName'"), R.id.tv_qda_name, "field 'tvQdaName'");
        target.tvQdaTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_qda_title, "field 'tvQdaTitle'"), R.id.tv_qda_title, "field 'tvQdaTitle'");
        target.tvQdaDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_qda_date, "field 'tvQdaDate'"), R.id.tv_qda_date, "field 'tvQdaDate'");
        target.etQda = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_qda, "field 'etQda'"), R.id.et_qda, "field 'etQda'");
        target.btQdaAudio = (AudioRecordButton) finder.castView((View) finder.findRequiredView(source, R.id.bt_qda_audio, "field 'btQdaAudio'"), R.id.bt_qda_audio, "field 'btQdaAudio'");
        view = (View) finder.findRequiredView(source, R.id.iv_qda_play, "field 'ivQdaPlay' and method 'onClick'");
        target.ivQdaPlay = (ImageView) finder.castView(view, R.id.iv_qda_play, "field 'ivQdaPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llQdaPlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_qda_play, "field 'llQdaPlay'"), R.id.ll_qda_play, "field 'llQdaPlay'");
        view = (View) finder.findRequiredView(source, R.id.tv_qda_again, "field 'tvQdaAgain' and method 'onClick'");
        target.tvQdaAgain = (TextView) finder.castView(view, R.id.tv_qda_again, "field 'tvQdaAgain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvQdaTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_qda_time, "field 'tvQdaTime'"), R.id.tv_qda_time, "field 'tvQdaTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_qda_commit, "field 'tvQdaCommit' and method 'onClick'");
        target.tvQdaCommit = (TextView) finder.castView(view, R.id.tv_qda_commit, "field 'tvQdaCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivQdaPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_qda_pic, "field 'ivQdaPic'"), R.id.iv_qda_pic, "field 'ivQdaPic'");
        target.ivQdaTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_qda_tag, "field 'ivQdaTag'"), R.id.iv_qda_tag, "field 'ivQdaTag'");
    }

    /**
     * Must clear exactly the fields that bind assigned; a field added to bind but not here would
     * keep its view referenced after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.ivQdaLeft = null;
        target.tvQdaName = null;
        target.tvQdaTitle = null;
        target.tvQdaDate = null;
        target.etQda = null;
        target.btQdaAudio = null;
        target.ivQdaPlay = null;
        target.llQdaPlay = null;
        target.tvQdaAgain = null;
        target.tvQdaTime = null;
        target.tvQdaCommit = null;
        target.ivQdaPic = null;
        target.ivQdaTag = null;
    }
}
