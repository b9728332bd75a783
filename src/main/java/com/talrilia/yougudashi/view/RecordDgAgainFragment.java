/*
 * Dialog asking whether to record again. The yes button makes the hosting QuesAnswerActivity reset
 * its recording and then closes the dialog; the cancel button only closes it.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.QuesAnswerActivity;

public class RecordDgAgainFragment extends BaseDialogFragment implements View.OnClickListener {

    public static RecordDgAgainFragment newInstance() {
        return new RecordDgAgainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up directly and this fragment is the listener for both buttons, so
        // onClick tells them apart by id.
        View view = inflater.inflate(R.layout.dialog_record_again, null);
        TextView tvAgainYes = (TextView) view.findViewById(R.id.tv_ra_yes);
        TextView tvAgainCancel = (TextView) view.findViewById(R.id.tv_ra_cancel);

        tvAgainYes.setOnClickListener(this);
        tvAgainCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the dialog is shown from a QuesAnswerActivity; any other host throws
        // ClassCastException on yes.
        switch (v.getId()) {
            case R.id.tv_ra_yes:
                ((QuesAnswerActivity) getActivity()).resetRecording();
                // falls through to dismiss the dialog
            case R.id.tv_ra_cancel:
                dismiss();
                break;
        }
    }
}
