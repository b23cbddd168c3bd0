/*
 * Base for chat screens that adds a bottom popup with report, block and cancel actions for one
 * user. showPop remembers that user's id and shows the popup. onClick closes the popup and then
 * either opens ReportUser_ with the id or posts a block request. showPop must run before any click
 * reaches onClick, because popWindowUtil is null until then.
 */
package com.telsator.shouyi.activity.im;

import android.os.Bundle;
import android.view.View;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.activity.me.ReportUser_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.apache.http.Header;

public class BaseImActivity extends BaseFragmentActivity implements View.OnClickListener {

	private PopupWindowUtil popWindowUtil = null;
	private String report_userId = "";

	/**
	 * Each call inflates a new popup and replaces the stored user id, so the actions apply to the
	 * user of the most recently shown popup.
	 */
	protected void showPop(String report_userId, View parentView) {
		this.report_userId = report_userId;
		View currentView = getLayoutInflater().inflate(R.layout.item_report_black_pop, null);
		currentView.findViewById(R.id.black_butt).setOnClickListener(this);
		currentView.findViewById(R.id.report_butt).setOnClickListener(this);
		currentView.findViewById(R.id.cancel_butt).setOnClickListener(this);
		popWindowUtil = new PopupWindowUtil(this, currentView, parentView);
		popWindowUtil.showViewFromBottom();
	}

	@Override
	public void onClick(View view) {
		// The popup is dismissed before dispatch, so every button, cancel included, closes it.
		popWindowUtil.dismiss();
		switch (view.getId()) {
		case R.id.report_butt:
			ToReport();
			break;
		case R.id.black_butt:
			blackFriends(report_userId);
			break;
		case R.id.cancel_butt:
			popWindowUtil.dismiss();
			break;
		default:
			break;
		}
	}

	private void ToReport() {
		Bundle bundle = new Bundle();
		bundle.putString("uid", report_userId);
		openActivity(ReportUser_.class, bundle);
	}

	/* 拉黑 */
	private void blackFriends(String uid) {
		String url = URL_SH.black_friend + uid + "/black.json";
		RequestParams params = MyRequestParams.getMyParams();
		// On success, error_code 0 shows a confirmation toast and any other code shows
		// error_description. An unparseable body is only logged, and a network failure shows
		// network_unavailable.
		AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
					if (entity.getError_code() == 0) {
						ToastUtils.show(context, "加入黑名单成功");
					} else {
						ToastUtils.show(context, entity.getError_description());
					}
				} catch (Exception e) {
					// 不正确的格式
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.show(context, R.string.network_unavailable);
			}
		});
	}
}
