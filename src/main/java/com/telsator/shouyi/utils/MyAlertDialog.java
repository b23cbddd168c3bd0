/*
 * Builds and shows the app's custom dialogs. Each show method inflates a layout, creates a bare
 * AlertDialog, shows it, swaps in the inflated view and wires either the caller's listeners or its
 * own network calls. Every show method stores its dialog in the static mydialog field, so
 * getMydialog(), Dismiss() and the listener helpers reach only the most recent dialog. Opening a
 * new dialog drops the reference to the previous one without closing it. The appeal and cash-out
 * dialogs post forms built by MyRequestParams.getMyParams() through AsyncHttpUtil, and close
 * themselves when the parsed BaseEntity reports error code 0.
 */
package com.telsator.shouyi.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CommonUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.apache.http.Header;

public class MyAlertDialog {
	public static final String TAG = "MyAlertDialog";

	/**
	 * Private constructor: the class is used only through its static members.
	 */
	private MyAlertDialog() {
	}

	public static String provicename = "";
	public static String cityname = "";
	public static String p_index;
	public static String c_index;
	public static Context mycontext;
	public static Dialog mydialog = null;

	public static Dialog getMydialog() {
		return mydialog;
	}

	/**
	 * Only a dialog that is currently showing is dismissed and cleared; a dialog that was created
	 * but is not showing stays referenced in mydialog.
	 */
	public static void Dismiss() {
		if (mydialog != null && mydialog.isShowing()) {
			mydialog.dismiss();
			mydialog = null;
		}
	}

	/**
	 * Works on whichever dialog was shown last; getMydialog() is dereferenced directly, so a
	 * dialog must have been created and not yet cleared by Dismiss().
	 */
	public static void setnOnDismissListener(DialogInterface.OnDismissListener listener) {
		getMydialog().setOnDismissListener(listener);
	}

	public static void removeOnDismissListener() {
		getMydialog().setOnDismissListener(null);
	}

	/**
	 * Two-button dialog with only a content line; nothing here dismisses it on click, so the
	 * caller's listeners decide whether a tap also closes it.
	 */
	public static void AlertDialogShow(Context context, String content, String left_txt, String right_txt,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		// 加载自定义的layout
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_show_simple, null);
		// show() comes before setContentView because AlertDialog installs its own layout when it
		// is first shown, and a view set earlier would be replaced.
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		// Attributes are read, changed and written back because the new width only takes effect
		// through setAttributes; the width is 300 passed through CommonUtil.dip2px.
		WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
		lp.width = CommonUtil.dip2px(context, 300);
		mydialog.getWindow().setAttributes(lp);

		// ininview
		TextView dialog_content = (TextView) myview.findViewById(R.id.dialog_content);
		TextView dialog_left = (TextView) myview.findViewById(R.id.dialog_left);
		TextView dialog_right = (TextView) myview.findViewById(R.id.dialog_right);

		// set_view
		dialog_content.setText(content);
		dialog_left.setText(left_txt);
		dialog_right.setText(right_txt);
		dialog_left.setOnClickListener(leftListener);
		dialog_right.setOnClickListener(rightListener);
	}

	/**
	 * Same flow as the two-button variant above, but with the alert_show layout, which adds a
	 * title view.
	 */
	public static void AlertDialogShow(Context context, String title, String content, String left_txt, String right_txt,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		// 加载自定义的layout
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_show, null);
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
		lp.width = CommonUtil.dip2px(context, 300);
		mydialog.getWindow().setAttributes(lp);

		// ininview
		TextView dialog_title = (TextView) myview.findViewById(R.id.dialog_title);
		TextView dialog_content = (TextView) myview.findViewById(R.id.dialog_content);
		TextView dialog_left = (TextView) myview.findViewById(R.id.dialog_left);
		TextView dialog_right = (TextView) myview.findViewById(R.id.dialog_right);

		// set_view
		dialog_title.setText(title);
		dialog_content.setText(content);
		dialog_left.setText(left_txt);
		dialog_right.setText(right_txt);
		dialog_left.setOnClickListener(leftListener);
		dialog_right.setOnClickListener(rightListener);
	}

	/**
	 * Single-button variant on the alert_im_disconnect layout; only the right button gets a
	 * listener.
	 */
	public static void AlertDialog_IMDisConnect(Context context, String content, String right_txt,
			View.OnClickListener rightListener) {

		// 加载自定义的layout
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_im_disconnect, null);
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
		lp.width = CommonUtil.dip2px(context, 300);
		mydialog.getWindow().setAttributes(lp);

		// ininview
		TextView dialog_content = (TextView) myview.findViewById(R.id.dialog_content);
		TextView dialog_right = (TextView) myview.findViewById(R.id.dialog_right);

		// set_view
		dialog_content.setText(content);
		dialog_right.setText(right_txt);
		dialog_right.setOnClickListener(rightListener);
	}

	/**
	 * 修改昵称
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public static void modifyNickName(final Context context) {
		// 加载自定义的layout
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_modify_nickname, null);
		// Views are looked up and listeners attached before the dialog exists; the listeners reach
		// the dialog only through the static field, at click time.
		final Button cancel = (Button) myview.findViewById(R.id.cancel);
		final Button ok = (Button) myview.findViewById(R.id.ok);
		final EditText nickname = (EditText) myview.findViewById(R.id.new_nickname);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nickname_str = nickname.getText().toString();
				// An empty nickname produces a toast and leaves the dialog open.
				if (TextUtils.isEmpty(nickname_str)) {
					ToastUtils.show(context, "名称不能为空!");
				}
			}
		});

		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
		lp.width = CommonUtil.dip2px(context, 300);
		mydialog.getWindow().setAttributes(lp);

		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
		// keeps the keyboard away from the EditText in the custom view. Clearing the flags and
		// requesting SOFT_INPUT_STATE_VISIBLE lets the keyboard open with the dialog.
		mydialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mydialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}

	// 申诉框
	public static void ApplyShow(final Context context, final String obj_id, final String obj_type) {

		// 加载自定义的layout
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_show_apply, null);
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
		lp.width = CommonUtil.dip2px(context, 300);
		mydialog.getWindow().setAttributes(lp);

		// ininview
		final EditText dialog_content = (EditText) myview.findViewById(R.id.dialog_content);
		TextView dialog_left = (TextView) myview.findViewById(R.id.dialog_left);
		TextView dialog_right = (TextView) myview.findViewById(R.id.dialog_right);

		// set_view
		dialog_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses through the field rather than Dismiss(), so the closed dialog stays
				// referenced in mydialog.
				mydialog.dismiss();
			}
		});

		dialog_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String apply_content = dialog_content.getText().toString();
				// An empty reason shows a toast and sends nothing. Otherwise obj_id, obj_type and
				// content are added to the shared base parameters and posted to URL_SH.user_apply.
				if (TextUtils.isEmpty(apply_content)) {
					ToastUtils.show(context, "请输入申诉原因");
				} else {

					RequestParams params = MyRequestParams.getMyParams();
					params.put("obj_id", obj_id);
					params.put("obj_type", obj_type);
					params.put("content", apply_content);

					AsyncHttpUtil.post_cookie_show(context, URL_SH.user_apply, params,
							new MyTextHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, String responseString) {
									super.onSuccess(statusCode, headers, responseString);
									BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
									// Error code 0 closes the dialog and confirms; any other code
									// shows the server's description and keeps the dialog open so
									// the reason can be edited and sent again. mydialog is read
									// when the response arrives, so whichever dialog is current at
									// that moment is the one closed.
									if (entity.getError_code() == 0) {
										mydialog.dismiss();
										ToastUtils.show(context, "申诉成功");
									} else {
										ToastUtils.show(context, entity.getError_description());
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString,
										Throwable throwable) {
									super.onFailure(statusCode, headers, responseString, throwable);
									// Transport failures show the generic network message and
									// leave the dialog open.
									ToastUtils.show(context, R.string.network_unavailable);
								}
							});
				}
			}
		});
		// Same keyboard-enabling step as modifyNickName, done through getMydialog(), which at this
		// point returns the dialog just created.
		getMydialog().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getMydialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	// 提现框
	@SuppressLint("InflateParams")
	public static void getCashShow(final Context context, final String cash_num) {
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_get_cash_show, null);
		ImageView cancle_iv = (ImageView) myview.findViewById(R.id.cancle_iv);
		TextView cash_num_tv = (TextView) myview.findViewById(R.id.cash_num_tv);
		final GridPasswordView get_cash_passwd_et = (GridPasswordView) myview.findViewById(R.id.get_cash_passwd_et);

		// The amount is displayed as given with a yuan sign prefixed, e.g. "50" becomes "￥50"; the
		// same string is sent unchanged as the amount parameter.
		cash_num_tv.setText("￥" + cash_num);

		get_cash_passwd_et.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(final String psw) {

				RequestParams params = MyRequestParams.getMyParams();
				params.put("amount", cash_num);
				params.put("password", psw);

				AsyncHttpUtil.post_cookie_show(context, URL_SH.getCash, params,
						new MyTextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								super.onSuccess(statusCode, headers, responseString);
								BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
								// The server's description is shown on success and failure alike;
								// only error code 0 closes the dialog.
								ToastUtils.show(context, entity.getError_description());
								if (entity.getError_code() == 0) {
									mydialog.dismiss();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								super.onFailure(statusCode, headers, responseString, throwable);
								ToastUtils.show(context, R.string.network_unavailable);
							}
						});
			}
		});

		cancle_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});

		// No width is set for this dialog, unlike the others, so it keeps the default AlertDialog
		// window width.
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);

		mydialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mydialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void AlertDialogListShow(Context context, String title, MyBaseAdapter<?> adapter,
			AdapterView.OnItemClickListener listener) {
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_list, null);
		mydialog = (new AlertDialog.Builder(context)).create();
		mydialog.show();
		mydialog.getWindow().setContentView(myview);
		WindowManager.LayoutParams params = mydialog.getWindow().getAttributes();
		// Width and height wrap the list layout instead of using the fixed width of the other
		// dialogs.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mydialog.getWindow().setAttributes(params);
		ListView mylist = (ListView) myview.findViewById(R.id.mylist);
		TextView title_tv = (TextView) myview.findViewById(R.id.title_tv);
		title_tv.setText(title);
		mylist.setAdapter(adapter);
		// Tapping an item does not dismiss the dialog here; the caller's listener must call
		// Dismiss() if the dialog should close.
		mylist.setOnItemClickListener(listener);

	}

}
