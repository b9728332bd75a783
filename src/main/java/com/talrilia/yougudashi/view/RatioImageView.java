/*
 * Image view that holds its width-to-height proportion at ratio by deriving whichever dimension
 * the parent did not fix. onMeasure needs exactly one of the two measure specs to be EXACTLY and
 * throws otherwise; setRatio changes the proportion used by later measures.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RatioImageView extends AppCompatImageView {
    /**
     * Width divided by height; the default 4.4 makes a 440-pixel-wide view 100 pixels tall.
     */
    private float ratio = 4.4f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        if (modeWidth == MeasureSpec.EXACTLY && modeHeight != MeasureSpec.EXACTLY && ratio != 0) {
            //宽度精确,根据宽度计算和设置高度
            width = sizeWidth;
            // Adding 0.5 before truncating rounds to nearest: width 441 gives 100.23 + 0.5,
            // truncated to 100.
            height = (int) (width / ratio + 0.5f);

        } else if (modeWidth != MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY && ratio != 0) {
            //高度精确,根据高度计算和设置宽度
            height = sizeHeight;
            width = (int) (height * ratio + 0.5f);
        } else {
            // Reached when both sides are exact, neither is exact (e.g. wrap_content on both), or
            // ratio is 0.
            throw new RuntimeException("无法设定宽高比");
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Does not request a new layout, so the new value applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
