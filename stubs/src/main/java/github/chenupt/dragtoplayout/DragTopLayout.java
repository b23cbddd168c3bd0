// Stand-in for chenupt's DragTopLayout library, class DragTopLayout: a FrameLayout with two
// children, a top view (first) and a content view (second) that lies below the top view when
// EXPANDED and covers it when COLLAPSED. A vertical drag moves the content between the two (while
// the touch mode is on); on release it settles to the nearer state. With over-drag on, the content
// can be pulled past the expanded position and springs back.
package github.chenupt.dragtoplayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

	public enum PanelState {
		EXPANDED, COLLAPSED, SLIDING
	}

	private static final int SETTLE_DURATION = 250;

	private PanelState mState = PanelState.EXPANDED;
	private boolean mOverDrag = true;
	private boolean mTouchMode = true;
	/** Top of the content view, from 0 (collapsed) to the top view's height (expanded). */
	private int mContentTop;
	private final int mTouchSlop;

	private boolean mDragging;
	private boolean mChecked;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	private ValueAnimator mAnimator;

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOverDrag(boolean overDrag) {
		mOverDrag = overDrag;
	}

	public boolean isOverDrag() {
		return mOverDrag;
	}

	/** Whether this layout may take vertical drags away from its children. */
	public void setTouchMode(boolean touchMode) {
		mTouchMode = touchMode;
	}

	public PanelState getState() {
		return mState;
	}

	/** Lets the content cover the top view, animated or at once. */
	public void closeTopView(boolean anim) {
		if (anim) {
			settleTo(0);
		} else {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mContentTop = 0;
			mState = PanelState.COLLAPSED;
			layoutContent();
		}
	}

	private View getTopView() {
		return getChildAt(0);
	}

	private View getContentView() {
		return getChildAt(1);
	}

	private int getTopViewHeight() {
		return getTopView().getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View topView = getTopView();
		topView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + topView.getMeasuredWidth(),
				getPaddingTop() + topView.getMeasuredHeight());
		if (mState == PanelState.EXPANDED) {
			mContentTop = getTopViewHeight();
		} else if (mState == PanelState.COLLAPSED) {
			mContentTop = 0;
		}
		layoutContent();
	}

	private void layoutContent() {
		View content = getContentView();
		int top = getPaddingTop() + mContentTop;
		content.layout(getPaddingLeft(), top, getPaddingLeft() + content.getMeasuredWidth(),
				top + content.getMeasuredHeight());
		invalidate();
	}

	private void settleTo(final int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		final ValueAnimator animator = ValueAnimator.ofInt(mContentTop, target);
		animator.setDuration(SETTLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mContentTop = (Integer) animation.getAnimatedValue();
				mState = PanelState.SLIDING;
				layoutContent();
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
					mContentTop = target;
					mState = target == 0 ? PanelState.COLLAPSED : PanelState.EXPANDED;
					layoutContent();
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private boolean checkStartDrag(MotionEvent ev) {
		if (!mTouchMode || mChecked || getChildCount() < 2) {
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
		boolean canMove = dy > 0 ? (mContentTop < getTopViewHeight() || mOverDrag) : mContentTop > 0;
		if (!canMove) {
			return false;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mDragging = true;
		mLastY = ev.getY();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mChecked = false;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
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
			float dy = y - mLastY;
			mLastY = y;
			int topHeight = getTopViewHeight();
			// Past the expanded position the content follows the finger at half speed, up to half
			// the top view's height more.
			if (mContentTop >= topHeight && dy > 0) {
				dy /= 2;
			}
			int maxTop = mOverDrag ? topHeight + topHeight / 2 : topHeight;
			mContentTop = Math.max(0, Math.min(maxTop, mContentTop + (int) dy));
			mState = PanelState.SLIDING;
			layoutContent();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settleTo(mContentTop > getTopViewHeight() / 2 ? getTopViewHeight() : 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
