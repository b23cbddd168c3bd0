/*
 * Keeps a grid of photos that the user picks from a gallery screen or takes with the camera, all
 * held in the shared static list BitmapUtil.drr, and uploads them before handing off to the
 * subclass. On each resume, initPhote asks the system to rescan media and binds or refreshes the
 * grid adapter, so subclasses must call setGridView before then. uploadImg sends one async POST
 * per photo. Each callback posts a 258 message to myhandler, which counts results on that
 * handler's thread. Once every photo has reported, it dismisses the loading dialog and either
 * calls ok_submit or shows a failure toast.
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
import com.telsator.shouyi.pictures.Published_GridAdapter;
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

public abstract  class GridViewBaseActivity extends BaseActivity {
	/**
	 * Static file path of the most recent camera() capture; onActivityResult reads it to add the
	 * photo to drr after the camera returns.
	 */
	public static String path = "";// 拍照路径
	/**
	 * Comma-separated upload codes, reset by uploadImg; with codes X then Y it becomes "X,Y," (a
	 * trailing comma is kept).
	 */
	protected String image_code="";
	protected Published_GridAdapter adapter;
	public GridView gridview ;
	
	protected void setGridView(GridView gridview){
		this.gridview = gridview;
	}
	/**
	 * Also sets the global photo cap in CommConfig, which onActivityResult checks before adding a
	 * camera shot.
	 */
	protected void setGridView(GridView gridview,int uplodIMG_SIZE){
		this.gridview = gridview;
		CommConfig.setUplodIMG_SIZE(uplodIMG_SIZE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds or refreshes the grid each time the screen returns, so changes made to drr by
		// the picker or viewer screens show up.
		initPhote();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtil.ClearDatas();
	}
	/**
	 * Result codes carried in msg.obj of 258 messages.
	 */
	private static final int Success = 888;
	private static final int Fail = 444;
	/**
	 * upload_count counts finished requests and success_count the successful ones; uploadImg
	 * resets both to zero.
	 */
	protected int upload_count = 0;
	protected int success_count = 0;
	@SuppressLint("HandlerLeak")
	public Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				adapter.notifyDataSetChanged();
				break;
			case 258:{
				upload_hanlde(msg);
			}
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The batch ends when upload_count reaches drr.size(). For example, with 3 photos whose
	 * results are Success, Fail, Success, the third message makes upload_count 3 but success_count
	 * 2, so the toast is shown. drr must not change in size while uploads are pending.
	 */
	private void upload_hanlde(Message msg) {
		int obj = (Integer) msg.obj;
		upload_count ++;
		if(Success ==  obj){
			success_count ++;
		}
		if(upload_count == BitmapUtil.drr.size()){
			AlertDialogUtil.Dismiss();
			if(upload_count == success_count){
				LogUtil.e("BaseActivity", "全部上传成功");
				ok_submit();
			}else{
				ToastUtils.show(context, "上传图片失败,请稍后再试！");
			}
		}
		
	}
	
	protected  void initPhote() {
		// Below API 19 a MEDIA_MOUNTED broadcast triggers the rescan; from 19 on, the DCIM folder
		// is scanned through MediaScannerConnection.
		if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) < 19) {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		} else {
			MediaScannerConnection.scanFile(
					this,
					new String[] { Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
							.getPath() + "/" }, null, null);
		}
		// The first call creates the adapter and click listener, and later calls only refresh.
		// gridview must already be set, or this dereferences null.
		if (adapter == null) {
			adapter = new Published_GridAdapter(context);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(myOnItemClickListener);
		} else {
			adapter.notifyDataSetChanged();
		}
	}


	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long arg3) {
			// The cell just past the last photo is the add cell. With 2 photos, positions 0 and 1
			// are photos and 2 opens the gallery/camera popup.
			if (position == BitmapUtil.drr.size()) {// 选择照片
				Picture_PopupWindows ppw = new Picture_PopupWindows(context,
						gridview);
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
			} else { // 点击照片，查看大图
				// Tapping a photo cell opens PhotoActivity at that index.
				Intent intent = new Intent(context,
						PhotoActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Starts one request per photo, all at once, with the image encoded by FilePathToString.
	 * Results are gathered through msgHandle and upload_hanlde, not here.
	 */
	protected void uploadImg(){ 
		image_code = "";
		upload_count = 0;
		success_count = 0;
		AlertDialogUtil.LoadingShow(context);
		for(int i = 0;i<BitmapUtil.drr.size();i++){
			RequestParams params  = new RequestParams();
			params.put("image", BitmapUtil.FilePathToString(BitmapUtil.drr.get(i)));
			params.put("usage", "avatar");
			String method_url = URL_SH.uploadImg;
			AsyncHttpUtil.post_cookie(context, method_url,params, new MyTextHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String response) {
					super.onSuccess(statusCode, headers, response);
					UploadIMG entity=  GsonUtil.GetFromJson(response, UploadIMG.class);
					// An error_code of 0 means the server accepted the image.
					if(entity.getError_code() == 0){
						// Codes are appended in the order responses arrive, which can differ from
						// the order in drr.
						image_code += entity.getData().getCode()+",";
						msgHandle(Success);
					}else{
						msgHandle(Fail);
						ToastUtils.show(context, entity.getError_description());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String errorResponse, Throwable throwable) {
					super.onFailure(statusCode, headers, errorResponse, throwable);
					msgHandle(Fail);
				}
				
			});
		}

	}
	/**
	 * Turns a result into a 258 message so that the counting in upload_hanlde runs on myhandler's
	 * thread.
	 */
	private void msgHandle(int obj){
		Message msg = new Message();
		msg.what = 258;
		msg.obj = obj;
		myhandler.sendMessage(msg);
	}

	/**
	 * Called only after every photo in drr has uploaded successfully, with image_code filled.
	 */
	public abstract void ok_submit();
	
	/**
	 * onActivityResult does nothing for 260; the grid picks up the picker's changes through the
	 * refresh in onResume.
	 */
	public void photo() {
		Intent intent = new Intent(GridViewBaseActivity.this,
				PictureActivity.class);
		startActivityForResult(intent, 260); // 提取图片回调
	}

	/**
	 * Builds a timestamped .png path under FileUtils.SDPATH, creating the folder and an empty file
	 * if needed, and passes its URI as EXTRA_OUTPUT so the camera writes the photo there.
	 */
	public void camera() {// 调用拍照功能
		String dir = FileUtils.SDPATH;
		String file_path = dir + String.valueOf(System.currentTimeMillis())
				+ ".png";
		File file_dir = new File(dir);
		if (!file_dir.exists()) {
			System.out.println("image filedir is :" + file_dir.mkdirs());
		}
		File file = new File(file_path);
		if (!file.exists()) {
			try {
				System.out.println("image file is :" + file.createNewFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// path must be set before the camera starts, because onActivityResult adds this value to
		// drr.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		Intent OpenPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		OpenPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(OpenPhotoIntent, 261); // 拍照回调
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("BaseActivity", "resultCode  :" + resultCode +"  requestCode :" + requestCode);
		switch (requestCode) {
		case 260: // 相册回调
			break;
		case 261: // 照相回调数据
			// A shot is added only while drr is under the cap and the camera returned RESULT_OK. A
			// cancelled capture leaves drr unchanged.
			if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
				if(resultCode==RESULT_OK){// 解决每次点击取消后都有图片加载进来
					BitmapUtil.drr.add(path);
				}
			}
			break;

		}
	}

}
