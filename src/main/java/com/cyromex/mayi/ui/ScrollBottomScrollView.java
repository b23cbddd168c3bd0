/*
 * Tells a single registered listener whenever a scroll leaves the view's bottom edge at or past
 * the end of its first child.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听的 ScrollView
 */
public class ScrollBottomScrollView extends ScrollView {

	/**
	 * 滚动到底部的监听
	 */
	public interface ScrollBottomListener {
		public void scrollBottom();
	}

	private ScrollBottomListener scrollBottomListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚动位置 + 可见高度 到达内容高度即为底部
		if (scrollBottomListener != null && getChildCount() > 0
				&& t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			// Runs on every scroll change that meets the test, not just the first, so the listener
			// can be called several times in a row. With a 2000 px child and an 800 px view, it
			// first fires when t reaches 1200.
			scrollBottomListener.scrollBottom();
		}
	}
}
