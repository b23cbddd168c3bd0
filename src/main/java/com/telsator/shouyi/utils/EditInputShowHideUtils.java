/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.telsator.shouyi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的弹出与隐藏
 */
public class EditInputShowHideUtils {

	/**
	 * 隐藏软键盘；context 须为当前页面的 Activity
	 */
	public static void hide(Context context) {
		Activity activity = (Activity) context;
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's token still identifies the window, so the
			// keyboard can be hidden.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public static void show(EditText editText, Context context) {
		// Focus is requested first so the keyboard attaches to this field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
