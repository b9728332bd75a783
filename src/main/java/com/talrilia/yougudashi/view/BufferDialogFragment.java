package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Loading spinner shown while a request runs; callers show and dismiss it by tag.
 */
public class BufferDialogFragment extends BaseDialogFragment {

    public static BufferDialogFragment newInstance() {
        return new BufferDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new ProgressBar(getActivity());
    }
}
