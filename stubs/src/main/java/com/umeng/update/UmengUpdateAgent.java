// Stand-in for the Umeng auto-update SDK's UmengUpdateAgent: there is no update server here, so a
// check never finds a newer version and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** 检查更新 */
	public static void update(Context context) {
	}

	/** 手动检查更新（设置页） */
	public static void forceUpdate(Context context) {
	}

	/**
	 * This and setUpdateOnlyWifi are ignored here; in the Umeng SDK they turn on patch downloads
	 * and limit update checks to Wi-Fi.
	 */
	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
