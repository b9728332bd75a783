/*
 * Sets the friend layout and applies the app's status bar colour; it has no other behaviour and is
 * marked deprecated.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

@Deprecated
public class FriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        Utils.setStatusBarColor(this);
    }
}
