/*
 * Shows article HTML, set beforehand, in a WebView.
 */
package com.telsator.shouyi.fragment;

import android.webkit.WebView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 文章详情：文章内容（拖动布局的上一页）
 */
@EFragment(R.layout.fragment_article_info)
public class ArticleInfo_Fragment extends BaseFragment {
	@ViewById
	WebView content_wv;

	private String content_html = "";

	@AfterViews
	public void initView() {
		// The base URL is empty, so relative paths in the HTML have nothing to resolve against.
		// With no content set, the page is blank.
		content_wv.loadDataWithBaseURL("", content_html, "text/html; charset=utf-8", "utf-8", "");
	}

	/**
	 * 设置文章内容，在 fragment 加入页面之前调用
	 */
	public void setWebViewContent(String content_html) {
		// Only stores the text; a call made after initView has run does not reload the WebView.
		this.content_html = content_html;
	}
}
