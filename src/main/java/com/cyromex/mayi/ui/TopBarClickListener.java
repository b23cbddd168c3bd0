/*
 * Receives MyMultipleTopBar's left-button, right-button and title clicks.
 */
package com.cyromex.mayi.ui;

public interface TopBarClickListener {
	public void leftBtnClick();
	public void rightBtnClick();
	public void titleClick();
}
