/*
 * Wraps PopupWindow around a content view and an anchor view given at construction. Every show
 * method sets the size, an empty background, focus and outside-touch dismissal, installs the
 * content view, shows the window and then calls update(). The variants differ in size and
 * placement: showAtLocation uses the parent only for its window and pins the popup to a screen
 * edge, while showAsDropDown hangs it below the parent. Animations are either a view animation
 * started on the content view or, in showViewAtLeft only, a window animation style.
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.telsator.shouyi.R;
import com.cyromex.mayi.util.DensityUtil;

public class PopupWindowUtil extends PopupWindow {
	private Context context = null;

	private View currentView = null;

	private View parentView = null;

	public PopupWindowUtil(Context context, View currentView, View parentView) {
		super();
		this.context = context;
		this.currentView = currentView;
		this.parentView = parentView;
	}

	public void showViewFromLeft() {
		// Starts the entry animation on the content before showing; the width wraps the content
		// and the height fills the parent, pinned to the left edge.
		currentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.add_pop_anim));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.FILL_PARENT);
		// A non-null background, even an empty BitmapDrawable, is what lets outside touches and
		// the back key dismiss a PopupWindow on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(currentView);
		showAtLocation(parentView, Gravity.LEFT, 0, 0);
		update();
	}

	/**
	 * 填充from left的View
	 */
	public void showViewAtLeft(Integer animStyle) {
		// Expects a style resource applied as a window animation, not an anim resource; null keeps
		// the current style.
		if (animStyle != null) {
			setAnimationStyle(animStyle);
		}
		// 220 dp wide and full height, hung below parentView rather than pinned to a screen edge.
		setWidth(DensityUtil.dip2px(context, 220));
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}

	/**
	 * 填充from bottom的View； 来自于底部
	 */
	public void showViewFromBottom(boolean isShowAnim) {
		// The flag controls only the content animation; the window is full-screen and anchored at
		// the bottom edge either way.
		if (isShowAnim)
			currentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.add_pop_anim));
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(currentView);
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		update();
	}

	/**
	 * 填充from bottom的View； 来自于底部
	 */
	public void showViewFromBottom() {
		showViewFromBottom(true);
	}

	/**
	 * 填充from bottom的View； 来自于底部
	 */
	public void showViewAtBottomSize(Integer animStyle) {
		// Unlike showViewAtLeft, this takes an anim resource played on the content view; null
		// shows the popup without animation.
		if (animStyle != null) {
			currentView.startAnimation(AnimationUtils.loadAnimation(context, animStyle));
		}
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		// Fixed 200 dp height at full width.
		setHeight(DensityUtil.dip2px(context, 200));
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}

	/**
	 * 填充from bottom的View； 来自于底部
	 */
	public void showViewAtBottom(Integer animStyle) {
		if (animStyle != null) {
			currentView.startAnimation(AnimationUtils.loadAnimation(context, animStyle));
		}
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}

	/*
	 * 底部 + 左对齐 可见
	 */
	public void showViewAtBottomLeftSize(Integer anim) {
		if (anim != null) {
			currentView.startAnimation(AnimationUtils.loadAnimation(context, anim));
		}
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		// The drop-down variants differ only in width: 120 dp here, 80 dp for
		// showView_UserInfo_More and 130 dp for the Home variant, all with wrap-content height.
		setWidth(DensityUtil.dip2px(context, 120));
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}
	
	/*
	 * 底部 + 左对齐 可见
	 */
	public void showView_UserInfo_More(Integer anim) {
		if (anim != null) {
			currentView.startAnimation(AnimationUtils.loadAnimation(context, anim));
		}
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(DensityUtil.dip2px(context, 80));
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}

	/*
	 * 底部 + 左对齐 可见
	 */
	public void showViewAtBottomLeftSize_Home(Integer anim) {
		if (anim != null) {
			currentView.startAnimation(AnimationUtils.loadAnimation(context, anim));
		}
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(DensityUtil.dip2px(context, 130));
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(currentView);
		showAsDropDown(parentView);
		update();
	}

	/**
	 * view 左侧填充
	 */
	public void showViewAtLeftAnim() {
		// Passes a style id because showViewAtLeft applies it as a window animation style.
		showViewAtLeft(R.style.popLeftAnima);
	}

	/**
	 * 底部显示动画
	 */
	public void showViewAtBottomAnim() {
		showViewAtBottom(R.anim.push_top_in);
	}

	/**
	 * 底部显示动画
	 */
	public void showViewAtBottomAnimSize() {
		showViewAtBottomSize(R.anim.push_top_in);
	}

	/*
	 * 底部 + 无动画
	 */
	public void ShowViewAtBottomNoAnim() {
		// Passing null skips the content animation entirely.
		showViewAtBottom(null);
	}

	/*
	 * 底部 + 左对齐 + 右侧 弹出动画
	 */
	public void ShowViewAtBottomLeftAnimSize() {
		showViewAtBottomLeftSize(R.anim.push_top_in);
	}

	/*
	 * 底部 + 左对齐 + 右侧 弹出动画
	 */
	public void ShowViewAtBottomLeftAnimSize_Home() {
		// Same as ShowViewAtBottomLeftAnimSize, but 130 dp wide and with its own animation
		// resource.
		showViewAtBottomLeftSize_Home(R.anim.push_top_in_home_style);
	}
	
	/*
	 * 底部 + 左对齐 + 右侧 弹出动画
	 */
	public void ShowView_UserInfo_More() {
		showView_UserInfo_More(R.anim.push_top_in);
	}

}
