/*
 * Screen for publishing a goods post: it shows the images held in the shared BitmapUtil.drr list
 * as thumbnails, collects a description, price, shipping fee, category, location, invited friends
 * and one optional share platform, then posts them to the server. The top bar's right button calls
 * submit(), which reads and checks the inputs and calls the inherited uploadImg(). ok_submit(), an
 * override of the base class, builds the request from the text submit() stored, the inherited
 * image_code and the location fields the map callback filled in. After a successful post the page
 * may share to the chosen platform and then closes; finish() clears the shared image list.
 */
package com.telsator.shouyi.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewShowBaseActivity;
import com.telsator.shouyi.activity.map.LocationUtils;
import com.telsator.shouyi.activity.me.Table_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.stickercamera.app.model.TagItem;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商品发布
 */
@EActivity(R.layout.activity_add_goods)
public class AddGoods extends GridViewShowBaseActivity {

	@ViewById
	MyMultipleTopBar topBar;
	/**
	 * Outer list holds one tag list per image, read in index order by getImage_tags; a null or
	 * empty inner list still produces an empty group, so the groups stay lined up with the images.
	 */
	@Extra
	ArrayList<ArrayList<TagItem>> ImgTagsInfos = new ArrayList<ArrayList<TagItem>>();
	@ViewById
	EditText goods_desc;
	/**
	 * These three texts are set only by submit() and read by ok_submit(), so ok_submit must run
	 * after submit for them to be non-null.
	 */
	private String goods_desc_txt;
	@ViewById
	EditText price_et;
	private String price_desc_txt;
	@ViewById
	EditText youfei_et;
	private String youfei_et_txt;
	@ViewById
	HorizontalScrollView imgs_scroll;
	@ViewById
	ImageView share_friends_iv, share_qq_iv, share_weibo_iv;
	@ViewById
	TextView at_txt,city_tv,cate_tv,invitation_friends_txt;
	// 当前选分类商品
	private String category_id = "";
	// 当前纬度
	private Double latitude = null;
	// 当前经度
	private Double longitude = null;
	// 当前城市
	private String city;
	// 当前省份
	private String province;
	@ViewById
	LinearLayout invitated_layout, invitated_friends_layout,
			no_sell_hide_layout,share_layout,place_input_layout;
	@ViewById
	EditText custom_province_et, custom_city_et;
	@ViewById
	ImageView location_iv;
	// 地图
	private LocationUtils locationUtils = null;
	/**
	 * Filled only by the location callback; robot or admin input replaces city and province but
	 * never district, so district may be null when no fix arrived.
	 */
	private String district;
	/**
	 * True means the post is only shown and not sold; initNoSell sets it as the inverse of the
	 * add_good_is_good preference.
	 */
	private boolean isShowOnly = true;
	/**
	 * Replaced wholesale by the list returned from SelectedShareFriends_, and sent as invite_uids
	 * when not empty.
	 */
	ArrayList<UserEntity> selectFriends = new ArrayList<UserEntity>();
	private static final String ShareUnselected = "UNSELECTED";
	private static final String ShareSelected = "SELECTED";
	public static final int SelectForResult = 0x101;
	/**
	 * -1 means no platform; otherwise 1, 2 or 3, matching FRIENDS, QQ_ZONE and WEIBO, so at most
	 * one platform is chosen at a time.
	 */
	private int shareIndex = -1;
	private static final int FRIENDS = 1;
	private static final int QQ_ZONE = 2;
	private static final int WEIBO = 3;
	@AfterViews
	public void afterView() {

		initTopBar(topBar);
		initNoSell();
		initImageScroll();
		share_friends_iv.setTag(ShareUnselected);
		share_qq_iv.setTag(ShareUnselected);
		share_weibo_iv.setTag(ShareUnselected);
	}

	/**
	 * Right button starts submission; left button asks for confirmation before leaving.
	 */
	@Override
	public void initTopBar(MyMultipleTopBar topBar) {
		// 设置topbar相关点击事件监听
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void titleClick() {
			}

			@Override
			public void rightBtnClick() {
				submit();
			}

			@Override
			public void leftBtnClick() {
				back();
			}
		});
	}

	/**
	 * Routes the hardware back key through the same confirmation dialog instead of closing at
	 * once.
	 */
	@Override
	public void onBackPressed() {

		back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 地址为空时重新定位,否则发布时地址获取不到
		if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)
				|| TextUtils.equals("null", city)
				|| TextUtils.equals("null", province)) {
			// Builds a new LocationUtils each time; city starts null, so the first onResume always
			// calls this.
			initMap();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// locationUtils is non-null here because onResume always runs first and its first call
		// always reaches initMap.
		locationUtils.stopLocation();
	}

	/**
	 * Rebuilds the thumbnail row from BitmapUtil.drr, one inflated item per entry, each decoded at
	 * 200x200 with init_img as placeholder and error image.
	 */
	private void initImageScroll() {
		// A HorizontalScrollView takes one direct child, so the old row is removed before the new
		// one is added.
		imgs_scroll.removeAllViews();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lp);
		for (int i = 0; i < BitmapUtil.drr.size(); i++) {
			RelativeLayout currentView = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.item_send_good_img, linearLayout, false);
			ImageView photo_iv = (ImageView) currentView
					.findViewById(R.id.photo_iv);
			Glide.with(this).load(BitmapUtil.drr.get(i))
					.placeholder(R.drawable.init_img)
					.error(R.drawable.init_img).override(200, 200)
					.into(photo_iv);
			linearLayout.addView(currentView);
		}
		imgs_scroll.addView(linearLayout);
	}

	/**
	 * 是否仅展示（不出售）
	 */
	private void initNoSell() {
		// The preference being true means the goods are for sale; show-only posts show invitations
		// and sharing and hide the sale fields.
		isShowOnly = !myPrefs.add_good_is_good().get();
		if (isShowOnly) {
			invitated_layout.setVisibility(View.VISIBLE);
			share_layout.setVisibility(View.VISIBLE);
			no_sell_hide_layout.setVisibility(View.GONE);
		} else {
			invitated_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			no_sell_hide_layout.setVisibility(View.VISIBLE);
		}
		//机器人或管理员
		if(myPrefs.is_robot().get()||myPrefs.is_admin().get()){
			place_input_layout.setVisibility(View.VISIBLE);
		}
	}

	private void initMap() {
		// 定位
		locationUtils = new LocationUtils();
		locationUtils.initMap(context, new LocationUtils.LocationInterFace() {
			@Override
			public void onBackLocation(AMapLocation aMapLocation) {
				// Fields are stored even when empty, so the empty check in onResume starts
				// location again on the next resume.
				latitude = aMapLocation.getLatitude();// 纬度
				longitude = aMapLocation.getLongitude();// 经度
				province = aMapLocation.getProvince();// 当前省份
				city = aMapLocation.getCity();// 当前城市
				district = aMapLocation.getDistrict();// 当前区县
				if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
					location_iv.setImageResource(R.drawable.icon_release_location);
					// Province and city are joined with no separator for display.
					city_tv.setText(province + city);
					city_tv.setTextColor(getResources().getColor(
							R.color.color_ec594d));
				} else {
					showGpsSet();
				}
			}
		});
	}

	@Click({ R.id.invitated_layout, R.id.share_friends_iv, R.id.share_qq_iv,
			R.id.share_weibo_iv, R.id.choice_category })
	public void onClick(View v) {
		switch (v.getId()) {
		// 提醒好友
		case R.id.invitated_layout:

			// Passes the current selection so the picker can show it; the result comes back to
			// onActivityResult under SelectForResult.
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectFriends", selectFriends);
			openActivityForResult(SelectedShareFriends_.class, bundle,
					SelectForResult);

			break;
		// 分享到朋友圈
		case R.id.share_friends_iv:

			// Index 1 matches FRIENDS, which handlerShare uses to pick the platform.
			HandlerShareStatus(
					share_friends_iv,
					R.drawable.icon_release_friendshop_n,
					R.drawable.icon_release_friendshop_h,
					1);
			

			break;
		// 分享到QQ空间
		case R.id.share_qq_iv:

			HandlerShareStatus(share_qq_iv,
					R.drawable.icon_release_qq_kongjian_n,
					R.drawable.icon_release_qq_kongjian_h,
					2);

			break;
		// 分享到微博
		case R.id.share_weibo_iv:

			HandlerShareStatus(share_weibo_iv,
					R.drawable.icon_release_weibo_n,
					R.drawable.icon_release_weibo_h,
					3);

			break;
		// 分类
		case R.id.choice_category:
			Intent intent = new Intent(context, Table_.class);
			intent.putExtra("isStartActivityForResult", true);
			// 259 serves as the request code; onActivityResult also expects 259 as the result
			// code.
			startActivityForResult(intent, 259);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts as a toggle radio group: every icon is reset first, then the tapped one is selected
	 * unless it was already selected. Example: shareIndex 1, tap QQ (2): reset, 1 != 2, so index 2
	 * and QQ highlighted; tap QQ again: reset, equal, so index -1 and nothing highlighted.
	 */
	private void HandlerShareStatus(ImageView imageView, int UnSelected,
			int Selected, int shareIndexNow) {
		// 重置其他未选中状态
		initShareStatus();

		// 修改当前状态
		if (shareIndex != shareIndexNow) {
			shareIndex = shareIndexNow;
			imageView.setImageResource(Selected);
		} else {
			imageView.setImageResource(UnSelected);
			shareIndex = -1;
		}

	}

	/**
	 * 初始化分享状态
	 */
	private void initShareStatus() {
		share_weibo_iv
				.setImageResource(R.drawable.icon_release_weibo_n);
		share_qq_iv.setImageResource(R.drawable.icon_release_qq_kongjian_n);
		share_friends_iv
				.setImageResource(R.drawable.icon_release_friendshop_n);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Table returns the chosen category with result code 259
		if (requestCode == 259 && resultCode == 259) {
			category_id = data.getStringExtra("category_id");
			cate_tv.setText(data.getStringExtra("category_name"));
		}
		// Only an OK result from the friend picker updates the invited list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SelectForResult:
				handlerSelectedLayout(data);

				break;
			}
		}
	}

	/**
	 * 处理选中的好友
	 * @param data
	 */
	private void handlerSelectedLayout(Intent data) {
		// With null data the old avatars stay, but the colour below is still recomputed from the
		// current child count.
		if (data != null && data.getExtras() != null) {
			// 移除之前的
			invitated_friends_layout.removeAllViews();
			selectFriends = (ArrayList<UserEntity>) data.getExtras()
					.getSerializable("selectFriends");
			for (UserEntity userEntity : selectFriends) {
				RoundedImageView iv = (RoundedImageView) getLayoutInflater()
						.inflate(R.layout.item_selected_friends_layout, null);
				BuYao_ImgHandlerUtil.setImgView(userEntity.getAvatar(), iv);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 40),
						DensityUtil.dip2px(context, 40));
				layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
				iv.setLayoutParams(layoutParams);
				invitated_friends_layout.addView(iv);
			}
		}
		// at_txt is highlighted when at least one friend avatar is shown.
		if (invitated_friends_layout.getChildCount() > 0) {
			at_txt.setTextColor(getResources().getColor(R.color.color_ec594d));
		} else {
			at_txt.setTextColor(getResources().getColor(R.color.color_555555));
		}
	}

	/**
	 * 拼接被提醒好友的uid，以逗号结尾
	 */
	private String getInvitateFriends() {
		// For example, uids 12 and 34 give "12,34,".
		StringBuffer invite_uids = new StringBuffer();
		for (UserEntity userEntity : selectFriends) {
			invite_uids.append(userEntity.getUid() + ",");
		}
		return invite_uids.toString();

	}

	/**
	 * 返回按钮
	 */
	private void back() {
		MyAlertDialog.AlertDialogShow(context, "退出此次发布？", "取消", "确认",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						MyAlertDialog.Dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void finish() {

		// Clears the shared static image list so the next publish starts empty; this runs on
		// confirmed exit and after submission.
		BitmapUtil.drr.clear();
		EditInputShowHideUtils.hide(context);

		super.finish();
	}

	/**
	 * Sends the post and, on success, optionally shares before closing.
	 */
	@Override
	public void ok_submit() {
		//机器人或管理员
		if(myPrefs.is_robot().get()||myPrefs.is_admin().get()){
			// Overrides the located values even with empty text; submit() has already checked the
			// located city and province.
			city = custom_city_et.getText().toString();
			province = custom_province_et.getText().toString();	
		}
		RequestParams params = MyRequestParams.getMyParams();
		// 标题
		params.put("title", "");
		params.put("desc", goods_desc_txt);
		params.put("image_codes", image_code);
		params.put("sale_price", price_desc_txt);
		// 邮费
		params.put("shipping_fee", youfei_et_txt);
		params.put("category_id", category_id);
		// +++++++地址信息
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("province", province);
		// 标签地址
		params.put("image_tags", getImage_tags());
		// +++++++地址信息
		params.put("video_urls", "");
		params.put("city", city);
		if(selectFriends.size()>0){
			params.put("invite_uids", getInvitateFriends());
		}
		// 是否仅展示（不出售）
		if (isShowOnly) {
			params.put("is_show_only", 1);
		} else {
			params.put("is_show_only", 0);
		}
		params.put("district", district);
		// 邮递
		if("0".equals(youfei_et_txt)){
			params.put("shipping_type", 1);
		}

		// Requests goods_id plus the share entity fields that handlerShare needs.
		params.put("fields",
				"goods_id,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url");
		AsyncHttpUtil.post_cookie_show(context, URL_SH.addGood,
				params, new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							result_json = JsonUtils.PareJson(context,
									responseString);
							GoodListEntity good = GsonUtil.GetFromJson(
									result_json, GoodListEntity.class);
							// A null entity leaves the page open with no message.
							if (null != good) {
								// 延时1秒关闭页面，让分享先发起
								if (shareIndex > 0 && good.getSns_share_entity()!=null) {// 需要分享
									handlerShare(good.getSns_share_entity());
									
									
									// Finishing after 1000 ms instead of at once gives the share
									// call time to start before the activity closes.
									topBar.postDelayed((new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}), 1000);
								} else {// 关闭
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// On network failure the page stays open with its inputs, so the user can
						// submit again.
						ToastUtils.show(context, R.string.network_unavailable);
					}
				});
		;
	}

	/**
	 * 处理分享问题 分享到指定平台  1 2 3
	 */
	private void handlerShare(SnsShareEntity snsShareEntity){
		UMSocialService mController=ShareUtils.initUmengShare(AddGoods.this);
		switch (shareIndex) {
		case FRIENDS:
			ShareUtils.shareWeChatFriends(mController, getApplicationContext(),snsShareEntity);
			break;
		case QQ_ZONE:
			ShareUtils.shareQZone(mController, getApplicationContext(),snsShareEntity);
			break;
		case WEIBO:
			ShareUtils.shareSina(mController, getApplicationContext(),snsShareEntity);
			break;

		default:
			break;
		}
	}
	/**
	 * 提交按钮，检查输入
	 */
	public void submit() {
		goods_desc_txt = goods_desc.getText().toString().trim();
		price_desc_txt = price_et.getText().toString().trim();
		youfei_et_txt = youfei_et.getText().toString().trim();
		if (!isShowOnly) {
			if (TextUtils.isEmpty(price_desc_txt)) {
				ToastUtils.show(context, "请填写商品价格");
				return;
			}
			if (TextUtils.isEmpty(youfei_et_txt)) {
				ToastUtils.show(context, "请填写商品邮费");
				return;
			}
		}

		if (TextUtils.isEmpty(goods_desc_txt)) {
			ToastUtils.show(context, "请填写描述信息");
		} else {
			// Unlike onResume, this does not treat the text "null" as missing.
			if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
				showGpsSet();
			} else {
				uploadImg();
			}
		}
	}

	/**
	 * 获取图片标签地址
	 */
	private String getImage_tags() {
		final StringBuffer imgTags = new StringBuffer();
		if (ImgTagsInfos != null && ImgTagsInfos.size() > 0) {
			for (int i = 0; i < ImgTagsInfos.size(); i++) {
				ArrayList<TagItem> tagInfoList = ImgTagsInfos.get(i);
				if (tagInfoList != null && tagInfoList.size() > 0) {
					// Each tag becomes id::x::y::flag, with flag 1 when isLeft and 0 otherwise,
					// followed by "#"; each image's group ends with ",".
					for (int j = 0; j < tagInfoList.size(); j++) {
						imgTags.append(tagInfoList.get(j).getId());
						imgTags.append("::");
						imgTags.append(tagInfoList.get(j).getX());
						imgTags.append("::");
						imgTags.append(tagInfoList.get(j).getY());
						imgTags.append("::");
						if (tagInfoList.get(j).isLeft()) {
							imgTags.append("1");
						} else {
							imgTags.append("0");
						}
						imgTags.append("#");
					}
				}
				imgTags.append(",");
			}
		}
		// Logged before and after the trailing comma is removed.
		LogUtil.e("BaseActivity", "imgTags :" + imgTags.toString());
		// This drops only the last character, the "," after the final image's tags. The "#" after
		// each tag stays. For example, two images with one tag each give
		// "7::0.3::0.5::1#,9::0.1::0.2::0#". An image with no tags adds an empty group, so each
		// group stays with its image.
		if (imgTags.length() > 0)
			imgTags.replace(imgTags.length() - 1, imgTags.length(), "");

		LogUtil.e("BaseActivity", "imgTags :" + imgTags.toString());

		return imgTags.toString();
	}

	/**
	 * 定位设置对话框
	 */
	private void showGpsSet() {
		MyAlertDialog.AlertDialogShow(context, "定位",
				"打开\"定位服务\"来允许\"不药\"的位置", "取消", "设置",
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						MyAlertDialog.Dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View view) {

						// 转到手机设置界面，用户设置GPS
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// NEW_TASK launches the settings screen as a separate task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// 设备不支持
							intent.setAction(Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					}
				});
	}

}
