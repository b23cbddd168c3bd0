/*
 * Shows the phone number bound to the account, passed in as the phone extra. When the extra is
 * empty or null, the screen switches to a not-bound state with a different label, status image and
 * button text. The button opens BoundMyPhone_ and then finishes this screen, so going back from
 * there skips this page.
 */
package com.telsator.shouyi.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sure_bound_phone)
public class SureBoundPhone extends BaseActivity
{

	@Extra
	String phone;
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	Button submit_butt;
	@ViewById
	TextView phone_tv;
	@ViewById
	TextView your_phone_tv;
	@ViewById
	ImageView bound_status_iv;

	@AfterViews
	public void initView()
	{
		initTopBar(topBar);
		// TextUtils.isEmpty treats null and an empty string alike, so both show the not-bound
		// layout.
		if (!TextUtils.isEmpty(phone))
		{
			phone_tv.setText(phone);
		}
		else
		{
			your_phone_tv.setVisibility(View.GONE);
			phone_tv.setText("你还没有绑定手机号");
			bound_status_iv.setImageResource(R.drawable.weibangding_image);
			submit_butt.setText("绑定手机号码");
		}

	}

	@Click({ R.id.submit_butt })
	public void onClick(View view)
	{
		switch (view.getId())
		{

		case R.id.submit_butt:
			BoundMyPhone_.intent(context).start();
			// Finishing right after start removes this page from the back stack.
			finish();
			break;
		default:
			break;
		}
	}

}
