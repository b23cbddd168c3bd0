/*
 * Screen with top, video and release areas wired to one click handler; tapping the top area
 * finishes the activity and returns to whichever screen started it.
 */
package com.telsator.shouyi.activity.tab_video;

import android.view.View;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choice_photo_video)
public class ChoicePhotoVideo extends BaseActivity {
    @ViewById
    LinearLayout top_layout, video_layout, release_layout;

    @Click({R.id.top_layout, R.id.video_layout, R.id.release_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                finish();
                break;
            case R.id.video_layout:
                break;
            case R.id.release_layout:
                break;
        }
    }
}
