/*
 * Builds a new RequestParams on each call, holding the device id and release version from saved
 * preferences plus the fixed platform "android"; callers add their request-specific keys on top.
 */
package com.telsator.shouyi.utils;

import com.telsator.shouyi.application.ProjectApplication;
import com.loopj.android.http.RequestParams;

public class MyRequestParams {
	public static final String TAG = "MyRequestParams";

	public static RequestParams getMyParams() {
		RequestParams params = new RequestParams();
		params.put("device_id", ProjectApplication.myPrefs.device_id().get());
		params.put("release_version", ProjectApplication.myPrefs.release_version().get());
		params.put("release_platform", "android");
		return params;
	}

}
