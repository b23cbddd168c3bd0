// Stand-in for zcweng's ToggleButton library, class ToggleButton: an on/off switch drawn as a
// rounded track with a round knob (green track, knob right = on). A click flips it and calls
// OnToggleChanged.onToggle; setToggleOn() / setToggleOff() set the state without calling it.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	/**
	 * Fixed colours; the library's button reads its on, off and knob colours and its border width
	 * from XML attributes.
	 */
	private static final int ON_COLOR = 0xff4ebb7f;
	private static final int OFF_COLOR = 0xffdadbda;
	private static final int KNOB_COLOR = 0xffffffff;

	private boolean mToggleOn;
	private OnToggleChanged mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public void setToggleOn() {
		mToggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		mToggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		mToggleOn = !mToggleOn;
		invalidate();
		if (mListener != null) {
			mListener.onToggle(mToggleOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		mPaint.setColor(mToggleOn ? ON_COLOR : OFF_COLOR);
		mRect.set(0, 0, width, height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		float border = height / 15;
		float knobRadius = radius - border;
		// The knob jumps straight to its end; the library moves it there with a spring animation.
		float knobX = mToggleOn ? width - radius : radius;
		mPaint.setColor(KNOB_COLOR);
		canvas.drawCircle(knobX, radius, knobRadius, mPaint);
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
