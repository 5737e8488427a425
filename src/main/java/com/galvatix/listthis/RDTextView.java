/*
 * Whenever the text or the width changes, the size is refitted. Starting at the max size, it steps
 * down one sp at a time, measured with a copy of the view's paint, until the text fits inside the
 * compound padding or the min size is reached. The strikethrough is drawn after the normal text,
 * across the first laid-out line only.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the max size, never below the min size, until it fits its
 * width, and which can strike its text through with a line of its own colour.
 */
public class RDTextView extends TextView {

	private float mMaxTextSize;
	private float mMinTextSize;
	private boolean mStrikethrough;
	private Paint mStrikethroughPaint = new Paint();

	public RDTextView(Context pContext) {
		super(pContext);
	}

	public RDTextView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * Takes effect on the next text or size change; until a positive max is set, fitText does
	 * nothing.
	 */
	public void setMaxTextSize(int pMaxTextSize) {
		mMaxTextSize = pMaxTextSize;
	}

	public void setMinTextSize(int pMinTextSize) {
		mMinTextSize = pMinTextSize;
	}

	public void setStrikethrough(boolean pStrikethrough) {
		mStrikethrough = pStrikethrough;
		invalidate();
	}

	public void setStrikethroughColor(int pColor) {
		mStrikethroughPaint.setColor(pColor);
		invalidate();
	}

	@Override
	protected void onTextChanged(CharSequence pText, int pStart, int pBefore, int pAfter) {
		super.onTextChanged(pText, pStart, pBefore, pAfter);
		// getWidth() is 0 before the first layout, so fitting is skipped here and happens in
		// onSizeChanged.
		fitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		fitText(pWidth);
	}

	/**
	 * Sizes are in sp, as setTextSize takes them.
	 */
	private void fitText(int pWidth) {
		int textWidth = pWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (mMaxTextSize <= 0 || textWidth <= 0)
			return;
		// Measuring a copy keeps trial sizes off the view's own paint.
		Paint paint = new Paint(getPaint());
		String text = getText().toString();
		float size = mMaxTextSize;
		paint.setTextSize(toPixels(size));
		while (size > mMinTextSize && paint.measureText(text) > textWidth) {
			// Example: with max 20 and min 12, text that first fits at 15 tries 19, 18, 17, 16 and
			// stops at 15; text that never fits ends at 12 and may overflow.
			size = Math.max(size - 1, mMinTextSize);
			paint.setTextSize(toPixels(size));
		}
		// Changing the size does not change the text, so onTextChanged is not entered again.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	private float toPixels(float pSize) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pSize,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		Layout layout = getLayout();
		if (mStrikethrough && layout != null && layout.getLineCount() > 0) {
			// The middle of the first line, shifted by the top padding so it lines up with the
			// drawn text.
			float y = getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
			float left = getTotalPaddingLeft() + layout.getLineLeft(0);
			// The stroke scales with the text, for example 36 px text gives 3 px, but is never
			// thinner than 2 px.
			mStrikethroughPaint.setStrokeWidth(Math.max(2, getTextSize() / 12));
			pCanvas.drawLine(left, y, left + layout.getLineWidth(0), y, mStrikethroughPaint);
		}
	}
}
