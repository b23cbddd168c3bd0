// Stand-in for the QuPai (Duanqu) recorder SDK's QupaiService: opens the video recorder, whose
// result comes back to the activity's onActivityResult, and deletes the recorder's draft.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.callback.FailureCallback;

public interface QupaiService {

	void showRecordPage(Activity activity, int requestCode, boolean showGuide, FailureCallback callback);

	void deleteDraft(Context context, Intent data);
}
