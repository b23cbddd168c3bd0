/*
 * Receives WeChat Pay results: onCreate and onNewIntent hand the launching intent to the WeChat
 * API, which calls back onResp on this activity. For a payment response, success posts a
 * PayOrderEvent on the default EventBus and closes the screen. The listed errors show a message
 * and leave the screen open until the top bar's left button finishes it.
 */
package com.telsator.shouyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.event.PayOrderEvent;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
		
	private static final String TAG = "WXPayEntryActivity";
	
	private IWXAPI api;

	private TextView wechat_pay_result_tv;
	
	private MyMultipleTopBar topBar;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_result);
		wechat_pay_result_tv = (TextView)findViewById(R.id.wechat_pay_result_tv);
		topBar=(MyMultipleTopBar)findViewById(R.id.topBar);  
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void titleClick() {}
			
			@Override
			public void rightBtnClick() {}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent parses the intent and dispatches to onReq or onResp with this activity as
		// the handler; onNewIntent relies on api having been created here.
		api.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result before that result is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付的回调类型
        if (resp.getType() == 5) {
            // Only -5, -4, -3 and 0 are handled; any other code falls to default and leaves the
            // text unchanged.
            switch (resp.errCode) {
			case -5:
				wechat_pay_result_tv.setText("当前微信版本不支持微信支付");
				break;
			case -4:
				wechat_pay_result_tv.setText("微信认证失败");
				break;
			case -3:
				wechat_pay_result_tv.setText("微信发送失败");
				break;
			case 0:
				PayOrderEvent payOrderEvent=new PayOrderEvent();
				payOrderEvent.setEventTag(PayOrderEvent.weChatPaySuccess);
				// The event is posted before finish, so subscribers hear of the success as the
				// result screen closes.
				EventBus.getDefault().post(payOrderEvent);
				finish();
				break;
			default:
				break;
			}
        }
	}
}
