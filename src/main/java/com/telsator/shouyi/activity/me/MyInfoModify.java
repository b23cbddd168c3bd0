/*
 * Lets the signed-in user view and change their profile: avatar, nickname, gender, location,
 * specialty categories, signature and default shipping address. Each onResume reloads the profile
 * and the default address from the server and fills the text and image views. Nickname, gender,
 * location and avatar changes are sent through modifyUserInfo, which reloads the profile when the
 * server reports success. Avatar changes chain activity results: camera or album, then a 512x512
 * square crop written to imageUri, then upload. Signature, categories and address book are edited
 * in other activities, and the refresh on return shows their changes.
 */
package com.telsator.shouyi.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.AddressList_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.ShippingAddress;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.PicturePopClickListener;
import com.cyromex.mayi.ui.Picture_PopupWindows;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.ImageUtils;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 个人信息修改界面
 *
 */
@EActivity(R.layout.activity_myinfo_modify)
public class MyInfoModify extends BaseActivity {

	@ViewById
	MyMultipleTopBar topBar;

	@ViewById
	ImageView pic_iv;
	@ViewById
	TextView name_tv, sex_tv;
	@ViewById
	LinearLayout pic_layout, name_layout, sex_layout,place_layout,
			table_layout,sign_layout,address_layout;
	@ViewById
	TextView  table_tv,place_tv,address_tv,sign_tv;
	
	
	/**
	 * Set from the server on each getMyInfo. The sex dialog's radio listener also writes it before
	 * OK, so a choice that is then cancelled stays here until the next fetch replaces it.
	 */
	private int gender = 0;// 性别 0:女 1:男
	private String introduce = "";//签名
	/**
	 * Filled only when the profile has at least one store category. Each name or id is followed by
	 * one space, so categories "A" and "B" give "A B ".
	 */
	private String categorys = "";//类别
	private String categoryIds = "";//类别ID

	@AfterViews
	public void initView() {
		// Uses BaseActivity's default top bar handling, unlike MyWallet, which overrides it.
		initTopBar(topBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after the sign, category, address and
		// cropping activities, so the views show whatever those screens saved.
		getMyInfo();
		getMyAddress();
	}

	// 所有触发项添加onClick并实现
	@Click({ R.id.name_layout, R.id.pic_layout, R.id.sex_layout,
			R.id.place_layout,R.id.table_layout,R.id.sign_layout,R.id.address_layout })
	public void onClick(View v) {
		// Location, categories, signature and address are edited by other activities. Nickname and
		// gender use in-place dialogs, and the avatar uses a popup.
		switch (v.getId()) {
		case R.id.pic_layout:
			select_face();
			break;
		case R.id.name_layout:
			modifyNickName();
			break;
		case R.id.sex_layout:
			modifySex();
			break;
		case R.id.place_layout:
			// 263 is matched by the literal case in onActivityResult, which reads the chosen
			// province and city names.
			Intent intent = new Intent(context,ProvinceCityAreaActivity_.class);
			// 选择所在地
			startActivityForResult(intent, 263);
			break;
		case R.id.table_layout:
			categorys();
			break;
		case R.id.sign_layout:
			signInfo();
			break;
		case R.id.address_layout:
			addressInfo();
			break;
		}
	}
	//我的地址管理
	private void addressInfo() {
		AddressList_.intent(context).start();
	}

	// 得到默认地址
	private void getMyAddress() {
		// Asks for the default address with a fixed field list, then shows province, city,
		// district and detail in one label.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", "address_id,name,phone,province,city,district,detail,is_default");

		AsyncHttpUtil.get_cookie(context,URL_SH.defaultAddress, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					// A null from PareJson leaves the address label unchanged.
					String result_json = JsonUtils.PareJson(context,responseString);
					if (result_json != null) {
						ShippingAddress shippingAddress = GsonUtil.GetFromJson(result_json, ShippingAddress.class);
						// The four parts are joined with no separator, e.g. "A"+"B"+"C"+"D" shows
						// "ABCD".
						address_tv.setText(shippingAddress.getProvince()+shippingAddress.getCity()+shippingAddress.getDistrict()+shippingAddress.getDetail());
					}
				} catch (JSONException e) {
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

	// 选择擅长品类 选项
	private void categorys() {
		openActivity(Table_.class);
	}

	// 签名
	private void signInfo() {
		Bundle bundle = new Bundle();
		bundle.putString("introduce", introduce);
		// Sends the current signature so the next screen can start from it. Its result arrives
		// through the refresh in onResume.
		openActivity(SignInfo_.class,bundle);
	}

	// 修改用户的基本信息
	private void modifyUserInfo(RequestParams params) {
		// Adds the same long fields list as getMyInfo to the caller's params, then sends a PUT.
		// Callers supply only the changed keys (gender, nickname, province/city or avatar).
		params.put("fields","uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");
		AsyncHttpUtil.put_cookie_show(context,URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);

				// 解析结果
				BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
				// The server's error_description is shown whether the update succeeded or not.
				showToastInfo(entity.getError_description());

				// Only error code 0 triggers a reload, so on failure the views keep the last
				// fetched values.
				if (entity.getError_code() == 0) {
					getMyInfo();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	// 修改性别
	public void modifySex() {
		// Builds the gender dialog in the shared MyAlertDialog slot. BaseAlertDialog must be
		// called last to show it.
		MyAlertDialog.mydialog = new AlertDialog.Builder(context).create();
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_modify_sex, null);
		Button cancel = (Button) myview.findViewById(R.id.cancel);
		Button ok = (Button) myview.findViewById(R.id.ok);
		RadioGroup sex_rg = (RadioGroup) myview.findViewById(R.id.sex_rg);
		RadioButton man_rb = (RadioButton) myview.findViewById(R.id.man_rb);
		RadioButton woman_rb = (RadioButton) myview.findViewById(R.id.woman_rb);

		// Preselects the radio button from the current gender: 0 checks woman and any other value
		// checks man.
		if (gender == 0) {
			woman_rb.setChecked(true);
		} else {
			man_rb.setChecked(true);
		}

		sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man_rb:
					gender = 1;
					break;
				case R.id.woman_rb:
					gender = 0;
					break;
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyAlertDialog.Dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAlertDialog.Dismiss();

				RequestParams params = MyRequestParams.getMyParams();
				// Sends the gender value the radio listener left in the field.
				params.put("gender", gender);
				modifyUserInfo(params);
			}
		});
		BaseAlertDialog(myview);
	}

	// 修改昵称
	public void modifyNickName() {
		// Same dialog pattern as modifySex, but checks the text before closing.
		MyAlertDialog.mydialog = new AlertDialog.Builder(context).create();
		LinearLayout myview = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.alert_modify_nickname, null);
		Button cancel = (Button) myview.findViewById(R.id.cancel);
		Button ok = (Button) myview.findViewById(R.id.ok);

		final EditText nickname = (EditText) myview.findViewById(R.id.new_nickname);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyAlertDialog.Dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nickname_str = nickname.getText().toString();
				// An empty nickname keeps the dialog open and shows a toast. Spaces alone are not
				// empty here, so they are sent.
				if (TextUtils.isEmpty(nickname_str)) {
					ToastUtils.show(context, "名称不能为空!");
				} else {
					MyAlertDialog.Dismiss();

					RequestParams params = MyRequestParams.getMyParams();
					params.put("nickname", nickname_str);
					modifyUserInfo(params);
				}
			}
		});

		BaseAlertDialog(myview);
	}

	/**
	 * Shows the dialog held in MyAlertDialog.mydialog and replaces its content with the given
	 * view.
	 */
	public void BaseAlertDialog(View myView) {

		// setContentView is called after show() so it replaces the window content of the dialog
		// already shown.
		MyAlertDialog.getMydialog().show();
		MyAlertDialog.getMydialog().getWindow().setContentView(myView);
		// 允许对话框中的输入框弹出软键盘
		MyAlertDialog.getMydialog().getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		MyAlertDialog.getMydialog().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	// 得到个人信息
	private void getMyInfo() {
		// Fetches the full profile and fills every label. It also resets gender, categorys,
		// categoryIds and introduce, which later dialogs and screens read.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields","uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");

		AsyncHttpUtil.get_cookie_show(context,URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareJson(context,responseString);
					if (result_json != null) {
						UserEntity entity = GsonUtil.GetFromJson(result_json,
								UserEntity.class);
						// The avatar URL chain is read without null checks.
						ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(), pic_iv);

						name_tv.setText(entity.getNickname());

						gender = entity.getGender();
						// 0 is shown as 女 and any other value as 男, matching the dialog's
						// preselection.
						if (gender == 0) {
							sex_tv.setText("女");
						} else {
							sex_tv.setText("男");
						}

						// With no categories, table_tv and the two category fields keep their
						// previous values.
						if(entity.getStore_categories() != null && entity.getStore_categories().size()>0){
							StringBuffer sb = new StringBuffer();
							StringBuffer sbId = new StringBuffer();
							for(int i = 0 ;i<entity.getStore_categories().size();i++){
								sb.append(((CategoryEntity) entity.getStore_categories().get(i)).getName()+" ");
								sbId.append(((CategoryEntity) entity.getStore_categories().get(i)).getCategory_id()+" ");
							}
							categorys=sb.toString();
							categoryIds=sbId.toString();
							table_tv.setText(sb.toString());
						}

						// Location shows province and city separated by two spaces. With no
						// location the label is left as it was.
						if(entity.getLocation()!=null)
							place_tv.setText(entity.getLocation().getProvince()+"  "+entity.getLocation().getCity());


						introduce=entity.getIntroduce();
						sign_tv.setText(introduce);

					}
				} catch (JSONException e) {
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

	// 选择头像
	private void select_face() {
		// The popup offers album or camera. Each choice starts its activity and then closes the
		// popup.
		final Picture_PopupWindows picture_pop = new Picture_PopupWindows(context, pic_iv);
		picture_pop.SetPictureOnClickListener(new PicturePopClickListener() {
			@Override
			public void PopPhotoClick() {
				openAlbum();
				picture_pop.dismiss();
			}

			@Override
			public void PopCameraClick() {
				camera();
				picture_pop.dismiss();
			}
		});
	}

	/**
	 * Camera results use CAPTURE_CROP and both crop paths use PICTURE_CORP. The 256 case in
	 * onActivityResult expects picFileFullName to be already filled.
	 */
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 512;// 从相册获取
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 256;// 拍照
	private static final int CAPTURE_CROP = 1024;// 裁剪（原图）
	private static final int PICTURE_CORP = 768;// 裁剪（已有的图）


	/**
	 * Static, so one path is shared by every instance of this activity in the process. It names
	 * the file that setImageView later reads.
	 */
	private static String picFileFullName;

	// 相机
	public void camera() {
		// Only starts the camera when external storage is mounted. Otherwise it only logs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The file name is the current time in milliseconds plus ".png", e.g.
			// 1700000000000.png in the public Pictures directory.
			File outFile = new File(outDir, System.currentTimeMillis() + ".png");

			picFileFullName = outFile.getAbsolutePath();
			imageUri = Uri.fromFile(outFile);
			// "output" is the extra key the camera writes the full image to, so both
			// picFileFullName and imageUri name the photo.
			intent.putExtra("output", imageUri);
			// Requesting CAPTURE_CROP sends the photo to cropping before upload.
			startActivityForResult(intent, CAPTURE_CROP);
		} else
			Log.e("BaseActivity", "请确认已经插入SD卡");
	}

	// 打开相册
	public void openAlbum() {
		// Opens the media store image picker. The picked content URI comes back under
		// PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Where the cropper writes its output. The crop-result cases also require it to be non-null
	 * before uploading.
	 */
	private Uri imageUri = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 拍照
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			// Only RESULT_OK uploads. A cancel is silent and any other code shows a failure toast.
			if (resultCode == Activity.RESULT_OK) {
				Log.e("BaseActivity",
						"获取图片成功，path=" + picFileFullName);
				setImageView(picFileFullName);
			} else if (resultCode == Activity.RESULT_CANCELED) {
			} else {
				Log.e("BaseActivity", "拍照失败");
				ToastUtils.show(context, "拍照失败");
			}
			break;


		case CAPTURE_CROP:
			// Crops the photo onto its own file, since imageUri is both input and EXTRA_OUTPUT,
			// then goes on to PICTURE_CORP.
			if(resultCode == RESULT_OK && imageUri!=null)
				cropImageUri(imageUri, 1, 1, 512, 512, PICTURE_CORP);
			break;
		// 修改所在地
		case 263:
			// Checks only that data is present, not resultCode, before sending province and city.
			if (data != null) {
				String province = data.getStringExtra("proName");
				String city = data.getStringExtra("cityName");
				RequestParams params = MyRequestParams.getMyParams();
				params.put("province", province);
				params.put("city", city);
				modifyUserInfo(params);
			}
			break;
		// 从相册获取
		case PICK_IMAGE_ACTIVITY_REQUEST_CODE:

			if (resultCode == Activity.RESULT_OK) {
				// data is read without a null check once the result is OK.
				Uri uri = data.getData();
				if (uri != null) {
					File outDir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					if (!outDir.exists()) {
						outDir.mkdirs();
					}
					// The crop target is a new time-named .jpg in public Pictures, separate from
					// the picked image.
					File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
					imageUri = Uri.fromFile(outFile);
					// The crop output path is kept because setImageView later reads the file by
					// path, not by URI.
					picFileFullName = outFile.getAbsolutePath();
					cropImageUri(uri, 1, 1, 512, 512, PICTURE_CORP);
				} else {
					Log.e("BaseActivity", "从相册获取图片失败");
					ToastUtils.show(context, "从相册获取图片失败");
				}
			}

			break;

		// The cropper writes to imageUri, so picFileFullName names the cropped image
		// and can be uploaded directly.
		case PICTURE_CORP:
			// A cancelled crop uploads nothing.
			if(resultCode == RESULT_OK && imageUri!=null)
				setImageView(picFileFullName);
			break;
		}
	}

	// 在这里处理拍照与从相册获取的图片并上传
	private void setImageView(String realPath) {

		// Reads the image from disk by path, shrinks it to fit 512x512, and sends it as a base64
		// data URI under "avatar".
		File imgFile = new File(realPath);

		if (imgFile.exists()) {
			
			//设置上传图片的宽高
			Bitmap bmp = ImageUtils.compressImageFromFile(realPath, 512.0F, 512.0F);
			
			// Starts from an empty RequestParams, so the request carries only "avatar" plus the
			// fields list that modifyUserInfo adds.
			RequestParams params = new RequestParams();
			params.put("avatar", "data:image/jpg;base64,"+ImageUtils.bitmapToString(bmp));
			modifyUserInfo(params);

		}else{
			ToastUtils.show(context, "图片不存在!");
		}
	}

	/**
	 * Looks up the DATA column for a media content URI. If the query throws, it returns the URI's
	 * own path instead.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = ((Activity) context).managedQuery(contentUri, proj, null, null, null);
			// If managedQuery returns null, this call throws and the catch falls back to
			// contentUri.getPath().
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			path = contentUri.getPath();
		}
		return path;
	}


	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
		// ROTATE_270 gives 270. Any other value, a missing tag or an IOException gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 获取SDCard的根目录
	 * 
	 * @return
	 */
	public String getSD_Path() {
		// Returns the external storage root path, or "" after logging when storage is not mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		String SDPath = "";
		if (sdCardExist) {
			SDPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			LogUtil.e("BaseActivity",
					"SD card is not avaiable/writeable right now.");
		}
		return SDPath;
	}

	
	// 图片截取
	private void cropImageUri(Uri uri, int aspectX, int aspectY,
			int outputX, int outputY, int requestCode) {
		// Asks a crop activity for a crop with the given aspect ratio and output size. Callers
		// here pass 1:1 at 512x512.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The result is written to imageUri rather than the URI being cropped. Callers must set
		// imageUri before calling.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// With return-data false the image is not returned in the result intent, so readers must
		// use the file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
}
