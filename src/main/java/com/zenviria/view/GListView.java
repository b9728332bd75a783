/*
 * Turns a ListView into a pull-to-refresh and load-more list. The constructor adds a header bar at
 * zero height and a hidden footer bar. onTouchEvent grows the header by half of each downward drag
 * while the list is at its top, and it sums upward drags made at the last row. On release, a
 * header pulled to at least trigger pixels starts a refresh, and an upward pull of at least
 * trigger starts a load. Each is reported to the listener once, until stopRefresh or stopLoadMore
 * clears its flag. A tap on the footer starts a load through the same guards.
 */
package com.zenviria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (one header view, so rows start at position 1) and load-more
 * (a footer that loads on a tap or on a pull up at the end of the list).
 */
public class GListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	private final TextView header, footer;
	private final int trigger;
	private IXListViewListener listener;
	private boolean refreshEnable, loadEnable, refreshing, loading, allLoaded;
	private float lastY = -1, pulledUp;

	public GListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 60 dp in pixels, assigned before addBar reads it for padding. At density 2.0 it
		// is 120, so a pull must reach 120 px and each bar gets 30 px of top and bottom padding.
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = addBar(context, true);
		footer = addBar(context, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setHeaderHeight(0);
		footer.setVisibility(GONE);
	}

	private TextView addBar(Context context, boolean top) {
		LinearLayout box = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff999999);
		int pad = trigger / 4;
		tv.setPadding(0, pad, 0, pad);
		// The header text starts at height 0, so setHeaderHeight opens and closes it by changing
		// this LayoutParams height. The footer wraps its text.
		box.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, top ? 0 : LayoutParams.WRAP_CONTENT));
		if (top) addHeaderView(box, null, false);
		else addFooterView(box, null, false);
		return tv;
	}

	private void setHeaderHeight(int h) {
		header.getLayoutParams().height = Math.max(0, h);
		// While refreshing, the in-progress text wins over the height. Otherwise the text switches
		// to the release hint once the height reaches trigger.
		header.setText(refreshing ? "正在刷新..." : h >= trigger ? "松开刷新" : "下拉刷新");
		header.requestLayout();
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		allLoaded = false;
		footer.setVisibility(enable ? VISIBLE : GONE);
		if (!loading) footer.setText("加载更多");
	}

	/** Footer state "everything loaded": shown, but no more loading. */
	public void setsetjawan() {
		allLoaded = true;
		footer.setText("已全部加载");
	}

	public void stopRefresh() {
		// refreshing is cleared before the collapse, so the collapsed header gets the pull hint
		// rather than the in-progress text.
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(allLoaded ? "已全部加载" : "加载更多");
	}

	private void startLoadMore() {
		// Footer taps and upward pulls both end here, so a load already running, a fully loaded
		// list, disabled loading or a missing listener turns either into a no-op.
		if (!loadEnable || allLoaded || loading || listener == null) return;
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives without a recorded down starts from its own position, which
			// gives dy 0.
			if (lastY < 0) lastY = ev.getRawY();
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int h = header.getLayoutParams().height;
			// An upward move while the header is open (h > 0) shrinks it. Returning true keeps the
			// list from scrolling during the pull.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || h > 0)) {
				setHeaderHeight(h + (int) (dy / 2));
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				// dy is negative for an upward move, so pulledUp grows. For example, moves of -40
				// and -90 px give 130, which is enough when trigger is 120.
				pulledUp -= dy;
			}
			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the gesture and
			// decides between refreshing and collapsing.
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				if (header.getLayoutParams().height >= trigger && listener != null) {
					refreshing = true;
					// The header is held open at trigger height while refreshing, and the move
					// branch ignores drags until stopRefresh.
					setHeaderHeight(trigger);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (pulledUp >= trigger) startLoadMore();
			pulledUp = 0;
		}
		return super.onTouchEvent(ev);
	}
}
