/*
 * Drives a two-sided chat screen about one want: the owner sees a buy panel, any other party sees
 * a sell panel, and a conversation fragment for the user given as targetId sits beneath.
 * intentHandler reads targetId and want_id from the extras. getUserInfo fills the title.
 * getApplyInfo loads the want, picks the panel, finds the matching holding log and sets the submit
 * buttons through handleStatus. The button texts double as state: the click handlers compare the
 * current text with the label constants to decide which request to send. After a successful hold
 * or quote, getApplyInfo runs again to redraw. hold_uid, taken from the holding log, decides
 * whether leaving offers to release the hold.
 */
package com.telsator.shouyi.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.activity.shop.ApplyToBuyGood_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.HoldingLogsEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.ApplyBuyChatEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MathUtils;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.fragment.ConversationFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.activity_apply_buy_chat)
public class ApplyBuyChat extends BaseImActivity {

	@ViewById MyMultipleTopBar topBar;
	@ViewById TextView apply_buy_submit_tv, apply_sell_submit_tv, apply_buy_refresh_iv, apply_buy_price, apply_sell_price,
						apply_buy_goods_name_tv, apply_sell_goods_name_tv;
	@ViewById LinearLayout apply_buy_layout, apply_sell_layout;
	@ViewById ImageView apply_sell_status_iv, apply_buy_status_iv;
	@ViewById EditText apply_sell_baojia_et, apply_sell_youfei_et;

	/**
	 * These labels are both what the submit buttons display and the keys that buttHandle and
	 * apply_sell_submit compare against, so changing a label here changes which action a tap
	 * triggers.
	 */
	private final String ToHold = "抢单", Holding = "抢占中", Apply_Complete = "已完成", Apply_Quote = "确定报价", WaiteQuote = "等待报价",
							ApplyBuying = "求购中", ApplyToBuy = "确定购买";

	/**
	 * want_id and targetId are replaced from the intent extras in intentHandler. hold_uid stays
	 * empty until getApplyInfo finds a matching holding log, and while it is empty handleBack
	 * simply finishes.
	 */
	private String want_id = "", hold_uid = "", targetId = "9527";

	@AfterViews
	public void initView() {
		// The right button opens the report/block popup for the chat partner, and the left button
		// takes the same exit path as the system back key.
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void titleClick() {
				
			}
			@Override
			public void rightBtnClick() {
				showPop(targetId, topBar);
			}
			@Override
			public void leftBtnClick() {
				handleBack();
			}
		});
		intentHandler();
	}

	private void intentHandler() {
		// getExtras() must be non-null here. A missing targetId becomes the empty string, while a
		// missing want_id stays null and ends up as the text "null" in the request URLs.
		targetId = getIntent().getExtras().getString("targetId", "");
		getUserInfo(targetId);
		want_id = getIntent().getExtras().getString("want_id");
		MySendMessageListener.SetExtra("qiugou_id:" + want_id);
		getApplyInfo(want_id);
	}

	@Override
	@Click(value={R.id.apply_buy_submit_tv, R.id.apply_sell_submit_tv, R.id.apply_sell_layout, R.id.apply_buy_layout, R.id.apply_buy_refresh_iv})
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.apply_buy_submit_tv:
				// The buyer button's text, set by hanldeApplyBuySubmitButt, is the state that
				// buttHandle dispatches on.
				String apply_status = apply_buy_submit_tv.getText().toString().trim();
				buttHandle(apply_status);
				break;
			case R.id.apply_sell_submit_tv:
				apply_sell_submit();
				break;
			case R.id.apply_buy_refresh_iv:
				// Refresh only reloads the want; the panels and buttons are rebuilt from the new
				// response.
				getApplyInfo(want_id);
				break;
			case R.id.apply_sell_layout:
			case R.id.apply_buy_layout:
				Bundle bundle = new Bundle();
				bundle.putString("want_id", want_id);
				openActivity(ApplyBuyDeail_.class, bundle);
				break;
			default:
				break;
		}
	}

	/**
	 * Only the want's owner sees the popup for a NewsMessagePop event; every other tag and every
	 * other user is ignored.
	 */
	public void onEventMainThread(ApplyBuyChatEvent event) {
		switch (event.getTag()) {
			case ApplyBuyChatEvent.NewsMessagePop:
				if(myprefs.userId().get().equals(event.getOwner_uid())){
					MyAlertDialog.AlertDialog_IMDisConnect(context, event.getNewsMessageTitle(), "知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyAlertDialog.Dismiss();
						}
					});
				}
				break;
		}
	}

	private void apply_sell_submit() {
		String txt = apply_sell_submit_tv.getText().toString();
		// Only Apply_Quote and ToHold act here; the disabled labels Holding and Apply_Complete
		// fall through without a request.
		if(Apply_Quote.equals(txt)){
			apply_sell_quote();
		}else if(ToHold.equals(txt)){
			holdApplyBuy();
		}
	}

	private void holdApplyBuy() {
		String url = URL_SH.hold_applyBuy + want_id + "/hold.json";
		// Posts with no parameters. The server's error_description is shown whatever the outcome,
		// and only error_code 0 triggers a reload so the buttons reflect the new hold.
		AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				showToastInfo(entity.getError_description());
				if(entity.getError_code() == 0){
					getApplyInfo(want_id);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	@Override
	public void onBackPressed(){
		handleBack();
	}
	private void buttHandle(String txt) {
		// Only ApplyToBuy opens the purchase screen, and WaiteQuote only shows a toast. Any other
		// label, such as ApplyBuying, does nothing.
		if(ApplyToBuy.equals(txt)){
			Bundle bundle = new Bundle();
			bundle.putSerializable("want_id", want_id);
			openActivity(ApplyToBuyGood_.class, bundle);
		}else if(WaiteQuote.equals(txt)){
			ToastUtils.show(context, "请等待卖家报价！");
		}
	}
	private void handleBack() {
		// With no known holder there is nothing to release, so the screen closes directly.
		// Otherwise the dialog's first button just finishes, and the second releases the hold
		// first.
		if(TextUtils.isEmpty(hold_uid)){
			finish();
		}else{
			MyAlertDialog.AlertDialogShow(context, "退出聊天", "你确定要退出聊天吗？", "暂时退出", "结束聊天", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyAlertDialog.Dismiss();
					finish();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyAlertDialog.Dismiss();
					cancelHoldApplyBuy(hold_uid);
				}
			});
		}
	}

	private void cancelHoldApplyBuy(String uid) {
		String url = URL_SH.cancelHoldApplyBuy + want_id + "/hold.json";
		RequestParams params = MyRequestParams.getMyParams();
		params.put("uid", uid);
		// Sends a DELETE carrying the holder's uid. The activity finishes only on success, so
		// after a failure the user stays in the chat.
		AsyncHttpUtil.delete_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				finish();
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	private void getUserInfo(String userId) {
		// A cached name also starts the conversation at once. The network path only sets the title
		// and relies on getApplyInfo to call enterFragment.
		if(MyUserInfoProvider.containsUserId(userId)){
			topBar.title_text.setText(MyUserInfoProvider.userInfoHashMap.get(userId).getName());
			enterFragment();
		}else{
			String url = URL_SH.OhterUserInfo + userId + ".json";
			RequestParams params = MyRequestParams.getMyParams();
			params.put("fields", "uid,nickname,avatar.middle(100x0)");
			AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					try {
						// When PareJson yields null the title is left unchanged.
						String result_json = JsonUtils.PareJson(context, responseString);
						if (result_json != null) {
							UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
							topBar.title_text.setText(entity.getNickname());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
		
	}

	private void getApplyInfo(String want_id) {
		String url = URL_SH.applyBuyDeail + want_id + ".json";
		RequestParams params = MyRequestParams.getMyParams();
		// apply_sell_quote sends the same field list. The is_owner, is_holder, status and
		// holding_logs fields drive the panel and button logic below.
		params.put("fields", "want_id,title,desc,latest_response_time,user.uid,user.nickname,user.avatar.middle(100x0),images[].middle(320x0)," +
				"cover.middle(320x0),view_count,min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,category.category_id,category.name," +
				"location.province,location.city,max_holding_count,holding_count,holding_logs[].user.uid,holding_logs[].user.nickname," +
				"holding_logs[].user.avatar.middle(100x0),holding_logs[].user.location.city,holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type," +
				"holding_logs[].create_time");
		AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					result_json = JsonUtils.PareJson(context, responseString);
					if (result_json != null) {
						ApplyBuyEntity applyEntity = GsonUtil.GetFromJson(result_json, ApplyBuyEntity.class);
						boolean isOwner = applyEntity.isIs_owner();
						boolean isHolder =applyEntity.isIs_holder();
							// The owner gets the buy panel and everyone else the sell panel; the
							// other panel keeps its layout visibility.
							if(isOwner){
								apply_buy_layout.setVisibility(View.VISIBLE);
								apply_buy_goods_name_tv.setText(applyEntity.getTitle());
								setApplyPrice(apply_buy_price, applyEntity);
							}else{
								apply_sell_layout.setVisibility(View.VISIBLE);
								apply_sell_goods_name_tv.setText(applyEntity.getTitle());
								setApplyPrice(apply_sell_price, applyEntity);
							}
							// Example: for an owner chatting with seller uid 42, the log whose
							// user uid is 42 is used. Its sale price plus shipping fee, combined
							// by MathUtils.add and parsed with Double.valueOf, becomes the total
							// that handleStatus compares with zero.
							HoldingLogsEntity holdingLogsEntity = getRightHoldingLogs(isOwner, applyEntity.getHolding_logs());
							if(holdingLogsEntity != null){
								hold_uid = holdingLogsEntity.getUser().getUid();
								double sale_price = Double.valueOf(MathUtils.add(holdingLogsEntity.getSale_price(), holdingLogsEntity.getShipping_fee()));
								int status = applyEntity.getStatus();
								handleStatus(isOwner, isHolder, sale_price, status);
							}else{
								// With no matching log, both buttons are set whatever the role:
								// the buyer label becomes ApplyBuying and is disabled, the seller
								// label becomes ToHold and is enabled. hold_uid keeps its previous
								// value.
								hanldeApplyBuySubmitButt(ApplyBuying, false, R.drawable.shape_round_black_bg);
								hanldeApplySellSubmitButt(ToHold, true, R.drawable.shape_round_shallow_red_bg);
							}
							// The conversation fragment is attached after a parsed success here or
							// after an HTTP failure below; a JSONException skips it.
							enterFragment();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				enterFragment();
			}
		});
	}
	/**
	 * Returns the first log whose user matches: for the owner that is the chat partner targetId,
	 * for anyone else the current user's own uid. A null list or no match gives null.
	 */
	private HoldingLogsEntity getRightHoldingLogs(boolean isOwner, ArrayList<HoldingLogsEntity> holding_logs){
		if(holding_logs == null){
			return null;
		}else{
			if(isOwner){
				for (int i = 0; i < holding_logs.size(); i++) {
					if(targetId.equals(holding_logs.get(i).getUser().getUid())){
						return holding_logs.get(i);
					}
				}
			}else{
				for (int i = 0; i < holding_logs.size(); i++) {
					if(myprefs.userId().get().equals(holding_logs.get(i).getUser().getUid())){
						return holding_logs.get(i);
					}
				}
			}
		}
		return null;
	}
	/**
	 * Only status values 1, 2 and 3 are handled; any other value leaves the buttons as they were.
	 * For the owner, statuses 1 and 2 enable ApplyToBuy only when the total is above zero, so a
	 * total of 0 keeps WaiteQuote disabled. Status 3 also hides the refresh icon.
	 */
	private void handleStatus(boolean isOwner, boolean isHolder, Double sale_price, int status) {
		if(isOwner){
			switch (status) {
				case 1:
				case 2:
					if(sale_price != null && sale_price > 0){
						hanldeApplyBuySubmitButt(ApplyToBuy, true, R.drawable.shape_round_shallow_red_bg);
					}else{
						hanldeApplyBuySubmitButt(WaiteQuote, false, R.drawable.shape_round_black_bg);
					}
					break;
				case 3:
					apply_buy_refresh_iv.setVisibility(View.INVISIBLE);
					hanldeApplyBuySubmitButt(Apply_Complete, false, R.drawable.shape_round_black_bg);
					break;
				default:
					break;
			}
		}else{
			// For others, status 1 lets a non-holder take the want with ToHold, while status 2
			// shows a disabled Holding. A holder gets Apply_Quote in both cases.
			switch (status) {
				case 1:
					if(isHolder){
						hanldeApplySellSubmitButt(Apply_Quote, true, R.drawable.shape_round_shallow_red_bg);
					}else{
						hanldeApplySellSubmitButt(ToHold, true, R.drawable.shape_round_black_bg);
					}
					break;
				case 2:
					if(isHolder){
						hanldeApplySellSubmitButt(Apply_Quote, true, R.drawable.shape_round_shallow_red_bg);
					}else{
						hanldeApplySellSubmitButt(Holding, false, R.drawable.shape_round_black_bg);
					}
					break;
				case 3:
					hanldeApplySellSubmitButt(Apply_Complete, false, R.drawable.shape_round_black_bg);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Text, enabled flag and background are always set together, so the label the click handler
	 * reads matches the button's look.
	 */
	private void hanldeApplyBuySubmitButt(String txt, boolean enabled, int rouseId) {
		apply_buy_submit_tv.setText(txt);
		apply_buy_submit_tv.setEnabled(enabled);
		apply_buy_submit_tv.setBackgroundDrawable(getResources().getDrawable(rouseId));
	}
	private void hanldeApplySellSubmitButt(String txt, boolean enabled, int rouseId) {
		apply_sell_submit_tv.setText(txt);
		apply_sell_submit_tv.setEnabled(enabled);
		apply_sell_submit_tv.setBackgroundDrawable(getResources().getDrawable(rouseId));
	}
	private void setApplyPrice(TextView textView, ApplyBuyEntity applyBuyEntity) {
		// Example: with an empty combined price, min 10 and max 20 give "￥10 - 20", only min gives
		// "￥10", and neither gives just "￥".
		String price = "￥";
		String sale_price = MathUtils.add(applyBuyEntity.getSale_price(), applyBuyEntity.getShipping_fee());
		if(sale_price != null && !TextUtils.isEmpty(sale_price)){
			price = price + sale_price;
		}else{
			if(applyBuyEntity.getMin_price() != null){
				price = price + applyBuyEntity.getMin_price();
			}
			if(applyBuyEntity.getMax_price() != null){
				price = price + " - " + applyBuyEntity.getMax_price();
			}
		}
		textView.setText(price);
	}
	private void apply_sell_quote() {
		String play_sell_price = apply_sell_baojia_et.getText().toString().trim();
		String paly_sell_youfei = apply_sell_youfei_et.getText().toString().trim();
		// Both the price and the shipping fee must be non-empty; they are sent as typed, with no
		// numeric check here.
		if(TextUtils.isEmpty(play_sell_price)){
			showToastInfo("请填写报价！");
		}else if(TextUtils.isEmpty(paly_sell_youfei)){
			showToastInfo("请填写邮费！");
		}else{
			String url = URL_SH.offer_price + want_id + "/offer.json";
			RequestParams params = MyRequestParams.getMyParams();
			params.put("sale_price", play_sell_price);
			params.put("shipping_fee", paly_sell_youfei);
			params.put("fields", "want_id,title,desc,latest_response_time,user.uid,user.nickname,user.avatar.middle(100x0),images[].middle(320x0)," +
					"cover.middle(320x0),view_count,min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,category.category_id,category.name," +
					"location.province,location.city,max_holding_count,holding_count,holding_logs[].user.uid,holding_logs[].user.nickname," +
					"holding_logs[].user.avatar.middle(100x0),holding_logs[].user.location.city,holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type," +
					"holding_logs[].create_time");
			AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
					showToastInfo(entity.getError_description());
					// As with holding, a reload after error_code 0 rebuilds the seller button from
					// the server state.
					if(entity.getError_code() == 0){
						getApplyInfo(want_id);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}
	private void enterFragment() {
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frag);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath("PRIVATE")
				.appendQueryParameter("targetId", targetId).build();
		fragment.setUri(uri);
	}
	
}
