/*
 * Title-only callback, notified before TopBarClickListener by MyMultipleTopBar.
 */
package com.cyromex.mayi.ui;

/**
 * 标题点击监听
 */
public interface TopBarTitleClickListener {
	public void titleClick();
}
