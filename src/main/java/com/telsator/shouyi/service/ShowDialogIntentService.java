/*
 * On its worker thread, reads the "alert_content" extra, logs it, and starts the AlertDiglog_
 * activity with that same extra. Incoming intents must carry extras.
 */
package com.telsator.shouyi.service;

import android.app.IntentService;
import android.content.Intent;

import com.telsator.shouyi.activity.AlertDiglog_;
import com.cyromex.mayi.util.LogUtil;

public class ShowDialogIntentService extends IntentService {
    private static final String TAG = "ShowDialogService";
    public ShowDialogIntentService() {
        super("");
    }

    public ShowDialogIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String alert_content = intent.getExtras().getString("alert_content");
        LogUtil.e(TAG, "onHandleIntent...  :" + alert_content);

        Intent alertDiglogIntent = new Intent(getApplicationContext(), AlertDiglog_.class);
        alertDiglogIntent.putExtra("alert_content", alert_content);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        alertDiglogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(alertDiglogIntent);
    }
}
