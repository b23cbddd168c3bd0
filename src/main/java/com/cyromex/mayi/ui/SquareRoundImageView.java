/*
 * Keeps FilletImage's drawing but replaces its measured height with its measured width, so the
 * view is always square.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形的圆角图片：高度等于测量出的宽度，圆角大小同 FilletImage（filleSize 属性）
 */
public class SquareRoundImageView extends FilletImage {

	public SquareRoundImageView(Context context) {
		super(context);
	}

	public SquareRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// The height spec passed to super has no effect on the final size; only the width it
		// produced is kept.
		setMeasuredDimension(width, width);
	}
}
