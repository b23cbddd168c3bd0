// Stand-in for android-cjj's MaterialRefreshLayout library, class MaterialRefreshLayout: a
// FrameLayout around one scrolling child. Pulling the child down at its top uncovers a progress
// indicator and, released past it, calls MaterialRefreshListener.onRefresh; pulling up at its end
// does the same at the bottom and calls onRefreshLoadMore. finishRefresh() / finishRefreshLoadMore()
// slide the child back.
package com.cjj;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING_DOWN = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_PULLING_UP = 3;
	private static final int STATE_LOADING_MORE = 4;
	private static final int STATE_SETTLING = 5;

	private static final float DRAG_RATE = 0.5f;
	private static final int INDICATOR_HEIGHT_DP = 60;
	private static final int SCROLL_DURATION = 250;

	private MaterialRefreshListener mListener;
	private View mChildView;
	private final FrameLayout mHeader;
	private final FrameLayout mFooter;
	private final int mIndicatorHeight;
	private final int mTouchSlop;

	private int mState = STATE_IDLE;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	private float mOffset;
	private boolean mChecked;
	private ValueAnimator mAnimator;

	public MaterialRefreshLayout(Context context) {
		this(context, null);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// No XML attributes are read here (attrs only reaches FrameLayout), so the library's
		// colour, wave and size settings have no effect and the indicator height is always 60dp.
		mIndicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = createIndicator(context);
		mFooter = createIndicator(context);
	}

	private FrameLayout createIndicator(Context context) {
		FrameLayout indicator = new FrameLayout(context);
		// A plain ProgressBar stands where the library draws its wave and circular-progress
		// header.
		ProgressBar progressBar = new ProgressBar(context);
		int size = mIndicatorHeight * 2 / 3;
		indicator.addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
		indicator.setVisibility(View.INVISIBLE);
		return indicator;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mChildView = getChildAt(0);
		// The indicators sit behind the child, which slides away from them.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight, Gravity.TOP));
		addView(mFooter, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight, Gravity.BOTTOM));
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		mListener = listener;
	}

	/** Ends a refresh started by a pull-down. */
	public void finishRefresh() {
		if (mState == STATE_REFRESHING) {
			scrollBack();
		}
	}

	/** Ends a load started by a pull-up. */
	public void finishRefreshLoadMore() {
		if (mState == STATE_LOADING_MORE) {
			scrollBack();
		}
	}

	private void setOffset(float offset) {
		mOffset = offset;
		mChildView.setTranslationY(offset);
		mHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		mFooter.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private void settleTo(float to, final int endState) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, to);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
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
				if (cancelled) {
					return;
				}
				mState = endState;
				if (endState == STATE_REFRESHING && mListener != null) {
					mListener.onRefresh(MaterialRefreshLayout.this);
				} else if (endState == STATE_LOADING_MORE && mListener != null) {
					mListener.onRefreshLoadMore(MaterialRefreshLayout.this);
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void scrollBack() {
		mState = STATE_SETTLING;
		settleTo(0, STATE_IDLE);
	}

	private boolean checkStartDrag(MotionEvent ev) {
		if (mState != STATE_IDLE || mChecked || mChildView == null) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		mChecked = true;
		if (Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && !mChildView.canScrollVertically(-1)) {
			mState = STATE_PULLING_DOWN;
		} else if (dy < 0 && !mChildView.canScrollVertically(1)) {
			mState = STATE_PULLING_UP;
		} else {
			return false;
		}
		mLastY = ev.getY();
		return true;
	}

	private boolean isPulling() {
		return mState == STATE_PULLING_DOWN || mState == STATE_PULLING_UP;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mChecked = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		}
		return isPulling();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isPulling() && !checkStartDrag(ev)) {
				return true;
			}
			float y = ev.getY();
			float offset = mOffset + (y - mLastY) * DRAG_RATE;
			mLastY = y;
			// The child may be pulled up to twice the indicator height, and only the way the pull began.
			if (mState == STATE_PULLING_DOWN) {
				offset = Math.max(0, Math.min(offset, 2 * mIndicatorHeight));
			} else {
				offset = Math.min(0, Math.max(offset, -2 * mIndicatorHeight));
			}
			setOffset(offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == STATE_PULLING_DOWN) {
				if (mOffset >= mIndicatorHeight) {
					mState = STATE_SETTLING;
					settleTo(mIndicatorHeight, STATE_REFRESHING);
				} else {
					scrollBack();
				}
			} else if (mState == STATE_PULLING_UP) {
				if (-mOffset >= mIndicatorHeight) {
					mState = STATE_SETTLING;
					settleTo(-mIndicatorHeight, STATE_LOADING_MORE);
				} else {
					scrollBack();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
