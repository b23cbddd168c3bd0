// Stand-in for yydcdut's SlideAndDragListView library, class SlideAndDragListView: a ListView whose
// rows slide sideways to uncover the buttons of its Menu (left buttons when slid right, right buttons
// when slid left). A row slid past half its buttons' width opens (OnSlideListener.onSlideOpen), else
// it closes (onSlideClose). A button click goes to OnMenuItemClickListener; when it returns 1 the row
// slides back. A row tap calls OnListItemClickListener, or closes the row if it is open; a touch
// elsewhere closes the open row. (The library's drag-to-reorder is not used by the app and not here.)
package com.yydcdut.sdlv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SlideAndDragListView extends ListView {

	private static final int SETTLE_DURATION = 200;
	/** Returned by OnMenuItemClickListener: slide the row back. */
	private static final int ITEM_SCROLL_BACK = 1;

	private Menu mMenu;
	private OnListItemClickListener mOnListItemClickListener;
	private OnSlideListener mOnSlideListener;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;

	private RowLayout mOpenRow;
	private RowLayout mTouchedRow;
	private RowLayout mSlidingRow;
	private float mDownX;
	private float mDownY;
	private float mSlideStart;
	private boolean mChecked;
	private boolean mEatGesture;

	public SlideAndDragListView(Context context) {
		super(context);
		init(context);
	}

	public SlideAndDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RowLayout row = (RowLayout) view;
				if (row.getOffset() != 0) {
					closeRow(row);
				} else if (mOnListItemClickListener != null) {
					mOnListItemClickListener.onListItemClick(row.content, position);
				}
			}
		});
	}

	public void setMenu(Menu menu) {
		mMenu = menu;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof RowLayout) {
				((RowLayout) getChildAt(i)).setMenu(menu);
			}
		}
	}

	public void setOnListItemClickListener(OnListItemClickListener listener) {
		mOnListItemClickListener = listener;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SlideAdapter(adapter));
	}

	private RowLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof RowLayout ? (RowLayout) child : null;
	}

	private boolean checkStartSlide(MotionEvent ev) {
		if (mChecked || mTouchedRow == null || mMenu == null) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		mChecked = true;
		if (Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		mSlidingRow = mTouchedRow;
		mSlidingRow.cancelAnimation();
		mSlideStart = mSlidingRow.getOffset();
		mDownX = ev.getX();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mChecked = false;
			mSlidingRow = null;
			mEatGesture = false;
			mTouchedRow = rowAt(mDownX, mDownY);
			if (mOpenRow != null && mOpenRow != mTouchedRow) {
				// A touch outside the open row only closes it.
				closeRow(mOpenRow);
				mEatGesture = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkStartSlide(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mEatGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mEatGesture = false;
			}
			return true;
		}
		if (mSlidingRow == null && action == MotionEvent.ACTION_MOVE && checkStartSlide(ev)) {
			// The list gives up the tap / scroll it was tracking.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mSlidingRow != null) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				mSlidingRow.setOffset(clampOffset(mSlidingRow, mSlideStart + ev.getX() - mDownX));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				settle(mSlidingRow);
				mSlidingRow = null;
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private float clampOffset(RowLayout row, float offset) {
		int over = mMenu.wannaOver ? row.getWidth() : 0;
		float max = row.leftWidth > 0 ? Math.max(row.leftWidth, over) : 0;
		float min = row.rightWidth > 0 ? -Math.max(row.rightWidth, over) : 0;
		return Math.max(min, Math.min(max, offset));
	}

	private void settle(RowLayout row) {
		float offset = row.getOffset();
		if (offset < 0 && -offset > row.rightWidth / 2f) {
			openRow(row, -1);
		} else if (offset > 0 && offset > row.leftWidth / 2f) {
			openRow(row, 1);
		} else {
			closeRow(row);
		}
	}

	private void openRow(RowLayout row, int direction) {
		row.animateOffset(direction == -1 ? -row.rightWidth : row.leftWidth);
		if (row.openDirection == direction) {
			return;
		}
		if (row.openDirection != 0) {
			fireClose(row);
		}
		if (mOpenRow != null && mOpenRow != row) {
			closeRow(mOpenRow);
		}
		row.openDirection = direction;
		mOpenRow = row;
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlideOpen(row.content, this, row.position, direction);
		}
	}

	private void closeRow(RowLayout row) {
		row.animateOffset(0);
		if (row.openDirection != 0) {
			fireClose(row);
		}
	}

	private void fireClose(RowLayout row) {
		int direction = row.openDirection;
		row.openDirection = 0;
		if (mOpenRow == row) {
			mOpenRow = null;
		}
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlideClose(row.content, this, row.position, direction);
		}
	}

	private void onButtonClick(RowLayout row, View button, int buttonPosition, int direction) {
		if (mOnMenuItemClickListener == null) {
			return;
		}
		int result = mOnMenuItemClickListener.onMenuItemClick(button, row.position, buttonPosition, direction);
		// Any other result leaves the row as it is; the library also accepts 2, which plays a
		// delete animation on the row.
		if (result == ITEM_SCROLL_BACK) {
			closeRow(row);
		}
	}

	private static Drawable copyOf(Drawable drawable) {
		if (drawable == null || drawable.getConstantState() == null) {
			return drawable;
		}
		return drawable.getConstantState().newDrawable().mutate();
	}

	/** A row: the menu buttons behind, the adapter's view on top, slid by its translation. */
	private class RowLayout extends FrameLayout {
		final LinearLayout leftButtons;
		final LinearLayout rightButtons;
		View content;
		Menu menu;
		int position;
		int openDirection;
		int leftWidth;
		int rightWidth;
		ValueAnimator animator;

		RowLayout(Context context) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			leftButtons = new LinearLayout(context);
			rightButtons = new LinearLayout(context);
			addView(leftButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.LEFT));
			addView(rightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.RIGHT));
			leftButtons.setVisibility(INVISIBLE);
			rightButtons.setVisibility(INVISIBLE);
		}

		void setMenu(Menu newMenu) {
			if (menu == newMenu) {
				return;
			}
			menu = newMenu;
			leftButtons.removeAllViews();
			rightButtons.removeAllViews();
			leftWidth = 0;
			rightWidth = 0;
			setMinimumHeight(newMenu.itemHeight);
			for (MenuItem item : newMenu.items) {
				final int direction = item.direction;
				LinearLayout side = direction == -1 ? rightButtons : leftButtons;
				final int buttonPosition = side.getChildCount();
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.text);
				button.setTextColor(item.textColor);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
				button.setBackground(copyOf(item.background));
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onButtonClick(RowLayout.this, v, buttonPosition, direction);
					}
				});
				side.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				if (direction == -1) {
					rightWidth += item.width;
				} else {
					leftWidth += item.width;
				}
			}
			if (content != null && content.getBackground() == null) {
				content.setBackground(copyOf(newMenu.itemBackground));
			}
		}

		void setContentView(View view) {
			if (content == view) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addView(view, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if (menu != null && view.getBackground() == null) {
				view.setBackground(copyOf(menu.itemBackground));
			}
		}

		float getOffset() {
			return content == null ? 0 : content.getTranslationX();
		}

		void setOffset(float offset) {
			content.setTranslationX(offset);
			leftButtons.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
			rightButtons.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		}

		void cancelAnimation() {
			if (animator != null) {
				animator.cancel();
				animator = null;
			}
		}

		void animateOffset(float to) {
			cancelAnimation();
			animator = ValueAnimator.ofFloat(getOffset(), to);
			animator.setDuration(SETTLE_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Float) animation.getAnimatedValue());
				}
			});
			animator.start();
		}

		void reset() {
			cancelAnimation();
			if (content != null) {
				setOffset(0);
			}
			openDirection = 0;
			if (mOpenRow == this) {
				mOpenRow = null;
			}
		}
	}

	/** Wraps each view of the app's adapter in a RowLayout. */
	private class SlideAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		SlideAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
			row.setContentView(mAdapter.getView(position, row.content, row));
			row.position = position;
			if (mMenu != null) {
				row.setMenu(mMenu);
			}
			row.reset();
			return row;
		}
	}

	public interface OnListItemClickListener {
		void onListItemClick(View v, int position);
	}

	public interface OnSlideListener {
		void onSlideOpen(View view, View parentView, int position, int direction);

		void onSlideClose(View view, View parentView, int position, int direction);
	}

	public interface OnMenuItemClickListener {
		/** @return 1 to slide the row back, anything else to leave it open */
		int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
	}
}
