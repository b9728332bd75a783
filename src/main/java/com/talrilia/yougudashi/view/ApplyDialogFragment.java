/*
 * Shows the dialog_access layout as a deprecated dialog whose one wired control, tv_confirm,
 * dismisses it. onStart gives its window the top-to-bottom animation style each time the dialog
 * starts.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;

@Deprecated
public class ApplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static ApplyDialogFragment newInstance() {
        return new ApplyDialogFragment();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_access, null);

        ((TextView) root.findViewById(R.id.tv_confirm)).setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart(), so the dialog window exists when the animation style is
        // applied.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }
}
