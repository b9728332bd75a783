package com.netease.scan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.scan.IScanModuleCallBack;
import com.netease.scan.QrScan;

/** Stand-in for the NetEase QR scan module's CaptureActivity: a text field in place of the camera; OK hands the text back as the scanned code. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("QR code");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IScanModuleCallBack cb = QrScan.getInstance().getCallBack();
                if (cb != null) cb.OnReceiveDecodeResult(CaptureActivity.this, code.getText().toString().trim());
            }
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
