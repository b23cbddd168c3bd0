// Stand-in for the Umeng Social SDK's UMQQSsoHandler: registers QQ as a share platform. There is no QQ
// client here and posts go nowhere, so there is nothing to register.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
