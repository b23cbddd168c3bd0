/*
 * Measures the grid against an almost unbounded AT_MOST height so it sizes itself to all its rows,
 * which leaves the scrolling to an enclosing container.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：按全部内容的高度展开，用于嵌套在 ScrollView 中
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限，GridView 会量出全部行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MAX_VALUE is shifted right by two above because MeasureSpec packs the mode into the top
		// two bits, which leaves 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
