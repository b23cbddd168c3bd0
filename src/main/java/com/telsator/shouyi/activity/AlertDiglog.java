/*
 * Shows the text passed in the "alert_content" extra in a dialog-style screen. It closes when
 * dialog_right_tv is tapped or back is pressed. AndroidAnnotations binds the layout, the text view
 * and the extra in the generated AlertDiglog_ before afterView runs.
 */
package com.telsator.shouyi.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_alert_diglog)
public class AlertDiglog extends Activity {

    @ViewById
    TextView dialog_content_tv;

    @Extra
    String alert_content;

    @AfterViews
    public void afterView(){
        // alert_content is already injected from the intent when this runs, so the text shows on
        // first draw.
        dialog_content_tv.setText(alert_content);
    }

    @Click({R.id.dialog_right_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.dialog_right_tv:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
