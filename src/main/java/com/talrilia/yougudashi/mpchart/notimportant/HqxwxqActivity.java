/*
 * Shows one news item, with stock name, title, source, date and body all taken from intent extras
 * set by the list screen. Each field is bound once in invitn, and the back button finishes the
 * activity.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

public class HqxwxqActivity extends Activity implements View.OnClickListener {

    ImageView iv_xq_back;
    TextView tx_gpmc, tx_bt, tx_ly, tx_nr, tx_sj;
    String gpmc, from, date, title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_view_xwxq);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();
        gpmc = intent.getStringExtra("gpmc");
        from = intent.getStringExtra("from");
        date = intent.getStringExtra("date");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        invitn();
    }

    private void invitn() {
        iv_xq_back = (ImageView) findViewById(R.id.iv_xq_back);
        iv_xq_back.setOnClickListener(this);
        tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);
        tx_gpmc.setText(gpmc);
        tx_bt = (TextView) findViewById(R.id.tx_bt);
        tx_bt.setText(title);
        tx_ly = (TextView) findViewById(R.id.tx_ly);
        // A leading space separates the source text from whatever precedes it in the layout.
        tx_ly.setText(" " + from);
        tx_sj = (TextView) findViewById(R.id.tx_sj);
        // yyyyMMdd 格式化为 yyyy-MM-dd
        try {
            String ss = date;
            // Splits an eight-digit yyyyMMdd string at indexes 4, 6 and 8 and joins the parts with
            // dashes. A null or shorter date throws, the catch absorbs it, and tx_sj stays unset.
            ss = "" + ss.subSequence(0, 4) + "-" + ss.subSequence(4, 6) + "-" + ss.subSequence(6, 8);
            tx_sj.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tx_nr = (TextView) findViewById(R.id.tx_nr);
        tx_nr.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xq_back:
                finish();
                break;
            default:
                break;
        }
    }
}
