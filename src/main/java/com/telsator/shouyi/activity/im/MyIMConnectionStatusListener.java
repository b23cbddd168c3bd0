/*
 * Tracks the RongIM connection state in the static flag IM_Connect. When another device logs in to
 * the same account, it marks the user as logged out and kicked, then restarts the app at Welcome_.
 */
package com.telsator.shouyi.activity.im;

import android.content.Context;
import android.content.Intent;

import com.telsator.shouyi.activity.login.Welcome_;
import com.telsator.shouyi.application.ProjectApplication;
import com.cyromex.mayi.util.LogUtil;

import io.rong.imlib.RongIMClient;

public class MyIMConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
	private static final String TAG = "MyIMConnectionStatusListener";
	/**
	 * Static and shared by the whole app; it is true only while the last reported status is
	 * CONNECTED.
	 */
	public static boolean IM_Connect = false;
	Context context;

	public MyIMConnectionStatusListener(Context context) {
		this.context = context;
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		// The flag is reset first, so every status other than CONNECTED leaves it false.
		IM_Connect = false;
		switch (connectionStatus) {

		case CONNECTED:
			IM_Connect = true;
			break;
		case KICKED_OFFLINE_BY_OTHER_CLIENT:
			LogUtil.e(TAG, "用户账户在其他设备登录，本机被踢掉线");
			// Both preferences are written before the new screen starts.
			ProjectApplication.myPrefs.is_login().put(false); //被踢掉，要重新登录，更新SP
			ProjectApplication.myPrefs.isImOtherLogin().put(true);//记录被踢的状态
			
			 Intent intent2 = new Intent(context, Welcome_.class);
			 // CLEAR_TASK together with NEW_TASK clears the existing task, so Back cannot return
			 // to the chat. NEW_TASK also allows a start from a context that is not an activity.
			 intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			 intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
