// Stand-in for the StickerCamera module's com.customview.MyImageViewDrawableOverlay (this app's
// modified copy): the touch surface laid over an image while tags are put on it. It keeps the point
// of the last touch (getmLastMotionScrollX/Y, in its own coordinates) and reports single taps
// (ImageViewTouch). Labels added through EffectUtil.addLabelEditable become editable: a tap on one
// calls OnDrawableEventListener.onClick, a long press onLongClick, and a drag moves it within the
// overlay.
package com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.imagezoom.ImageViewTouch;

public class MyImageViewDrawableOverlay extends ImageViewTouch {

	private OnDrawableEventListener mDrawableListener;
	private float mLastMotionScrollX;
	private float mLastMotionScrollY;
	private final int mTouchSlop;

	public MyImageViewDrawableOverlay(Context context) {
		this(context, null);
	}

	public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyImageViewDrawableOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnDrawableEventListener(OnDrawableEventListener listener) {
		mDrawableListener = listener;
	}

	public float getmLastMotionScrollX() {
		return mLastMotionScrollX;
	}

	public float getmLastMotionScrollY() {
		return mLastMotionScrollY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastMotionScrollX = event.getX();
			mLastMotionScrollY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** Makes a label on this overlay clickable, long-clickable and draggable. */
	public void addLabel(final LabelView label) {
		label.setEditArea(this);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDrawableListener != null) {
					mDrawableListener.onClick(label);
				}
			}
		});
		label.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mDrawableListener != null) {
					mDrawableListener.onLongClick(label);
				}
				return true;
			}
		});
		label.setOnTouchListener(new LabelDragger(label));
	}

	/** Undoes addLabel. */
	public void removeLabel(LabelView label) {
		label.setEditArea(null);
		label.setOnClickListener(null);
		label.setOnLongClickListener(null);
		label.setOnTouchListener(null);
	}

	/** Moves a label with the finger once it has gone past the touch slop. */
	private class LabelDragger implements OnTouchListener {
		private final LabelView label;
		private float downX;
		private float downY;
		private int startLeft;
		private int startTop;
		private boolean dragging;

		LabelDragger(LabelView label) {
			this.label = label;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startLeft = v.getLeft();
				startTop = v.getTop();
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				if (!dragging && Math.hypot(dx, dy) > mTouchSlop) {
					dragging = true;
					// The label's own tap and long press are off for this gesture.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(cancel);
					cancel.recycle();
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					int left = Math.max(0, Math.min(getWidth() - v.getWidth(), startLeft + (int) dx));
					int top = Math.max(0, Math.min(getHeight() - v.getHeight(), startTop + (int) dy));
					label.updateLocation(left, top);
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					return true;
				}
				return false;
			}
			return false;
		}
	}

	public interface OnDrawableEventListener {
		/** A label was tapped. */
		void onClick(LabelView label);

		/** A label was long-pressed. */
		void onLongClick(LabelView label);
	}
}
