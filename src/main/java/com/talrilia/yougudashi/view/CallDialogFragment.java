/*
 * Offers two choices in a dialog: place a phone call to a fixed number, or cancel. onCreateView
 * wires both text views to onClick, and either choice dismisses the dialog. onStart applies the
 * top-to-bottom window animation.
 */
package com.talrilia.yougudashi.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;

public class CallDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static CallDialogFragment newInstance() {
        return new CallDialogFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call_phone:
                // 拨号
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                dismiss();
                break;
            // Only these two ids are handled; a click from any other view leaves the dialog open.
            case R.id.tv_call_cancel:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_call, null);

        TextView tvPhone = (TextView) root.findViewById(R.id.tv_call_phone);
        TextView tvCancel = (TextView) root.findViewById(R.id.tv_call_cancel);

        tvPhone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }
}
