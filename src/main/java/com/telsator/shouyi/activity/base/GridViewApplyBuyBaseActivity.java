/*
 * Manages a grid of picked images and their upload. Image paths live in the static BitmapUtil.drr
 * list. The cell at position drr.size() opens a gallery/camera chooser, and other cells open
 * PhotoActivity. Camera shots are added to drr in onActivityResult, and onResume requests a media
 * rescan and builds or refreshes the grid. uploadImg posts every path at once, each reply sends a
 * message to myhandler, and once all replies are counted the subclass's ok_submit runs only if
 * every upload succeeded.
 */
package com.telsator.shouyi.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UploadIMG;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.telsator.shouyi.pictures.FileUtils;
import com.telsator.shouyi.pictures.PhotoActivity;
import com.telsator.shouyi.pictures.PictureActivity;
import com.telsator.shouyi.pictures.Published_GridAdapter_ApplyBuy;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.PicturePopClickListener;
import com.cyromex.mayi.ui.Picture_PopupWindows;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public abstract class GridViewApplyBuyBaseActivity extends BaseActivity {


	protected Published_GridAdapter_ApplyBuy adapter;
	public GridView gridview;
	/**
	 * Codes of the uploaded images, each followed by a comma: two successes give "c1,c2,". The
	 * order follows the order the replies arrive in, not the grid order.
	 */
	protected String image_code = "";//上传图片code
	protected int upload_count = 0;
	protected int success_count = 0;

	/**
	 * This overload clears the shared image list; the other sets the upload limit but keeps the
	 * list.
	 */
	protected void setGridView(GridView gridview) {
		BitmapUtil.ClearDatas();
		this.gridview = gridview;

	}
	protected void setGridView(GridView gridview ,int uplodIMG_SIZE ) {
		this.gridview = gridview;
		CommConfig.setUplodIMG_SIZE(uplodIMG_SIZE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initPhote();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtil.ClearDatas();
	}
	protected void initPhote() {

		// 通知系统刷新媒体库
		if (Integer.valueOf(Build.VERSION.SDK_INT) < 19) {

			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} else {
			MediaScannerConnection.scanFile(this,
					new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"}, null, null);
		}

		// The adapter is built on the first resume, so gridview must be set by then. Later resumes
		// only redraw the grid, which picks up paths added while the activity was away.
		if (adapter == null) {
			adapter = new Published_GridAdapter_ApplyBuy(context);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(myOnItemClickListener);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position drr.size() is one past the last image path.
			if (position == BitmapUtil.drr.size()) {

				Picture_PopupWindows ppw = new Picture_PopupWindows(context, gridview);
				ppw.SetPictureOnClickListener(new PicturePopClickListener() {
					@Override
					public void PopPhotoClick() {
						photo();
					}

					@Override
					public void PopCameraClick() {
						camera();
					}
				});
			} else {
				Intent intent = new Intent(context, PhotoActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	};
	protected void uploadImg() {
		AlertDialogUtil.LoadingShow(context);
		// The counters are reset for each batch. With an empty drr no request is sent and no
		// message arrives, so neither Dismiss nor ok_submit runs.
		image_code="";
		upload_count=0;
		success_count=0;
		for(int i=0;i<BitmapUtil.drr.size();i++) {
			RequestParams params = new RequestParams();
			params.put("image", BitmapUtil.FilePathToString(BitmapUtil.drr.get(i)));
			params.put("usage", "avatar");
			String url = URL_SH.uploadImg;
			AsyncHttpUtil.post_cookie(context, url, params, new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int status, Header[] headers, String json) {
					super.onSuccess(status, headers, json);
					UploadIMG entity = GsonUtil.GetFromJson(json, UploadIMG.class);
					// A non-zero error_code counts as a failure, and its description is shown as a
					// toast.
					if (entity.getError_code() == 0) {
						image_code +=entity.getData().getCode()+",";
						msgHandle(Success);
					} else {
						msgHandle(Fail);
						ToastUtils.show(context, entity.getError_description());
					}
				}

				@Override
				public void onFailure(int statusCode,
									  Header[] headers,
									  String responseString,
									  Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					msgHandle(Fail);
				}
			});
		}
	}

	private static final int Success = 888;
	private static final int Fail = 444;

	private void msgHandle(int obj) {
		Message msg = new Message();
		msg.what = 258;
		msg.obj = obj;
		// Every request sends exactly one message, success or failure, so upload_hanlde can count
		// replies against drr's size.
		myhandler.sendMessage(msg);

	}

	private void upload_hanlde(Message msg) {
		int obj = (Integer) msg.obj;
		upload_count++;
		if (888 == obj) {
			success_count++;
		}
		// Example: three images with replies success, fail, success. After the third message
		// upload_count is 3 and success_count is 2, so the toast shows and ok_submit is skipped.
		// drr must not change during an upload, since its size is read again here.
		if (upload_count == BitmapUtil.drr.size()) {
			AlertDialogUtil.Dismiss();
			if (upload_count == success_count) {
				LogUtil.e("BaseActivity", "全部上传成功");
				ok_submit();
			} else {
				ToastUtils.show(context, "上传图片失败,请稍后再试！");
			}
		}
	}

	public abstract void ok_submit();

	@SuppressLint("HandlerLeak")
	public Handler myhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 257:
					adapter.notifyDataSetChanged();
					break;
				case 258:
					upload_hanlde(msg);
					break;

				default:
					break;
			}
		}
	};

	public void photo() {
		Intent intent = new Intent(GridViewApplyBuyBaseActivity.this,
				PictureActivity.class);
		startActivityForResult(intent, 260);
	}

	/**
	 * Static, so the pending camera file path outlives the instance and is read back when result
	 * 261 arrives.
	 */
	public static String path = "";

	public void camera() {
		String dir = FileUtils.SDPATH;
		String file_path = dir + String.valueOf(System.currentTimeMillis())
				+ ".png";
		File file_dir = new File(dir);
		if (!file_dir.exists()) {
			boolean is = file_dir.mkdirs();
			System.out.println("image filedir is :" + is);
		}
		File file = new File(file_path);
		if (!file.exists()) {
			try {
				boolean is = file.createNewFile();
				System.out.println("image file is :" + is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		Intent OpenPhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		OpenPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(OpenPhotoIntent, 261);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("BaseActivity","resultCode  :"+resultCode+"  requestCode :"+requestCode);
		switch (requestCode) {
			case 261:
				// -1 is Activity.RESULT_OK; the shot is kept only if the camera reports success
				// and the list is still below CommConfig.UplodIMG_SIZE.
				if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE
						&& resultCode == -1) {
					BitmapUtil.drr.add(path);
				}
				break;
		}
	}

}
