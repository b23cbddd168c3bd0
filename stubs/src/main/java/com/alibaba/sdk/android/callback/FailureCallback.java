// Stand-in for the Alibaba SDK's FailureCallback: told when a service call fails.
package com.alibaba.sdk.android.callback;

public interface FailureCallback {

	void onFailure(int code, String msg);
}
