/*
 * Shows a video's introduction as HTML in a WebView, loading once, when the views are bound, the
 * HTML given earlier to setIntroductionInfo.
 */
package com.telsator.shouyi.fragment;

import android.webkit.WebView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 视频详情简介fragment
 * 
 * 
 */
@EFragment(R.layout.fragment_video_introduction)
public class Info_VideoIntroductionFragment extends BaseFragment {
	@ViewById
	WebView content_wv;

	private String content_html;

	@AfterViews
	public void initView() {
		// content_html must be set through setIntroductionInfo before this runs; a later call only
		// updates the field and does not reload the page.
		content_wv.loadData(content_html, "text/html; charset=utf-8", "utf-8");
	}

	public void setIntroductionInfo(String title, String create_time, String content_html) {
		this.content_html = content_html;
	}
}
