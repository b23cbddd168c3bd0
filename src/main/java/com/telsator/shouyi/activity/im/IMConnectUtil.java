/*
 * Connects the current user to RongIM with a token issued by the server, and does so only from the
 * app's main process; every other process skips the call.
 */
package com.telsator.shouyi.activity.im;

import android.content.Context;

import com.telsator.shouyi.application.ProjectApplication_;

import io.rong.imkit.RongIM;

/**
 * 
 * 连接IM
 * 
 */
public class IMConnectUtil {

	/**
	 * 连接IM服务器，只在主进程中连接。
	 * 
	 * @param mContext
	 *            上下文
	 * @param userToken
	 *            从服务端获取的用户身份令牌（Token）。
	 */
	public static void connect(Context mContext, String userToken) {
		// The main process has the same name as the package. The callback gets the application
		// context, not the caller's context.
		if (mContext.getApplicationInfo().packageName.equals(ProjectApplication_.getRongYunCurProcessName(mContext))) {
			RongIM.connect(userToken, new MyIMConnectCallback(mContext.getApplicationContext()));
		}
	}
}
