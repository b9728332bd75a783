/*
 * Final confirmation before an answer is uploaded, with a checkbox mirroring the host activity's
 * isPers flag. When built, the box is checked if isPers is 1; yes writes 1 or 0 back from the box
 * and calls uploadAnswer, while cancel only closes the dialog. The host must be a
 * QuesAnswerActivity for both paths.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.QuesAnswerActivity;

public class RecordDgSureFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Kept as a field because onClick reads its state after onCreateView has returned.
     */
    private CheckBox checkBox;

    public static RecordDgSureFragment newInstance() {
        return new RecordDgSureFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record_sure, null);
        TextView tvSureYes = (TextView) view.findViewById(R.id.tv_rs_yes);
        TextView tvSureCancel = (TextView) view.findViewById(R.id.tv_rs_cancel);
        checkBox = (CheckBox) view.findViewById(R.id.cb_qda);

        tvSureYes.setOnClickListener(this);
        tvSureCancel.setOnClickListener(this);

        QuesAnswerActivity qaActivity = (QuesAnswerActivity) getActivity();
        // Only the value 1 checks the box; any other value leaves it in its layout default state.
        if (qaActivity.isPers == 1) {
            checkBox.setChecked(true);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rs_yes:
                dismiss();

                QuesAnswerActivity qaActivity = (QuesAnswerActivity) getActivity();
                // isPers is written before uploadAnswer is called, so the upload uses the user's
                // choice, e.g. an unchecked box sets 0.
                qaActivity.isPers = checkBox.isChecked() ? 1 : 0;
                qaActivity.uploadAnswer();
                break;
            // Cancel leaves isPers unchanged even if the box was toggled.
            case R.id.tv_rs_cancel:
                dismiss();
                break;

        }
    }
}
