/*
 * Lets the user record a short video and publish it as a post. Once the views are bound, the
 * recorder opens with request code 2162. Its result is copied to paths derived from one base path,
 * and the thumbnail is shown while location fixes fill in the place fields. Submitting runs a
 * strict asynchronous chain: thumbnail upload, then video upload, then the final post. Each step
 * reads fields set by the one before. A loading dialog opened at the start of the chain is
 * dismissed on failures or on the server's final answer.
 */
package com.telsator.shouyi.qupai.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.map.LocationUtils;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.LabelInfoEntity;
import com.telsator.shouyi.entity.UploadIMG;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.telsator.shouyi.qupai.result.RecordResult;
import com.telsator.shouyi.qupai.utils.AppGlobalSetting;
import com.telsator.shouyi.qupai.utils.FileUtils;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.FileIoUtils;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_send_video)
public class SendVideo extends BaseActivity {

	/**
	 * Set once in initDatas. The video and thumbnail destinations are both built from it, so the
	 * two files share one name and differ only in extension.
	 */
	private String basePath = "";
	private String videoPath = "";
	private String videoThumPath = "";
	/**
	 * Captured in OK and read later in HttpOK, after both uploads have finished.
	 */
	private String goods_desc_txt;
	/**
	 * Recorder duration after the division by 1000 in onActivityResult; sent as video_times.
	 */
	private long video_times;
	
	/**
	 * Cleared at the start of every UploadImg and filled only when the thumbnail upload succeeds.
	 */
	private String image_code;
	/**
	 * Boxed values stay null until the first location fix and are posted as they are.
	 */
	private Double latitude = null;
	private Double longitude = null;
	
	/**
	 * Filled by the location callback. An empty province or city makes onResume start location
	 * again.
	 */
	private String province;
	private String city;
	private String district;
	
	private LocationUtils locationUtils = null;

	@ViewById
	MyMultipleTopBar topBar;

	@ViewById
	EditText video_content_et;

	@ViewById
	TextView place_tv;

	@ViewById
	SquareImageView video_thum_iv;

	/**
	 * Paths must exist before the recorder returns, because onActivityResult copies files into
	 * them; so initDatas runs before showRecordPage.
	 */
	@AfterViews
	public void afterView() {
		initTopBar(topBar);
		initDatas();
		showRecordPage();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Location is requested only while province or city is still missing, so a known place is
		// not queried again after returning to the screen.
		if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
			initMap();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the screen is not in the foreground.
		locationUtils.stopLocation();
	}

	/**
	 * Builds one entry per saved label as id, two empty parts and 0, joined by "::" and ended by
	 * "#". For example, labels 5 and 7 give "5::::::0#7::::::0#".
	 */
	private String getImage_tags() {
		StringBuffer imgTags = new StringBuffer();
		if (!TextUtils.isEmpty(myPrefs.good_label().get())) {

			ArrayList<LabelInfoEntity> labelInfoEntities = GsonUtil.getInstall().fromJson(myPrefs.good_label().get(),
					new TypeToken<ArrayList<LabelInfoEntity>>() {
					}.getType());
			if (labelInfoEntities != null && labelInfoEntities.size() > 0) {

				for (int j = 0; j < labelInfoEntities.size(); j++) {
					imgTags.append(labelInfoEntities.get(j).getLabelId());
					imgTags.append("::");
					imgTags.append("");
					imgTags.append("::");
					imgTags.append("");
					imgTags.append("::");
					imgTags.append("0");
					imgTags.append("#");
				}
				// This comma is the character removed just below, so the result keeps its final
				// "#".
				imgTags.append(",");
			}
		}

		if (imgTags.length() > 0) {
			imgTags.replace(imgTags.length() - 1, imgTags.length(), "");
		}
		LogUtil.e("BaseActivity", "imgTags :" + imgTags.toString());
		return imgTags.toString();
	}

	/*
	 * 加载地图
	 */
	private void initMap() {
		locationUtils = new LocationUtils();
		// Each fix overwrites coordinates and place names, so the latest fix is the one posted.
		locationUtils.initMap(context, new LocationUtils.LocationInterFace() {

			@Override
			public void onBackLocation(AMapLocation amapLocation) {
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				province = amapLocation.getProvince();
				city = amapLocation.getCity();
				district = amapLocation.getDistrict();
				place_tv.setText(province + " " + city);
				LogUtil.e("BaseActivity", "回调 province :" + province + " city :" + city);
			}
		});
	}

	/*
	 * 初始化数据
	 */
	private void initDatas() {
		// Each screen instance gets a fresh base path, so earlier recordings are not overwritten.
		basePath = FileUtils.newOutPath();
		videoPath = basePath + ".mp4";
		videoThumPath = basePath + ".jpg";
	}

	/*
	 * 头部相关
	 */
	@Override
	public void initTopBar(MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void titleClick() {

			}

			@Override
			public void rightBtnClick() {
				OK();
			}

			@Override
			public void leftBtnClick() {
				back();
			}
		});
	}

	/*
	 * 硬件返回键
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/*
	 * 返回键
	 */
	private void back() {
		// Only the confirm button hides the keyboard and closes the screen; cancel just closes the
		// dialog.
		MyAlertDialog.AlertDialogShow(context, "确定要退出这次编辑吗？", "取消", "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAlertDialog.Dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAlertDialog.Dismiss();
				EditInputShowHideUtils.hide(context);
				finish();

			}
		});
	}

	private void OK() {
		goods_desc_txt = video_content_et.getText().toString();
		// Empty text stops submission before the loading dialog or any upload starts.
		if (TextUtils.isEmpty(goods_desc_txt)) {
			ToastUtils.show(context, "请输入内容");
		} else {
			UploadImg(videoThumPath);
		}

	}

	/*
	 * 开始保存
	 */
	private void HttpOK(String video_url) {
		LogUtil.e("BaseActivity", "video_url :" + video_url);

		// Runs only after both the thumbnail code and the video URL are known.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("video_urls", video_url);
		params.put("image_codes", image_code);

		params.put("title", "");
		params.put("desc", goods_desc_txt);
		params.put("image_codes", image_code);
		params.put("sale_price", "");
		params.put("shipping_fee", "");
		params.put("category_id", "");
		params.put("latitude", latitude);
		params.put("longitude", longitude);

		params.put("province", province);
		params.put("image_tags", getImage_tags());
		params.put("city", city);
		params.put("is_show_only", 1);
		params.put("district", district);
		params.put("shipping_type", 0);
		params.put("video_times", video_times);

		// Lists the fields the server should return for the new post. Only the error code and
		// description of the response are read here.
		params.put("fields",
				"goods_id,title,desc,is_in_cart,latest_response_time,user.fans_count,user.uid,user.nickname,user.level,user.level.name,user.level.background,"
						+ "user.avatar.middle(100x0),user.followed,images[].middle(),cover.middle(),collected,collect_users[].uid,collect_users[].nickname,collect_users[].introduce,collect_users[].avatar.middle(100x0),collect_count,comment_count,view_count,"
						+ "sale_price,shipping_fee,status,is_seller,category.category_id,category.name,category.app_route,category.icon.middle(100x0),"
						+ "location.province,location.city,is_show_only,shipping_type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url,is_video,videos[].url,videos[].play_count,videos[].cover,"
						+ "videos[].video_time,invited_users[].uid,invited_users[].nickname");

		AsyncHttpUtil.post_cookie(context, URL_SH.addGood, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// The dialog is dismissed only when the response parses. An error code other than
				// 0 keeps the screen open with the server's message.
				if (entity != null) {
					AlertDialogUtil.Dismiss();
					if (entity.getError_code() == 0) {
						EditInputShowHideUtils.hide(context);
						finish();
					} else {
						ToastUtils.show(context, entity.getError_description());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.show(context, R.string.network_unavailable);
				AlertDialogUtil.Dismiss();
			}
		});
	}

	/*
	 * 上传到阿里云
	 */
	public void UploadFile() {
		// 通过AlibabaSDK获取该Servcie的实例
		MediaService service = AlibabaSDK.getService(MediaService.class);
		// Completion feeds the video URL into HttpOK. Failure ends the chain and dismisses the
		// dialog. Cancellation is only logged.
		UploadListener listener = new UploadListener() {

			@Override
			public void onUploading(UploadTask task) {
				LogUtil.e("BaseActivity", "---上传中---" + "已上传大小：" + task.getCurrent() + " 总文件大小：" + task.getTotal());
			}

			@Override
			public void onUploadFailed(UploadTask task, FailReason reason) {
				LogUtil.e("BaseActivity", "---上传失败---");
				ToastUtils.show(context, "上传视频失败,请稍后再试!");
				AlertDialogUtil.Dismiss();
			}

			@Override
			public void onUploadComplete(UploadTask task) {
				LogUtil.e("BaseActivity", "---上传成功---URL:" + task.getResult().url);
				HttpOK(task.getResult().url);
			}

			@Override
			public void onUploadCancelled(UploadTask task) {
				LogUtil.e("BaseActivity", "---上传取消---");
			}
		};

		// Uploaded videos go into the "video_android" directory of the "crafter" space given to
		// upload.
		UploadOptions options = new UploadOptions.Builder().dir("video_android").build();

		service.upload(new File(videoPath), "crafter", options, listener);
	}

	/*
	 * 显示拍摄页面
	 */
	private void showRecordPage() {
		QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
		AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());
		// The guide flag defaults to true and is cleared right after the first launch, so the
		// guide shows only once per installation.
		Boolean isGuideShow = sp.getBooleanGlobalItem("Qupai_has_video_exist_in_user_list_pref", true);
		qupaiService.showRecordPage(this, 2162, isGuideShow, new FailureCallback() {
			@Override
			public void onFailure(int errorCode, String msg) {
				finish();
			}
		});
		if (isGuideShow) {
			sp.saveGlobalConfigItem("Qupai_has_video_exist_in_user_list_pref", false);
		}
	}

	/*
	 * 获取视屏
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Cancelling the recorder, or getting no data back, closes this
		// screen instead of leaving an empty composer.
		if ((!(-1 == resultCode)) || (null == data)) {
			finish();
			return;
		}

		switch (requestCode) {
		case 2162:
			RecordResult result = new RecordResult(data);
			String videoPath_source = result.getPath();
			// Only the first thumbnail in the returned array is used.
			String[] thum_source = result.getThumbnail();
			video_times = result.getDuration();
			LogUtil.e("BaseActivity", "视频路径:" + videoPath + "图片路径:" + thum_source[0]);
			LogUtil.e("BaseActivity", "视频录制时间 ：" + video_times);
			// Integer division truncates; a reported duration of 15300 becomes 15.
			video_times = video_times / 1000;
			// 拷贝文件到新的目录
			FileIoUtils.copyFile(videoPath_source, videoPath, true);
			// Both copies finish before deleteDraft, so later steps use only this activity's own
			// files.
			FileIoUtils.copyFile(thum_source[0], videoThumPath, true);
			QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
			qupaiService.deleteDraft(getApplicationContext(), data);

			// Shows the copied thumbnail, using init_img both while loading and on error, at an
			// 800 by 800 override size.
			Glide.with(this).load(videoThumPath).placeholder(R.drawable.init_img).error(R.drawable.init_img).override(800,800).into(video_thum_iv);

			EditInputShowHideUtils.show(video_content_et, context);

			break;

		default:
			break;
		}
	}
	
	/**
	 * First link of the submit chain. It opens the loading dialog that later steps dismiss.
	 */
	protected void UploadImg(String imgFilePath) {
		AlertDialogUtil.LoadingShow(context);
		image_code = "";
		RequestParams params = new RequestParams();
		// The thumbnail travels as a base64 string in the "image" field rather than as a multipart
		// file.
		String base64Img = BitmapUtil.FilePathToString(imgFilePath);
		params.put("image", base64Img);
		params.put("usage", "avatar");
		AsyncHttpUtil.post_cookie(context, URL_SH.uploadImg, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess( int statusCode, Header[] headers,  String json) {
				UploadIMG entity = GsonUtil.GetFromJson(json, UploadIMG.class);
				
				if (entity != null) {
					if (entity.getError_code() == 0) {
						image_code = entity.getData().getCode();
						// The video upload starts only after the image code is stored, since
						// HttpOK sends both together.
						UploadFile();
					} else {
						AlertDialogUtil.Dismiss();
						ToastUtils.show(context, entity.getError_description());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,  String responseString, Throwable throwable) {
				AlertDialogUtil.Dismiss();
				ToastUtils.show(context, R.string.network_unavailable);
			}
		});
	}
}
