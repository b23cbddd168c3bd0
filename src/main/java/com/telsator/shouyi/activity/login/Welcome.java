/*
 * Routes the app at launch. If the other-device-login flag is set, it first shows a one-button
 * notice and clears the flag when the button is tapped. It then opens the main screen when logged
 * in, or the login screen otherwise, and finishes itself.
 */
package com.telsator.shouyi.activity.login;

import android.view.View;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.base.NoUmengBaseActivity;
import com.telsator.shouyi.utils.MyAlertDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 启动页：已登录进入首页，否则进入登录页；被其他设备挤下线时先提示
 */
@EActivity(R.layout.activity_welcome)
public class Welcome extends NoUmengBaseActivity {

	@AfterViews
	public void afterView() {
		if (myPrefs.isImOtherLogin().get()) {
			MyAlertDialog.AlertDialog_IMDisConnect(context, "您的账号已在其他设备登录，请重新登录", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyAlertDialog.Dismiss();
							// Cleared before moving on, so the notice appears only once for each
							// time the flag is set.
							myPrefs.isImOtherLogin().put(false);
							toNext();
						}
					});
		} else {
			toNext();
		}
	}

	private void toNext() {
		if (myPrefs.is_login().get()) {
			MainActivity_.intent(context).start();
		} else {
			LoginActivity_.intent(context).start();
		}
		// Finishing keeps this screen out of the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
