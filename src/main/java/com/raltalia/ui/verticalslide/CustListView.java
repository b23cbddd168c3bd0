/*
 * Works by setting requestDisallowInterceptTouchEvent on the parent for every event: true while
 * the list owns the gesture, false once it gives up, and giving up lasts until the next
 * ACTION_DOWN.
 */
package com.raltalia.ui.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自定义的ListView（用于 DragLayout 的下一页）
 * 按下时若已滚动到顶部，继续向下滑动则不再消耗事件，交由父视图拦截处理（拖回上一页）；
 * 否则由ListView自身消耗触摸事件。
 */
public class CustListView extends ListView {
	boolean needConsumeTouch = true;  // 判定是否需要 ListView-yes 还是 Slide-false 消耗
	boolean allowDragTop = true;      // 是否滑动到顶部
	float downY = 0f;

	public CustListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustListView(Context context) {
		this(context, null);
	}

	public CustListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			// Raw screen Y is used so the list's own scrolling does not move the reference point.
			downY = ev.getRawY();     // 更新Y值
			needConsumeTouch = true;  // 重置（默认ListView消耗）
			allowDragTop = isAtTop(); // 是否已经滑到最顶部
		} else if (action == MotionEvent.ACTION_MOVE) {

			// 已放弃消耗，本次手势剩余事件交给父视图
			if (!needConsumeTouch) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}

			// 在顶部时继续向下滑动
			if (allowDragTop && ev.getRawY() - downY > 2) {
				// 不消耗
				needConsumeTouch = false;
				// 允许父视图拦截
				getParent().requestDisallowInterceptTouchEvent(false);
				// Example: down at raw Y 500 on a list at the top, then a move to 503 gives 3 > 2,
				// so this and later moves go to the parent.
				return false;
			}
		}

		// 需要消耗时禁止父视图拦截
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);

		return super.dispatchTouchEvent(ev);
	}

	// 第一项完整可见（或列表为空）即为顶部
	private boolean isAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		// False when the first row is even partly under the top padding, so a list scrolled by a
		// few pixels keeps its drags.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}
}
