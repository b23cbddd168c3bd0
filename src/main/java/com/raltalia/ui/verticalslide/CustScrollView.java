/*
 * Scroll view that hands an upward drag of more than 2 px to its parent when the touch started
 * with the content already at its bottom, and keeps doing so for the rest of that gesture.
 * Otherwise it blocks parent interception and scrolls normally.
 */
package com.raltalia.ui.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView
 * 按下时若已滚动到底部，继续向上滑动则不再消耗事件，交由父视图拦截处理；
 * 否则由ScrollView自身消耗触摸事件。
 */
public class CustScrollView 
extends ScrollView {
	boolean needConsumeTouch = true;  // 判定是否需要 ScrollView-yes 还是 Slide-false 消耗
	boolean allowDragBottom = true;   // 是否滑动到底部
	float downY = 0f;
			
	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustScrollView(Context context) {
		this(context, null);

	}

	public CustScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bool = false;
				
		int action = ev.getAction();
		
		if(action == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();     // 更新Y值
			needConsumeTouch = true;  // 重置（默认ScrollView消耗）
			
			//是否已经滑到最底部
			if(getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2) {
				allowDragBottom = true;
			}else {
				allowDragBottom = false;
			}		
			
		}else if(action == MotionEvent.ACTION_MOVE) {
			
			// 已放弃消耗，本次手势剩余事件交给父视图
			if(!needConsumeTouch) {
				// Skipping super stops this view from scrolling for the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(false);
				return bool;
			}
			
			// 在底部时继续向上滑动
			if(allowDragBottom && downY - ev.getRawY() > 2) {
				// 不消耗
				needConsumeTouch = false;
				// 允许父视图拦截
				getParent().requestDisallowInterceptTouchEvent(false);
				return bool;
			}
		}
		
		// 需要消耗时禁止父视图拦截
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
		
		//先由scrollView的 super.dispatchTouchEvent实现其基本功能
		bool = super.dispatchTouchEvent(ev);
		return bool;
	}
}
