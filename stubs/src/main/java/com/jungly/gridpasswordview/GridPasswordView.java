// Stand-in for Jungerr's GridPasswordView library, class GridPasswordView: a 6-digit password input
// drawn as a row of boxes with a dot in each typed box. Every change calls
// OnPasswordChangedListener.onTextChanged; when the sixth digit is typed it also calls onInputFinish.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The library's GridPasswordView is a LinearLayout holding one text view per digit, but this stub
 * is itself an EditText, so EditText's own methods can be called on it.
 */
public class GridPasswordView extends EditText {

	/**
	 * The library reads the length from the gpvPasswordLength attribute, 6 by default, but here it
	 * is fixed at 6.
	 */
	private static final int PASSWORD_LENGTH = 6;
	private static final int LINE_COLOR = 0xffcccccc;
	private static final int DOT_COLOR = 0xff333333;

	private OnPasswordChangedListener mListener;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		setBackground(null);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		mDotPaint.setColor(DOT_COLOR);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mListener == null) {
					return;
				}
				String psw = s.toString();
				mListener.onTextChanged(psw);
				if (psw.length() == PASSWORD_LENGTH) {
					mListener.onInputFinish(psw);
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	/** The boxes are square unless the layout fixes the height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / PASSWORD_LENGTH);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mLinePaint.getStrokeWidth() / 2;
		float cell = (float) getWidth() / PASSWORD_LENGTH;
		float height = getHeight();
		mRect.set(half, half, getWidth() - half, height - half);
		canvas.drawRect(mRect, mLinePaint);
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, mLinePaint);
		}
		int typed = getText().length();
		float radius = Math.min(cell, height) / 8;
		for (int i = 0; i < typed; i++) {
			canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
		}
	}

	public interface OnPasswordChangedListener {
		/** The password changed (typed or deleted). */
		void onTextChanged(String psw);

		/** All digits are typed. */
		void onInputFinish(String psw);
	}
}
