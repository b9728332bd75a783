package com.talrilia.yougudashi.activity;

import android.support.v4.app.Fragment;

public class BaseFragment2 extends Fragment {
}
