// Stand-in for the Umeng Social SDK's WXCallbackActivity: the screen WeChat opens to report a share
// back. No share ever reaches WeChat here, so there is never a result to read; it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
