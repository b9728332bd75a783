/*
 * Renders each Q&A row as two cells: question and answer with their authors on two lines, then a
 * date.
 */
package com.zenviria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenviria.net.NListhdy;

import java.util.ArrayList;

/** Investor questions with the company's answers. */
public class HdyListAdapter extends HqRowAdapter<NListhdy> {
	public HdyListAdapter(Context context, ArrayList<NListhdy> list) {
		super(context, list, 2);
	}

	void fill(NListhdy d, TextView[] t) {
		t[0].setText("问(" + d.getQuestioner() + ")：" + d.getQuestion() + "\n答(" + d.getAnswerer() + ")：" + d.getAnswer());
		// A null answer date falls back to the question date; day trims to ten characters and
		// turns a null into an empty cell.
		t[1].setText(day(d.getAnswerdate() != null ? d.getAnswerdate() : d.getQuestondate()));
	}
}
