/*
 * Wires the five views of the question-ask layout into the fragment's fields and clears them
 * again. bind looks up each view by its resource id in the given source and casts it to the
 * field's type, and unbind sets the same fields back to null so the fragment no longer holds the
 * view tree.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesAskFragment$$ViewBinder<T extends QuesAskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: ButterKnife's findRequiredView throws when the id is absent
        // from the source, so a layout lacking any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.tv_qa_more, "field 'tvQaMore'");
        target.tvQaMore = finder.castView(view, R.id.tv_qa_more, "field 'tvQaMore'");
        view = finder.findRequiredView(source, R.id.rv_qa_gv, "field 'rvQaGv'");
        target.rvQaGv = finder.castView(view, R.id.rv_qa_gv, "field 'rvQaGv'");
        view = finder.findRequiredView(source, R.id.rv_qa_ques, "field 'rvQaQues'");
        target.rvQaQues = finder.castView(view, R.id.rv_qa_ques, "field 'rvQaQues'");
        view = finder.findRequiredView(source, R.id.srl_ask, "field 'srlAsk'");
        target.srlAsk = finder.castView(view, R.id.srl_ask, "field 'srlAsk'");
        view = finder.findRequiredView(source, R.id.ll_qa_content, "field 'llQaContent'");
        target.llQaContent = finder.castView(view, R.id.ll_qa_content, "field 'llQaContent'");
    }

    @Override
    public void unbind(T target) {
        target.tvQaMore = null;
        target.rvQaGv = null;
        target.rvQaQues = null;
        target.srlAsk = null;
        target.llQaContent = null;
    }
}
