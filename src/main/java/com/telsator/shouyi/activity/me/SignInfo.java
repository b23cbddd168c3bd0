/*
 * Edits the user's signature text. The introduce extra prefills the field, the cursor goes to the
 * end of the text and the soft keyboard opens. The top bar's right button sends the trimmed text
 * as introduce in a modify request, and the left button closes the screen without saving. The
 * screen closes after the server's message is shown, but only when the error code is zero.
 */
package com.telsator.shouyi.activity.me;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_signinfo)
public class SignInfo extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	EditText sign_content_et;

	@Extra
	String introduce;

	@AfterViews
	public void initView() {
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void titleClick() {

			}

			@Override
			public void rightBtnClick() {
				submit();
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});

		// The text must be set before setEditIndex, because the selection is placed at the length
		// of the text just set; a null extra leaves the field empty.
		sign_content_et.setText(introduce);
		setEditIndex(sign_content_et);
		openKeyBoard(sign_content_et);
	}

	private void openKeyBoard(EditText editText) {
		// Focus comes first so that the keyboard types into this field; toggleSoftInput shows the
		// keyboard, or hides it if it is already showing.
		editText.requestFocus();
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	private void setEditIndex(EditText et) {
		CharSequence text = et.getText();
		// The instanceof check only guards the cast; a non-Spannable text keeps its cursor where
		// it is.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private void submit() {
		RequestParams params = MyRequestParams.getMyParams();
		params.put("introduce", sign_content_et.getText().toString().trim());
		modifyUserInfo(params);
	}

	private void modifyUserInfo(RequestParams params) {
		// Only the error code and description of the reply are read here, whatever fields are
		// requested.
		params.put("fields", "uid,im_token,is_admin,is_robot,location.province,location.city");
		AsyncHttpUtil.put_cookie_show(context,
				URL_SH.modifyUserInfo, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						BaseEntity bEntity = GsonUtil.GetFromJson(responseString,
								BaseEntity.class);
						// The message is shown for both success and failure, so a rejected edit
						// stays open and can be sent again.
						showToastInfo(bEntity.getError_description());
						if (bEntity.getError_code() == 0) {
							finish();
						}
					}

					@Override
					public void onFailure(int statuscode, Header[] head,
							String responseString, Throwable throwable) {
						super.onFailure(statuscode, head, responseString, throwable);
					}
				});
	}
}
