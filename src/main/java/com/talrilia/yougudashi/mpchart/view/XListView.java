/*
 * Extends ListView with a resizable header for pull-to-refresh and a footer label for load-more,
 * both driven from onTouchEvent. Drags at the top grow or shrink the header's height; a release
 * past threshold holds it at threshold height, sets refreshing and calls listener.onRefresh until
 * stopRefresh collapses it. Upward drags at the last item add up in pullUp, and a release past
 * threshold or a footer tap goes through startLoadMore, which sets loading and calls onLoadMore
 * until stopLoadMore. The labels are rewritten on each change to show the current stage.
 */
package com.talrilia.yougudashi.mpchart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (pull the top down past the threshold and release) and
 * load-more (pull the end up past the threshold and release, or tap the footer). The header
 * takes list position 0. The screen calls stopRefresh / stopLoadMore when its data has come.
 */
public class XListView extends ListView {
    private LinearLayout headerBox;
    private TextView headerText, footer;
    private IXListViewListener listener;
    /**
     * refreshing and loading block a second onRefresh or onLoadMore until the matching stop call.
     */
    private boolean refreshEnable = true, loadEnable, refreshing, loading;
    /**
     * -1 means no previous pointer position is known.
     */
    private float lastY = -1;
    private float pullUp;
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels, e.g. 120px at density 2; also the height the header is held at while
        // refreshing, and a quarter of it pads the footer.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerBox = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerBox.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable so the header never acts as a list item; its height starts at 0,
        // so it is hidden.
        addHeaderView(headerBox, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, threshold / 4, 0, threshold / 4);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer is added or removed only when the state changes, so repeated calls never add
        // it twice.
        if (enable && !loadEnable) {
            addFooterView(footer);
        } else if (!enable && loadEnable) {
            removeFooterView(footer);
        }
        loadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private int headerHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
        headerText.setText(refreshing ? "正在刷新..." : height > threshold ? "松开刷新数据" : "下拉刷新");
    }

    private void startLoadMore() {
        // This guard keeps a tap during a pull-started load, or a second release, from calling
        // onLoadMore again.
        if (!loadEnable || loading || listener == null) return;
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN went elsewhere, the first event seen here starts the tracking, so its dy
        // is 0.
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnable && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    // Damped by 1.8: a 90px drag grows the header by 50px. Once the header shows,
                    // upward moves shrink it, and setHeaderHeight clamps it at 0.
                    setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
                } else if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                    // dy is negative when dragging up, so pullUp grows; with a threshold of 120px,
                    // a 130px pull switches the footer to its release label.
                    pullUp -= dy;
                    footer.setText(pullUp > threshold ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release during a refresh keeps the header at threshold instead of collapsing
                // it.
                if (refreshing) {
                    setHeaderHeight(threshold);
                } else if (refreshEnable && headerHeight() > threshold && listener != null) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                if (pullUp > threshold) startLoadMore();
                pullUp = 0;
                break;
        }
        // Every event is passed on to ListView, so normal scrolling goes on while the header
        // grows.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
