/*
 * Shows one purchase request, chosen by the want_id extra, and lets the viewer act on it. Each
 * onResume fetches the detail and fills the shared fields applyBuy_UserId, is_holder, is_wanter
 * and userId, which the click handlers read later. Until the first response arrives these fields
 * keep their empty or false defaults. The owner sees a menu icon, a holder list with chat buttons
 * and a count. Anyone else sees a profile icon and a submit button whose label comes from the
 * request status. The label then decides what submitHandle does.
 */
package com.telsator.shouyi.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.applybuy.ApplyBuyEdit_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.ApplyBuyChat_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.HoldingLogsEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_apply_buy_deail)
public class ApplyBuyDeail extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	TextView sign_num_tv,submit_butt;
	@ViewById
	LinearLayout seller_layout,buyer_layout,applyer_layout;
	/**
	 * Defaults to an empty string when no extra is passed, and every request URL below is built by
	 * appending it.
	 */
	@Extra
	String want_id = "";
	@ViewById
	LinearLayout goods_imgs_layout;
	@ViewById
	TextView applyer_sign_num_tv,category_name_tv,price_tv,good_desc_tv,city_tv,time_tv,good_name_tv;
	
	/**
	 * Created in showPop; Dismiss is only reached from buttons inside that popup, so by then it is
	 * set.
	 */
	private PopupWindowUtil popWindowUtil;
	/**
	 * Publisher uid, overwritten by every detail response; it is the chat target when the viewer
	 * holds the request.
	 */
	private String applyBuy_UserId = "";//want詳情用戶id
	private boolean is_holder = false;//自己是否竞单
	private boolean is_wanter = false;//是否自己發布
	/**
	 * Set only when the viewer is not the owner; the right top-bar button opens this user's
	 * profile.
	 */
	private String userId = "";//want詳情用戶id
	
	@AfterViews
	public void initView(){
		initTopBar();
	}
	/**
	 * Refetching on every resume means the screen shows fresh data after returning from the edit
	 * or chat screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getApplyBuyDeail();
	}
	private void initTopBar() {
		topBar.setTopBarClickListener(new TopBarClickListener(){
			@Override
			public void leftBtnClick() {
				finish();
			}
			@Override
			public void titleClick() {}
			@Override
			public void rightBtnClick() {
				// is_wanter mirrors is_owner from the last response, so the right button either
				// opens the manage popup or the publisher's profile.
				if (is_wanter) {
					showPop();
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("userId", userId);
					openActivity(UserInfo_.class, bundle);					
				}
			}
		});
	}
	@Click(R.id.submit_butt)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_butt:
				// The action depends on the button's current label, which handleStatus set from
				// the request status.
				submitHandle(submit_butt.getText().toString().trim());
				break;
			default:
				break;
		}
	}
	/**
	 * 管理弹窗按钮：编辑、删除、取消
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.edit_butt:
				Bundle bundle = new Bundle();
				bundle.putString("want_id", want_id);
				openActivity(ApplyBuyEdit_.class, bundle);
				Dismiss();
				break;
			case R.id.del_butt:
				// Only starts the asynchronous delete; the popup closes at once, and the screen
				// finishes later in the callback.
				delApply();
				Dismiss();
				break;
			case R.id.cancel_butt:
				Dismiss();
				break;
			}
		}
	};
	/**
	 * 显示管理弹窗
	 */
	@SuppressLint("InflateParams")
	public void showPop() {
		// Inflated with a null root because the view goes into a popup, which is why the inflate
		// lint warning is suppressed.
		View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_apply_buy_deail, null);
		currentView.findViewById(R.id.edit_butt).setOnClickListener(myOnClickListener);
		currentView.findViewById(R.id.del_butt).setOnClickListener(myOnClickListener);
		currentView.findViewById(R.id.cancel_butt).setOnClickListener(myOnClickListener);
		popWindowUtil = new PopupWindowUtil(context, currentView, buyer_layout);
		popWindowUtil.showViewFromBottom();
	}
	/**
	 * 删除单
	 */
	private void delApply() {
		// For example, want_id "42" gives del_want followed by "42.json".
		String url = URL_SH.del_want+want_id+".json";
		AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// The server message is shown whatever the outcome; the screen only closes when
				// error_code is 0.
				showToastInfo(entity);
				if (entity.getError_code() == 0) {
					finish();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	private void Dismiss() {
		// Guards against dismissing a popup that is already hidden.
		if(popWindowUtil.isShowing()){
			popWindowUtil.dismiss();
		}
	}
	/**
	 * 根据状态设置提交按钮
	 */
	private void handleStatus(int status) {
		switch (status) {
			case 0:
				disEnable("已被删除",submit_butt);
				break;
			case 1:
				submit_butt.setText("抢单");
				break;
			case 2:
				disEnable("抢占中",submit_butt);
				break;
			case 3:
				disEnable("已完成求购",submit_butt);
				break;
			default:
				break;
		}
	}
	/**
	 * 不可操作
	 */
	private void disEnable(String txt,TextView submit_butt) {
		submit_butt.setText(txt);
		// Gray background and disabled state, so the button no longer reaches submitHandle.
		submit_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_gray_bg));
		submit_butt.setEnabled(false);
	}
	/**
	 * 加入抢单
	 */
	private void holdApplyBuy() {
		// For example, want_id "42" gives hold_applyBuy followed by "42/hold.json".
		String url = URL_SH.hold_applyBuy+want_id+"/hold.json";
		AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				showToastInfo(entity.getError_description());
				if (entity.getError_code() == 0) {
					// A successful hold goes straight to the chat with the publisher.
					ToBuyChat(want_id,applyBuy_UserId);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	/**
	 * 跳转到聊天
	 */
	private void ToBuyChat(String want_id,String applyBuy_UserId) {
		Bundle bundle = new Bundle();
		bundle.putString("want_id", want_id);
		bundle.putString("targetId", applyBuy_UserId);
		openActivity(ApplyBuyChat_.class, bundle);			
	}
	/**
	 * 获得want详情
	 */
	private void getApplyBuyDeail() {
		String url = URL_SH.applyBuyDeail+want_id+".json";
		RequestParams params = MyRequestParams.getMyParams();
		// The server returns only the listed fields, so a getter on ApplyBuyEntity stays empty
		// unless its field is named here. Sizes in parentheses are part of each field name.
		params.put("fields","want_id,title,desc,latest_response_time,"
				+ "user.uid,user.nickname,user.avatar.middle(100x0),images[].middle(320x0),cover.middle(320x0),"
				+ "view_count,min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,category.category_id,category.name,"
				+ "location.province,location.city,max_holding_count,holding_count,"
				+ "holding_logs[].user.uid,holding_logs[].user.nickname,holding_logs[].user.avatar.middle(100x0),holding_logs[].user.location.city,holding_logs[].user.rank,"
				+ "holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type,holding_logs[].create_time");
		AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler(){
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					// A null parse result skips every UI update below.
					result_json = JsonUtils.PareJson(context, responseString);
					if (result_json != null) {
						ApplyBuyEntity applyEntity = GsonUtil.GetFromJson(result_json, ApplyBuyEntity.class);
						applyBuy_UserId = applyEntity.getUser().getUid();
						is_holder = applyEntity.isIs_holder();
						good_name_tv.setText(applyEntity.getTitle());
						category_name_tv.setText(applyEntity.getCategory().getName());
						// With min 100 and max 200 this gives "￥100 - 200". With only max 200 it
						// gives "￥ - 200", and with neither it gives just "￥".
						String price = "￥";
						if (applyEntity.getMin_price() != null) {
							price = price + applyEntity.getMin_price();									
						}
						if (applyEntity.getMax_price() != null) {
							price = price + " - " +applyEntity.getMax_price();	
						}
						price_tv.setText(price);
						good_desc_tv.setText(applyEntity.getDesc());
						city_tv.setText(applyEntity.getLocation().getCity());
						time_tv.setText(applyEntity.getLatest_response_time());
						is_wanter = applyEntity.isIs_owner();
						// The owner gets the menu icon, the holder sections and the applyer count.
						// Other viewers get the profile icon, the seller section and a
						// status-driven button.
						if (applyEntity.isIs_owner()) {//自己发布want
							topBar.setRightDrawable(getResources().getDrawable(R.drawable.more_day));
							applyer_layout.setVisibility(View.VISIBLE);
							buyer_layout.setVisibility(View.VISIBLE);
							applyer_sign_num_tv.setText(applyEntity.getHolding_count()+"/"+applyEntity.getMax_holding_count());
						}else {//别人发布want
							topBar.setRightDrawable(getResources().getDrawable(R.drawable.looking_for_personal_information));
							seller_layout.setVisibility(View.VISIBLE);
							userId = applyEntity.getUser().getUid();
							handleStatus(applyEntity.getStatus());
						}
						// Both containers are cleared first, because each resume refetches and
						// would otherwise append duplicate rows.
						goods_imgs_layout.removeAllViews();
						buyer_layout.removeAllViews();
						if (applyEntity.getImages() != null) {//商品图片
							for (int i = 0; i < applyEntity.getImages().size(); i++) {
								SquareImageView good_img = new SquareImageView(context);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// Each image gets a 5dp top gap, converted to pixels for the
								// screen density.
								layoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0, 0);
								good_img.setLayoutParams(layoutParams);
								good_img.setScaleType(ImageView.ScaleType.FIT_XY);
								ImageLoaderUtil.SetImgView(applyEntity.getImages().get(i).getMiddle().getUrl(), good_img);
								goods_imgs_layout.addView(good_img);									
							}
						}
						// Holder rows are built only for the owner when at least one log exists.
						// In every other case sign_num_tv shows the count instead, for example
						// "2/5".
						if (applyEntity.is_owner() && applyEntity.getHolding_logs() != null && applyEntity.getHolding_logs().size() > 0) {
							LayoutInflater inflater = LayoutInflater.from(context);
							for (int i = 0; i < applyEntity.getHolding_logs().size(); i++) {
								LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_signer_info, null);
								RoundedImageView header_img_iv = (RoundedImageView) layout.findViewById(R.id.header_img_iv);
								TextView seller_name_tv = (TextView) layout.findViewById(R.id.seller_name_tv),
										scord_tv = (TextView) layout.findViewById(R.id.scord_tv),
										place_tv = (TextView) layout.findViewById(R.id.place_tv),
										time_tv = (TextView) layout.findViewById(R.id.time_tv),
										chat_tv = (TextView) layout.findViewById(R.id.chat_tv),
										del_tv = (TextView) layout.findViewById(R.id.del_tv);
								// final so the avatar click listener can capture this row's entry.
								final HoldingLogsEntity holdingLogsEntity = applyEntity.getHolding_logs().get(i);
								// Holders without an avatar keep the layout's default image.
								if (holdingLogsEntity.getUser().getAvatar() != null) {
									ImageLoaderUtil.SetImgView(holdingLogsEntity.getUser().getAvatar().getMiddle().getUrl(), header_img_iv);									
								}
								header_img_iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Bundle bundle = new Bundle();
										bundle.putString("userId", holdingLogsEntity.getUser().getUid());
										openActivity(UserInfo_.class, bundle);
									}
								});
								// The string concatenation turns a null nickname into the text
								// null instead of throwing.
								seller_name_tv.setText(""+holdingLogsEntity.getUser().getNickname());
								if (holdingLogsEntity.getUser().getLocation() != null) {
									place_tv.setText(""+holdingLogsEntity.getUser().getLocation().getCity());
								}else {
									place_tv.setText("");
								}
								scord_tv.setText("评分"+holdingLogsEntity.getUser().getRank());
								time_tv.setText(holdingLogsEntity.getCreate_time());
								// The uid is stored in the tag so the one shared onClickListener
								// can tell which holder's row was tapped.
								chat_tv.setTag(holdingLogsEntity.getUser().getUid());
								chat_tv.setOnClickListener(onClickListener);
								del_tv.setTag(holdingLogsEntity.getUser().getUid());
								del_tv.setOnClickListener(onClickListener);
								buyer_layout.addView(layout);
							}
						}else {
							sign_num_tv.setText(applyEntity.getHolding_count()+"/"+applyEntity.getMax_holding_count());
						}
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
	/**
	 * 报名者列表点击：与报名者聊天
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chat_tv:
				ToBuyChat(want_id,String.valueOf(v.getTag()));
				break;
			}	
		}
	};
	/**
	 * Only the active label "抢单" does anything. A viewer who already holds the request goes to the
	 * chat, and anyone else sends the hold request first.
	 */
	private void submitHandle(String txt) {
		if ("抢单".equals(txt)) {
			if (is_holder) {
				ToBuyChat(want_id,applyBuy_UserId);
			}else {
				holdApplyBuy();
			}
		}
	}
	
}
