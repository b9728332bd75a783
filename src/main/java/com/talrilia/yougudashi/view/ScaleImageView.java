/*
 * Sends every touch to both a pinch detector and a gesture detector. Pinching keeps a zoom between
 * 1 and 4. Above 1, the view switches to matrix mode, starting from its fitted image matrix, and
 * drags move that matrix. Each change goes through applyMatrix. At zoom 1 it returns to
 * fit-centre; otherwise it shifts the picture so it either fills the view edge to edge or sits
 * centred. A confirmed single tap calls the listener.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 4x) and pans while zoomed; a single tap calls
 * {@link OnOnceClickListener#toDismissDg()}.
 */
public class ScaleImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted picture. The matrix is only in use while this is above 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnOnceClickListener onceClickListener;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // With no drawable, no pinch starts and the zoom stays at 1.
                return getDrawable() != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4. At 3.5, a factor of 1.5 gives 4, not 5.25.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                if (newScale > 1f && getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted picture.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling by the ratio of the new zoom to the old, around the fingers' focus
                // point, keeps the matrix's total zoom equal to scale. At a limit the ratio is 1.
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onceClickListener != null) onceClickListener.toDismissDg();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    /** Keeps the picture on screen: centred where smaller than the view, edge to edge where larger. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        // At zoom 1 the matrix is dropped; it is reloaded from the image matrix on the next
        // zoom-in.
        if (scale <= 1f || d == null) {
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // The drawable's bounds, mapped through the matrix, show where the picture currently lies
        // in the view.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // The picture is smaller than the view on this axis, so the margins are evened. Example: a
        // picture at 100..500 in a 1000-pixel view shifts by 200, to 300..700.
        if (end - start <= size) return (size - start - end) / 2;
        if (start > 0) return -start;
        // A gap at the end is closed by moving the picture to the far edge; with no gap there is
        // no shift.
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setOnOnceClickListener(OnOnceClickListener listener) {
        onceClickListener = listener;
    }

    public interface OnOnceClickListener {
        void toDismissDg();
    }
}
