/*
 * Reads the trimmed text of an EditText, a TextView or a Spinner's selected item. Each returns an
 * empty string when the view is null, or when the spinner has no selection.
 */
package com.cyromex.mayi.util;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/** 
 * 安全的获得数据间的字符串
 */
public class GetStrUtil {
	public static String getViewStr(EditText mEditText) {
		if (mEditText == null) {
			return "";
		}
		return mEditText.getText().toString().trim();
	}

	public static String getViewStr(Spinner mSpinner) {
		if (mSpinner == null || mSpinner.getSelectedItem() == null) {
			return "";
		}
		return mSpinner.getSelectedItem().toString().trim();
	}

	public static String getViewStr(TextView mTextView) {
		if (mTextView == null) {
			return "";
		}
		return mTextView.getText().toString().trim();
	}
}
