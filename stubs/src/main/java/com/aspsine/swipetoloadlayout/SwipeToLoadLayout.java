// Stand-in for Aspsine's SwipeToLoadLayout library, class SwipeToLoadLayout: a ViewGroup that holds
// a target view (id swipe_target), a refresh header and a load-more footer. Pulling the target down
// at its top reveals the header and, released past the header's height, calls OnRefreshListener;
// pulling up at its end reveals the footer and calls OnLoadMoreListener. setRefreshing(false) /
// setLoadingMore(false) put it back. Swipe styles: 0 classic, 1 above, 2 blew, 3 scale.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.telsator.swipetoloadlayoutlib.R;

public class SwipeToLoadLayout extends ViewGroup {

	private static final int STYLE_CLASSIC = 0;
	private static final int STYLE_ABOVE = 1;
	private static final int STYLE_BLEW = 2;
	private static final int STYLE_SCALE = 3;

	private static final int STATUS_DEFAULT = 0;
	private static final int STATUS_SWIPING_TO_REFRESH = -1;
	private static final int STATUS_RELEASE_TO_REFRESH = -2;
	private static final int STATUS_REFRESHING = -3;
	private static final int STATUS_REFRESH_RETURNING = -4;
	private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
	private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
	private static final int STATUS_LOADING_MORE = 3;
	private static final int STATUS_LOAD_MORE_RETURNING = 4;

	/** Finger distance to content distance. */
	private static final float DRAG_RATE = 0.5f;

	private View mHeaderView;
	private View mTargetView;
	private View mFooterView;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	private boolean mRefreshEnabled;
	private boolean mLoadMoreEnabled;
	private int mStyle;
	private int mRefreshTriggerOffset;
	private int mLoadMoreTriggerOffset;
	private final boolean mRefreshTriggerOffsetSet;
	private final boolean mLoadMoreTriggerOffsetSet;
	private final int mRefreshFinalDragOffset;
	private final int mLoadMoreFinalDragOffset;
	private final int mReleaseToRefreshingDuration;
	private final int mRefreshCompleteDelayDuration;
	private final int mRefreshCompleteToDefaultDuration;
	private final int mDefaultToRefreshingDuration;
	private final int mReleaseToLoadingMoreDuration;
	private final int mLoadMoreCompleteDelayDuration;
	private final int mLoadMoreCompleteToDefaultDuration;
	private final int mDefaultToLoadingMoreDuration;

	private final int mTouchSlop;

	private int mStatus = STATUS_DEFAULT;
	/** Content offset: positive while the header shows, negative while the footer shows. */
	private int mOffset;
	private float mDragOffset;

	private boolean mDragging;
	private boolean mVerticalChecked;
	private float mInitDownX;
	private float mInitDownY;
	private float mLastY;

	private ValueAnimator mAnimator;
	private final Runnable mRefreshReturnTask = new Runnable() {
		@Override
		public void run() {
			returnFromRefresh();
		}
	};
	private final Runnable mLoadMoreReturnTask = new Runnable() {
		@Override
		public void run() {
			returnFromLoadMore(true);
		}
	};

	public SwipeToLoadLayout(Context context) {
		this(context, null);
	}

	public SwipeToLoadLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout, defStyleAttr, 0);
		mRefreshEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
		mLoadMoreEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
		mStyle = a.getInt(R.styleable.SwipeToLoadLayout_swipe_style, STYLE_CLASSIC);
		mRefreshTriggerOffsetSet = a.hasValue(R.styleable.SwipeToLoadLayout_refresh_trigger_offset);
		mRefreshTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
		mLoadMoreTriggerOffsetSet = a.hasValue(R.styleable.SwipeToLoadLayout_load_more_trigger_offset);
		mLoadMoreTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_trigger_offset, 0);
		mRefreshFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_final_drag_offset, 0);
		mLoadMoreFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_final_drag_offset, 0);
		mReleaseToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_refreshing_scrolling_duration, 200);
		mRefreshCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_delay_duration, 300);
		mRefreshCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration, 500);
		mDefaultToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_refreshing_scrolling_duration, 500);
		mReleaseToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_loading_more_scrolling_duration, 200);
		mLoadMoreCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_delay_duration, 300);
		mLoadMoreCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration, 300);
		mDefaultToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_loading_more_scrolling_duration, 300);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHeaderView = findViewById(R.id.swipe_refresh_header);
		mTargetView = findViewById(R.id.swipe_target);
		mFooterView = findViewById(R.id.swipe_load_more_footer);
		arrangeLayers();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setRefreshHeaderView(View view) {
		if (mHeaderView != null && mHeaderView != view) {
			removeView(mHeaderView);
		}
		mHeaderView = view;
		if (view != null && view.getParent() != this) {
			addView(view);
		}
		arrangeLayers();
	}

	public void setLoadMoreFooterView(View view) {
		if (mFooterView != null && mFooterView != view) {
			removeView(mFooterView);
		}
		mFooterView = view;
		if (view != null && view.getParent() != this) {
			addView(view);
		}
		arrangeLayers();
	}

	/**
	 * @param style 0 classic (the header moves with the content), 1 above (the header slides in over
	 *              the content, which stays), 2 blew (the content uncovers a header that stays),
	 *              3 scale (the header stays centred in the gap the content opens)
	 */
	public void setSwipeStyle(int style) {
		mStyle = style;
		arrangeLayers();
		requestLayout();
	}

	/** true: scroll the header in and start refreshing; false: end the refresh and put it back. */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (mStatus != STATUS_DEFAULT || !mRefreshEnabled || mHeaderView == null) {
				return;
			}
			mStatus = STATUS_RELEASE_TO_REFRESH;
			animateOffsetTo(mRefreshTriggerOffset, mDefaultToRefreshingDuration, false, new Runnable() {
				@Override
				public void run() {
					startRefreshing();
				}
			});
		} else if (mStatus == STATUS_REFRESHING) {
			mStatus = STATUS_REFRESH_RETURNING;
			postDelayed(mRefreshReturnTask, mRefreshCompleteDelayDuration);
		} else if (mStatus == STATUS_RELEASE_TO_REFRESH || mStatus == STATUS_SWIPING_TO_REFRESH) {
			mDragging = false;
			returnFromRefresh();
		}
	}

	/** true: scroll the footer in and start loading; false: end the loading and put it back. */
	public void setLoadingMore(boolean loadingMore) {
		if (loadingMore) {
			if (mStatus != STATUS_DEFAULT || !mLoadMoreEnabled || mFooterView == null) {
				return;
			}
			if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
				((SwipeLoadMoreFooterLayout) mFooterView).onPrepare();
			}
			mStatus = STATUS_RELEASE_TO_LOAD_MORE;
			animateOffsetTo(-mLoadMoreTriggerOffset, mDefaultToLoadingMoreDuration, false, new Runnable() {
				@Override
				public void run() {
					startLoadingMore();
				}
			});
		} else if (mStatus == STATUS_LOADING_MORE) {
			mStatus = STATUS_LOAD_MORE_RETURNING;
			if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
				((SwipeLoadMoreFooterLayout) mFooterView).complete();
			}
			postDelayed(mLoadMoreReturnTask, mLoadMoreCompleteDelayDuration);
		} else if (mStatus == STATUS_RELEASE_TO_LOAD_MORE || mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
			mDragging = false;
			returnFromLoadMore(false);
		}
	}

	private void returnFromRefresh() {
		mStatus = STATUS_REFRESH_RETURNING;
		animateOffsetTo(0, mRefreshCompleteToDefaultDuration, false, new Runnable() {
			@Override
			public void run() {
				mStatus = STATUS_DEFAULT;
			}
		});
	}

	/** @param completed true after a finished loading (the footer gets isComplete), false after a cancelled pull */
	private void returnFromLoadMore(boolean completed) {
		mStatus = STATUS_LOAD_MORE_RETURNING;
		animateOffsetTo(0, mLoadMoreCompleteToDefaultDuration, completed, new Runnable() {
			@Override
			public void run() {
				mStatus = STATUS_DEFAULT;
				if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
					((SwipeLoadMoreFooterLayout) mFooterView).onReset();
				}
			}
		});
	}

	/**
	 * Only the listener is told here: the header view gets no hook calls anywhere in this stub,
	 * whereas the library calls its trigger methods when the header implements them.
	 */
	private void startRefreshing() {
		mStatus = STATUS_REFRESHING;
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void startLoadingMore() {
		mStatus = STATUS_LOADING_MORE;
		if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
			((SwipeLoadMoreFooterLayout) mFooterView).onLoadMore();
		}
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	/** The target is drawn over the header and footer, except in the "above" style. */
	private void arrangeLayers() {
		if (mStyle == STYLE_ABOVE) {
			if (mHeaderView != null) {
				mHeaderView.bringToFront();
			}
			if (mFooterView != null) {
				mFooterView.bringToFront();
			}
		} else if (mTargetView != null) {
			mTargetView.bringToFront();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		if (mTargetView != null) {
			mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			if (!mRefreshTriggerOffsetSet) {
				mRefreshTriggerOffset = mHeaderView.getMeasuredHeight();
			}
		}
		if (mFooterView != null) {
			measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
			if (!mLoadMoreTriggerOffsetSet) {
				mLoadMoreTriggerOffset = mFooterView.getMeasuredHeight();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	private void layoutChildren() {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int bottom = getMeasuredHeight() - getPaddingBottom();
		if (mTargetView != null) {
			int targetTop = top + (mStyle == STYLE_ABOVE ? 0 : mOffset);
			mTargetView.layout(left, targetTop, left + mTargetView.getMeasuredWidth(),
					targetTop + mTargetView.getMeasuredHeight());
		}
		if (mHeaderView != null) {
			int h = mHeaderView.getMeasuredHeight();
			int shown = Math.max(mOffset, 0);
			int headerTop;
			if (mStyle == STYLE_BLEW) {
				headerTop = top;
			} else if (mStyle == STYLE_SCALE) {
				headerTop = top + (shown - h) / 2;
			} else {
				headerTop = top + shown - h;
			}
			mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + h);
		}
		if (mFooterView != null) {
			int h = mFooterView.getMeasuredHeight();
			int shown = Math.max(-mOffset, 0);
			int footerTop;
			if (mStyle == STYLE_BLEW) {
				footerTop = bottom - h;
			} else if (mStyle == STYLE_SCALE) {
				footerTop = bottom - (shown + h) / 2;
			} else {
				footerTop = bottom - shown;
			}
			mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + h);
		}
	}

	private void setOffset(int offset, boolean completing) {
		mOffset = offset;
		layoutChildren();
		invalidate();
		if (mFooterView instanceof SwipeLoadMoreFooterLayout && (offset < 0 || mStatus > STATUS_DEFAULT)) {
			((SwipeLoadMoreFooterLayout) mFooterView).onSwipe(offset, completing);
		}
	}

	private void animateOffsetTo(final int to, int duration, final boolean completing, final Runnable onEnd) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (mOffset == to) {
			onEnd.run();
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofInt(mOffset, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue(), completing);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mAnimator == animator) {
					mAnimator = null;
				}
				if (!cancelled) {
					onEnd.run();
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private boolean canTargetScroll(int direction) {
		return mTargetView != null && mTargetView.canScrollVertically(direction);
	}

	/** Starts a drag if the finger went far enough up or down and the target can't scroll that way. */
	private boolean checkStartDrag(MotionEvent ev) {
		if (mStatus != STATUS_DEFAULT || mVerticalChecked) {
			return false;
		}
		float dx = ev.getX() - mInitDownX;
		float dy = ev.getY() - mInitDownY;
		if (Math.abs(dy) <= mTouchSlop && Math.abs(dx) <= mTouchSlop) {
			return false;
		}
		mVerticalChecked = true;
		if (Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && mRefreshEnabled && mHeaderView != null && !canTargetScroll(-1)) {
			mStatus = STATUS_SWIPING_TO_REFRESH;
		} else if (dy < 0 && mLoadMoreEnabled && mFooterView != null && !canTargetScroll(1)) {
			mStatus = STATUS_SWIPING_TO_LOAD_MORE;
			if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
				((SwipeLoadMoreFooterLayout) mFooterView).onPrepare();
			}
		} else {
			return false;
		}
		mDragging = true;
		mDragOffset = 0;
		mLastY = ev.getY();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitDownX = ev.getX();
			mInitDownY = ev.getY();
			mLastY = mInitDownY;
			mDragging = false;
			mVerticalChecked = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && !checkStartDrag(ev)) {
				return true;
			}
			float y = ev.getY();
			mDragOffset += (y - mLastY) * DRAG_RATE;
			mLastY = y;
			onDrag();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				onRelease();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void onDrag() {
		int offset = (int) mDragOffset;
		if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH) {
			offset = Math.max(offset, 0);
			if (mRefreshFinalDragOffset > 0) {
				offset = Math.min(offset, mRefreshFinalDragOffset);
			}
			mStatus = offset >= mRefreshTriggerOffset ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
		} else {
			offset = Math.min(offset, 0);
			if (mLoadMoreFinalDragOffset > 0) {
				offset = Math.max(offset, -mLoadMoreFinalDragOffset);
			}
			mStatus = -offset >= mLoadMoreTriggerOffset ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
		}
		mDragOffset = offset;
		setOffset(offset, false);
	}

	private void onRelease() {
		switch (mStatus) {
		case STATUS_RELEASE_TO_REFRESH:
			animateOffsetTo(mRefreshTriggerOffset, mReleaseToRefreshingDuration, false, new Runnable() {
				@Override
				public void run() {
					startRefreshing();
				}
			});
			break;
		case STATUS_SWIPING_TO_REFRESH:
			returnFromRefresh();
			break;
		case STATUS_RELEASE_TO_LOAD_MORE:
			if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
				((SwipeLoadMoreFooterLayout) mFooterView).onRelease();
			}
			animateOffsetTo(-mLoadMoreTriggerOffset, mReleaseToLoadingMoreDuration, false, new Runnable() {
				@Override
				public void run() {
					startLoadingMore();
				}
			});
			break;
		case STATUS_SWIPING_TO_LOAD_MORE:
			returnFromLoadMore(false);
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mRefreshReturnTask);
		removeCallbacks(mLoadMoreReturnTask);
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}
}
