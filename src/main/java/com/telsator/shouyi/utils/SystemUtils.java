/*
 * Checks whether a process named exactly like the given package is among the running app processes
 * that the ActivityManager reports.
 */
package com.telsator.shouyi.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 系统相关工具类
 */
public class SystemUtils {

	/**
	 * 判断应用进程是否还在运行
	 *
	 * @param packageName 应用包名（主进程名与包名相同）
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		// A null list from the ActivityManager counts as not running.
		if (processInfos == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
