/*
 * Shows a store's profile (avatar, nickname, fans, rank, finished orders, description, place,
 * categories and phone) by fetching the user record named by the userId extra, and lets the owner
 * edit parts of it. After the views are bound, initView checks whether the signed-in user is
 * viewing their own store; only then do the rows get click listeners, otherwise their arrows are
 * hidden. onResume calls getShopInfo each time the screen comes back to the front, so edits made
 * in other screens show on return. A place chosen in the picker is sent to the server in
 * onActivityResult, and the page reloads on success.
 */
package com.telsator.shouyi.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_shopinfo)
public class ShopInfo extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	LinearLayout top_layout;// 信息
	@ViewById
	TextView sell_num_tv;
	@ViewById
	TextView score_tv;
	@ViewById
	TextView fans_tv;
	@ViewById
	TextView name_tv;
	@ViewById
	RoundedImageView pic_iv;
	@ViewById
	TextView shopinfo_tv;
	@ViewById
	TextView place_tv;
	@ViewById
	TextView category_tv;
	@ViewById
	TextView phone_tv;
	@ViewById
	LinearLayout userinfo_layout;
	@ViewById
	LinearLayout cate_layout;
	@ViewById
	LinearLayout place_layout;
	@ViewById
	LinearLayout connect_layout;

	@ViewById
	ImageView enter_img_iv_1;
	@ViewById
	ImageView enter_img_iv_2;
	@ViewById
	ImageView enter_img_iv_3;
	@ViewById
	ImageView enter_img_iv_4;

	private String category_id;
	private String category_name;

	/**
	 * Names picked in the place picker: province and city are sent to the server, while all three
	 * are joined for display.
	 */
	private String proName;
	private String cityName;
	private String areaName;
	/**
	 * Id of the user whose store is shown; it forms part of the request URL and decides edit
	 * rights in initView.
	 */
	@Extra
	String userId="";

	@AfterViews
	public void afterView() {
		initTopBar(topBar);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getShopInfo();
	}

	private void initView() {
		// Viewing another user's store leaves the rows without listeners, and INVISIBLE hides the
		// arrows while keeping their space in the layout.
		if (!userId.equals(myPrefs.userId().get())) {
			enter_img_iv_1.setVisibility(View.INVISIBLE);
			enter_img_iv_2.setVisibility(View.INVISIBLE);
			enter_img_iv_3.setVisibility(View.INVISIBLE);
			enter_img_iv_4.setVisibility(View.INVISIBLE);
		} else {
			userinfo_layout.setOnClickListener(onClickListener);
			cate_layout.setOnClickListener(onClickListener);
			place_layout.setOnClickListener(onClickListener);
			connect_layout.setOnClickListener(onClickListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Log("onActivityResult  requestCode :" + requestCode);
		switch (requestCode) {
		// Only the label and the in-memory id and name change here; no request is sent for a
		// category pick.
		case 259:
			if (data != null) {
				category_id = data.getStringExtra("category_id");
				category_name = data.getStringExtra("category_name");
				category_tv.setText(category_name);
			}
			break;
		// 263 must match the code passed to startActivityForResult for place_layout. The pick is
		// sent as the store's province and city, and the page reloads once the server has it.
		case 263:
			// With no result intent, the old place and label are kept.
			if (data != null) {
				proName = data.getStringExtra("proName");
				cityName = data.getStringExtra("cityName");
				areaName = data.getStringExtra("areaName");
				// The three names are joined with no separator here; after a successful reload,
				// getShopInfo rewrites the label as province and city with three spaces between
				// them.
				place_tv.setText(proName + cityName + areaName);
				RequestParams params = MyRequestParams.getMyParams();
				params.put("province", proName);
				params.put("city", cityName);
				AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
						showToastInfo(entity);
						// showToastInfo reports the outcome either way, but only error code 0
						// triggers the reload.
						if (entity.getError_code() == 0) {
							getShopInfo();
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle;
			switch (v.getId()) {
			case R.id.userinfo_layout:
				bundle = new Bundle();
				String shopDesc = shopinfo_tv.getText().toString();
				// getShopInfo writes this prompt into shopinfo_tv when the store has no
				// description, so it is swapped for an empty string before it reaches the
				// description editor.
				if ("请输入店铺简介".equals(shopDesc)) {
					bundle.putString("shop_desc", "");
				} else {
					bundle.putString("shop_desc", shopDesc);
				}
				openActivity(ShopDescInfo_.class, bundle);
				break;
			case R.id.cate_layout:
				openActivity(Table_.class);
				break;
			case R.id.place_layout:
				startActivityForResult(new Intent(context,
						ProvinceCityAreaActivity_.class),
						263);
				break;
			default:
				break;
			}
		}
	};

	private void getShopInfo() {
		// For example, user id 42 gives OhterUserInfo followed by 42.json.
		String url = URL_SH.OhterUserInfo + userId + ".json";
		RequestParams params = MyRequestParams.getMyParams();
		// Comma-separated attributes for the reply, with dotted names for nested values and [] for
		// each store category; the reply is parsed into UserEntity.
		params.put(
				"fields",
				"uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");
		AsyncHttpUtil.get_cookie_show(context, url, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							String result_json = JsonUtils.PareJson(context,
									responseString);
							// When PareJson gives null, nothing on screen changes.
							if (result_json != null) {
								UserEntity entity = GsonUtil.GetFromJson(
										result_json, UserEntity.class);
								// Both the avatar and its middle size must be present; otherwise
								// the bundled init_img drawable is shown.
								if (entity.getAvatar() != null
										&& entity.getAvatar().getMiddle() != null) {
									ImageLoaderUtil.SetImgView(entity
											.getAvatar().getMiddle().getUrl(),
											pic_iv);
								} else {
									pic_iv.setImageDrawable(getResources()
											.getDrawable(R.drawable.init_img));
								}

								name_tv.setText(entity.getNickname());
								fans_tv.setText(entity.getFans_count() + " 粉丝");

								// TextUtils.isEmpty treats null and an empty string alike, so
								// either one shows the prompt text.
								if (TextUtils.isEmpty(entity.getStore_desc())) {
									shopinfo_tv.setText("请输入店铺简介"); // 店铺介绍
								} else {
									shopinfo_tv.setText(entity.getStore_desc()); // 店铺介绍
								}

								score_tv.setText(entity.getRank() + " 分");
								sell_num_tv.setText(entity
										.getFinish_order_count() + " 单");

								// With no location, the label keeps its previous text, such as the
								// joined names set in onActivityResult.
								if (entity.getLocation() != null) {
									place_tv.setText(entity.getLocation()
											.getProvince()
											+ "   "
											+ entity.getLocation().getCity());
								}

								if (entity.getStore_categories() != null
										&& entity.getStore_categories().size() > 0) {
									// Each name is followed by one space, so categories A and B
									// give "A B ".
									StringBuffer sb = new StringBuffer();
									for (int i = 0; i < entity
											.getStore_categories().size(); i++) {
										sb.append(((CategoryEntity) entity.getStore_categories()
												.get(i)).getName() + " ");
									}
									category_tv.setText(sb.toString());
								}

								phone_tv.setText(entity.getPhone());
								// top_layout is only made visible after a successful parse.
								top_layout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							// A JSONException is only printed, so the screen keeps what it showed
							// before.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}
}
