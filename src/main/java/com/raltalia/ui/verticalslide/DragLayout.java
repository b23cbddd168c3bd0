/*
 * Stacks two pages and moves both with ViewDragHelper: the captured page is clamped, its partner
 * is offset by the same dy, and on release the captured page settles on a page chosen by drag
 * distance or speed. isBottom records the target page and positions the pages whenever the helper
 * is idle, while computeScroll keeps the settle animation running frame by frame.
 */
package com.raltalia.ui.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下两页的拖动布局（上拉查看下一页）
 * 第一个子视图为上一页，第二个子视图为下一页，都与本布局同高；
 * 在上一页底部继续上拉（或调用 switchToBottom）切换到下一页，在下一页顶部下拉回到上一页。
 * 子视图内的可滚动控件用 CustScrollView / CustListView，滚到边缘时才把拖动交给本布局。
 */
public class DragLayout extends ViewGroup {

	/**
	 * 切换到下一页时的通知
	 */
	public interface ShowNextPageNotifier {
		public void onDragNext();
	}

	private static final int DISTANCE_THRESHOLD_DP = 100; // 松手时拖动超过此距离即翻页
	private static final int VEL_THRESHOLD_DP = 1000;     // 松手时速度超过此值（每秒）即翻页

	private final ViewDragHelper mDragHelper;
	private final int distanceThreshold;
	private final int velThreshold;

	private View frameView1, frameView2;
	private boolean isBottom = false;   // 当前（或正在切换到的）是否为下一页
	private boolean dragEnable = true;
	private ShowNextPageNotifier nextPageListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Thresholds are kept in pixels; at density 2.0 they are 200 px and 2000 px per second.
		distanceThreshold = (int) (DISTANCE_THRESHOLD_DP * density);
		velThreshold = (int) (VEL_THRESHOLD_DP * density);
		// A sensitivity of 10 divides the helper's touch slop by 10, so drags start after a much
		// shorter move.
		mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		frameView1 = getChildAt(0);
		frameView2 = getChildAt(1);
	}

	/**
	 * 是否允许手势拖动翻页（不影响 switchToBottom）
	 */
	public void setDragEnable(boolean dragEnable) {
		this.dragEnable = dragEnable;
	}

	public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
		this.nextPageListener = nextPageListener;
	}

	/**
	 * 滑动到下一页，并通知 ShowNextPageNotifier
	 */
	public void switchToBottom() {
		// Returning early stops a second notification when already on, or sliding to, the next
		// page.
		if (isBottom) {
			return;
		}
		// Set before sliding so the layout pass after the helper goes idle keeps page one at
		// -height.
		isBottom = true;
		// smoothSlideViewTo returns true when movement is needed; the invalidate then drives
		// computeScroll until settling ends.
		if (mDragHelper.smoothSlideViewTo(frameView1, 0, -frameView1.getMeasuredHeight())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		notifyNextPage();
	}

	private void notifyNextPage() {
		if (nextPageListener != null) {
			nextPageListener.onDragNext();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height1 = frameView1.getMeasuredHeight();
		int top1;
		// During a drag or settle a relayout must not snap the pages back, so the current top is
		// kept.
		if (mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			top1 = frameView1.getTop();   // 拖动或滑动中，保持当前位置
		} else {
			top1 = isBottom ? -height1 : 0;
		}
		frameView1.layout(0, top1, r - l, top1 + height1);
		// The second page always sits directly below the first, e.g. height 1000 and top1 -300 put
		// it at 700.
		frameView2.layout(0, top1 + height1, r - l, top1 + height1 + frameView2.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragEnable) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragEnable) {
			return false;
		}
		mDragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return dragEnable;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// A nonzero range is required before ViewDragHelper will take a vertical drag past
			// touch slop.
			return getHeight();
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int height1 = frameView1.getMeasuredHeight();
			// 上一页只能在 [-高度, 0] 之间移动，下一页在 [0, 高度] 之间移动
			int min = child == frameView1 ? -height1 : 0;
			int max = child == frameView1 ? 0 : height1;
			// Example at height 1000: a request to move page one to -1200 is held at -1000, and
			// one to 40 is held at 0.
			return Math.max(min, Math.min(max, top));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// 两页一起移动
			if (changedView == frameView1) {
				frameView2.offsetTopAndBottom(dy);
			} else {
				frameView1.offsetTopAndBottom(dy);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int height1 = frameView1.getMeasuredHeight();
			int dragged = -frameView1.getTop();   // 上一页被拉上去的距离
			boolean toBottom;
			if (isBottom) {
				// 在下一页：下拉够远或快速下滑则回到上一页
				toBottom = !(height1 - dragged > distanceThreshold || yvel > velThreshold);
			} else {
				// 在上一页：上拉够远或快速上滑则翻到下一页
				toBottom = dragged > distanceThreshold || yvel < -velThreshold;
			}
			// Example at height 1000 with a 200 px threshold: on page one, top -250 gives dragged
			// 250 > 200, so it settles on the next page; on the next page, top -700 means a
			// pull-down of 300 > 200, so it goes back.
			int finalTop = releasedChild == frameView1 ? (toBottom ? -height1 : 0) : (toBottom ? 0 : height1);
			if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
				ViewCompat.postInvalidateOnAnimation(DragLayout.this);
			}
			// Notifies only on a move from page one to the next page, not when a release stays on
			// the next page.
			boolean changedToBottom = toBottom && !isBottom;
			isBottom = toBottom;
			if (changedToBottom) {
				notifyNextPage();
			}
		}
	}
}
