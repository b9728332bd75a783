package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the renderers. It owns the shared paints and the animator that scales x and y phases.
 */
public abstract class DataRenderer extends l
{
	protected ChartAnimator	animator;
	protected Paint			imagePaint;
	/**
	 * paint for drawing highlight lines
	 */
	protected Paint			borderPaint;
	/**
	 * paint for drawing fills
	 */
	protected Paint			fillPaint;
	protected Paint			valuePaint;

	public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler)
	{
		super(viewPortHandler);
		this.animator = animator;
		// fillPaint starts as FILL, but subclasses change its colour, style and text size on every
		// draw, so each draw call has to set what it needs.
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		imagePaint = new Paint(Paint.DITHER_FLAG);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.rgb(63, 63, 63));
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(Utils.a(9f));
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		// This is the default highlight stroke. Subclasses may replace colour and width per data
		// set before drawing highlights.
		borderPaint.setStrokeWidth(2f);
		borderPaint.setColor(Color.rgb(255, 187, 115));
	}

	/**
	 * Must be called before drawing, since renderers index buffers per data set.
	 */
	public abstract void initBuffers();

	public abstract void drawData(Canvas c);

	/**
	 * Draws the provided Highlight indicators to the canvas.
	 * 
	 * @param c
	 *            the canvas
	 * @param indices
	 *            the indices to highlight
	 */
	public abstract void drawHighlighted(Canvas c, Highlight[] indices);

	/**
	 * Draws values of the data
	 * 
	 * @param c
	 *            the canvas
	 */
	public abstract void drawValues(Canvas c);

	/**
	 * Draws extras on the chart, leave empty if not needed.
	 * 
	 * @param c
	 *            the canvas
	 */
	public abstract void drawExtras(Canvas c);
}
