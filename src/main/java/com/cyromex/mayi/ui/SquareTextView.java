/*
 * Measures text like a normal TextView, then forces the height to the measured width, so text
 * taller than that width does not fit.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正方形 TextView（如密码输入的每一格）：高度等于测量出的宽度
 */
public class SquareTextView extends TextView {

	public SquareTextView(Context context) {
		super(context);
	}

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// The width comes from super's pass, so a wrap_content width is still set by the text.
		setMeasuredDimension(width, width);
	}
}
