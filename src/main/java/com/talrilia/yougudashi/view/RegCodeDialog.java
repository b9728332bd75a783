/*
 * Shows a random four-digit number and asks the user to type it back. A tap on the number draws a
 * new one, and cancel closes the dialog. OK compares the trimmed input with the shown number. On a
 * mismatch it shows a top toast and draws a new number; on a match it closes and calls the
 * code-sending method of the host, if the host is one of four known activity types.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.BindPhoneActivity;
import com.talrilia.yougudashi.activity.ForgetActivity;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.RegistActivity;
import com.talrilia.yougudashi.util.Utils;

import java.util.Random;

/**
 * Check step before an SMS code is requested: the user types the 4-digit code shown (a tap on it
 * draws a new one). When it matches, the host screen sends the SMS code.
 */
public class RegCodeDialog extends Dialog implements View.OnClickListener {
    /**
     * Held as the host activity both for the toast and for the type checks after a match.
     */
    private Activity activity;
    private TextView tvCode;
    private EditText etCode;

    public RegCodeDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_reg_code);
        tvCode = (TextView) findViewById(R.id.tv_rc_code);
        etCode = (EditText) findViewById(R.id.et_rc_code);
        tvCode.setOnClickListener(this);
        findViewById(R.id.tv_rc_cancel).setOnClickListener(this);
        findViewById(R.id.tv_rc_ok).setOnClickListener(this);
        newCode();
    }

    private void newCode() {
        // nextInt(9000) gives 0..8999, so the code is always 1000..9999 and has four digits.
        tvCode.setText(String.valueOf(1000 + new Random().nextInt(9000)));
        // The input is cleared whenever a new number is drawn, so an old entry is never compared
        // with a new code.
        etCode.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rc_code:
                newCode();
                break;
            case R.id.tv_rc_cancel:
                dismiss();
                break;
            case R.id.tv_rc_ok:
                // Only the typed text is trimmed; the shown number has no spaces. So " 1234 "
                // matches 1234.
                if (!etCode.getText().toString().trim().equals(tvCode.getText().toString())) {
                    Utils.showTopToast(activity, "验证码输入错误");
                    // After a wrong entry the dialog stays open with a fresh number.
                    newCode();
                    return;
                }
                dismiss();
                // A host of any other type gets no call; the dialog just closes.
                if (activity instanceof LoginTwoActivity) {
                    ((LoginTwoActivity) activity).sendVerifyCode();
                } else if (activity instanceof RegistActivity) {
                    ((RegistActivity) activity).sendCode();
                } else if (activity instanceof ForgetActivity) {
                    ((ForgetActivity) activity).sendVerifyCode();
                } else if (activity instanceof BindPhoneActivity) {
                    ((BindPhoneActivity) activity).sendVerifyCode();
                }
                break;
        }
    }
}
