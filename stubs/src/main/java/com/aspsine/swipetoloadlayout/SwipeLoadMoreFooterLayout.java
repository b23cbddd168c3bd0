// Stand-in for Aspsine's SwipeToLoadLayout library, class SwipeLoadMoreFooterLayout: the base of a
// load-more footer (old trigger API). SwipeToLoadLayout calls these hooks as the footer is pulled,
// released, loading, completed and put back; the base class only holds the footer's children.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout {

	public SwipeLoadMoreFooterLayout(Context context) {
		this(context, null);
	}

	public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** A pull-up starts. */
	public void onPrepare() {
	}

	/**
	 * The footer moved.
	 *
	 * @param y          offset of the content, negative while pulled up
	 * @param isComplete true while the footer goes back after complete()
	 */
	public void onSwipe(int y, boolean isComplete) {
	}

	/** The finger left past the trigger offset: loading follows. */
	public void onRelease() {
	}

	/** Loading has started (the listener is being called). */
	public void onLoadMore() {
	}

	/** Loading finished (setLoadingMore(false)). */
	public void complete() {
	}

	/** The footer is back out of sight. */
	public void onReset() {
	}
}
