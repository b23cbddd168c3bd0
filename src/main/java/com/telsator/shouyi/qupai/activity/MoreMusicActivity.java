/*
 * Shows a screen whose only setup is handing its top bar to BaseActivity's initTopBar once the
 * layout's views are bound.
 */
package com.telsator.shouyi.qupai.activity;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_qupai_more_music)
public class MoreMusicActivity extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
    }

}
