/*
 * Draws text items from an adapter as a vertical wheel. The current item sits on the centre line,
 * and the items around it are moved by a pixel offset. Drags and flings go through doScroll, which
 * changes the offset and steps the current item each time the offset passes half a row. A Scroller
 * drives flings, and then a settle called justify, frame by frame through computeScroll. Once no
 * finger is down and the scroller has stopped, any leftover offset is settled to zero before the
 * scroll listeners hear the end.
 */
package com.talrilia.yougudashi.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items from a {@link WheelAdapter}: drag or fling to turn it, it settles
 * on the item nearest the centre line. Changes, scrolling and taps on items are reported to the
 * wheel listeners.
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    /**
     * Index on the centre line. It is 0 after setAdapter, and setCurrentItem keeps it within the
     * item range.
     */
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Row height in pixels, 2.2 times the 18sp text size, fixed at construction.
     */
    private int itemHeight;
    private int offset;          // pixels the items are moved down from their rest place
    /**
     * The scroller position already passed to doScroll. It is reset to 0 before every fling and
     * settle, since each frame applies only the difference.
     */
    private int lastY;
    /**
     * scrolling runs from the first drag or fling to the finished callback. justifying is set
     * while the settle runs. touching is set while a finger is down, which holds off settling.
     */
    private boolean scrolling, justifying, touching;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(2);
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger going down freezes any fling or settle. The offset is kept and settled
                // after release.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old y minus the new y, so it is negated: a finger moving down
                // moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastY = 0;
                // The fling starts at 0, and computeScroll feeds the change in y each frame. The
                // bounds are so wide that friction ends the fling, unless doScroll stops it at the
                // first or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Example: 88 px rows in a 440 px view, with the centre at 220 and offset 0. A tap
                // at y 330 gives round(110 / 88) = 1, the item below the current one.
                int index = currentItem + Math.round((e.getY() - getHeight() / 2f - offset) / itemHeight);
                if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
                    for (OnWheelClickedListener l : clickingListeners) {
                        l.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Reset without calling the change listeners.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Drops any offset so the item jumps to the centre line. doScroll puts back the offset it
        // needs after calling this.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** Moves the items by dy pixels, turning the current item as the offset passes half an item. */
    private void doScroll(int dy) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        offset += dy;
        // Example: 88 px rows, current item 5, dy 50. The offset becomes 50 and round(0.57) is 1,
        // so item 4 becomes current. The offset becomes 50 - 88 = -38, which keeps the same screen
        // position.
        int steps = Math.round((float) offset / itemHeight);
        int target = Math.max(0, Math.min(currentItem - steps, adapter.getItemsCount() - 1));
        // Recomputed after clamping, so at either end only the steps that exist are taken, and the
        // rest stays in offset for the edge check.
        steps = currentItem - target;
        offset -= steps * itemHeight;
        if (steps != 0) {
            // setCurrentItem zeroes the offset, so the remainder is saved and restored around the
            // call.
            int rest = offset;
            setCurrentItem(target);
            offset = rest;
        }
        // No pulling past the first or the last item.
        if ((currentItem == 0 && offset > 0) || (currentItem == adapter.getItemsCount() - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void justify() {
        lastY = 0;
        justifying = true;
        // Scrolls by minus the offset over 200 ms. The frames reach doScroll through computeScroll
        // and bring the offset to 0.
        scroller.startScroll(0, 0, 0, -offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied, because doScroll adds to the
            // offset.
            doScroll(y - lastY);
            lastY = y;
            invalidate();
        } else if (scrolling && !touching && !justifying && offset != 0) {
            // A scroll that stopped between rows, with no finger down, starts the settle.
            justify();
        } else if (scrolling && !touching && scroller.isFinished() && (justifying || offset == 0)) {
            // Reached once the settle has run out, or when the wheel stopped exactly on a row. The
            // flags are cleared and the listeners are told the scroll ended.
            scrolling = justifying = false;
            offset = 0;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return true;
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // A fling begun by this up event leaves the scroller running, so this only handles a
        // release with nothing animating. Flings are settled later by computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            if (offset != 0) {
                startScrolling();
                justify();
            } else if (scrolling) {
                // Already on a row: the redraw lets computeScroll end the scroll and call the
                // listeners.
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, for example 5 × 88 = 440 px, within what the
        // parent allows.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) return;
        // One extra row on each side, so rows sliding in during a scroll are drawn. With 5 visible
        // items, current ±3 are drawn.
        int half = visibleItems / 2 + 1;
        int max = adapter.getMaximumLength();
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) continue;
            String text = adapter.getItem(i);
            if (text == null) continue;
            if (max > 0 && text.length() > max) text = text.substring(0, max);
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // Only the row within half a row of the centre, the one between the two lines, is
            // drawn dark.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.parseColor("#333333")
                    : Color.parseColor("#aaaaaa"));
            canvas.drawText(text, getWidth() / 2f, y + baseline, textPaint);
        }
    }
}
