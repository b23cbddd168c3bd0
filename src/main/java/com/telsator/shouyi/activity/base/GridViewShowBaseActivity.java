/*
 * Keeps a grid of picked or camera-taken photos in the shared static list BitmapUtil.drr and
 * uploads them before calling the subclass's ok_submit. onResume does not call initPhote here, so
 * subclasses decide when to scan media and bind the grid; initPhote skips the grid when gridview
 * is unset. Each async upload reports through a 258 message to myhandler, which counts results.
 * The success path of each upload stores its code by photo index in uploadImgResultMap. When every
 * photo has reported and all succeeded, image_code is built in photo order and ok_submit runs;
 * otherwise a failure toast is shown.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UploadIMG;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.telsator.shouyi.pictures.FileUtils;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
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
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 显示的gridviewbase 页面
 */
public abstract  class GridViewShowBaseActivity extends BaseActivity {
	/**
	 * Static path of the last camera capture, read by onActivityResult to add the photo to drr.
	 */
	public static String path = "";// 拍照路径
	/**
	 * Comma-separated upload codes in drr order, built only after every upload has succeeded, e.g.
	 * "c0,c1,".
	 */
	protected String image_code="";
	protected Published_GridAdapter adapter;
	public GridView gridview ;
	
	protected void setGridView(GridView gridview){
		this.gridview = gridview;
	}
	/**
	 * Also sets the global photo cap that onActivityResult checks.
	 */
	protected void setGridView(GridView gridview,int uplodIMG_SIZE){
		this.gridview = gridview;
		CommConfig.setUplodIMG_SIZE(uplodIMG_SIZE);
	}
	@Override
	protected void onResume() {
		// Unlike the other grid base, this does not call initPhote; subclasses must call it
		// themselves.
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtil.ClearDatas();
	}
	/**
	 * String result codes passed as msg.obj and compared with TextUtils.equals in upload_hanlde.
	 */
	private static final String Success = "888";
	private static final String Fail = "444";
	/**
	 * Counters of finished and successful uploads, reset by uploadImg.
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
	 * With 3 photos whose responses arrive for indexes 2, 0, 1, the map ends as
	 * {"0":c0,"1":c1,"2":c2}. The loop then builds "c0,c1,c2,", so order follows drr rather than
	 * arrival. The lookups by ""+i rely on all indexes being present, which holds only when
	 * success_count equals upload_count.
	 */
	private void upload_hanlde(Message msg) {
		String obj = String.valueOf(msg.obj);
		upload_count ++;
		LogUtil.e("BaseActivity", "上传后 upload_count :" +upload_count);
		if(TextUtils.equals(Success ,obj)){
			success_count ++;
			LogUtil.e("BaseActivity", "成功上传 success_count :" +success_count);
		}
		if(upload_count == BitmapUtil.drr.size()){
			AlertDialogUtil.Dismiss();
			if(upload_count == success_count){
				LogUtil.e("BaseActivity", "全部上传成功");
				image_code = "";
				for(int i = 0;i<uploadImgResultMap.size();i++){
					image_code += uploadImgResultMap.get(""+i)+",";
				}
				LogUtil.e("BaseActivity", "image_code :"+image_code);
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
		// Without a grid, only the media scan runs. Otherwise the adapter and listener are created
		// once, and every call refreshes the grid.
		if(gridview != null){
			if (adapter == null) {
				adapter = new Published_GridAdapter(context);
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(myOnItemClickListener);
			} 
			adapter.notifyDataSetChanged();
		}
	}


	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long arg3) {
			// Only the cell just past the last photo responds, opening the gallery/camera popup.
			// Taps on photo cells do nothing here.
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
			}
		}
	};

	// 上传结果：图片序号 -> 图片code
	HashMap<String, String> uploadImgResultMap = new HashMap<String, String>();
	
	
	/**
	 * Clears the previous results, then starts one request per photo at once. Each request
	 * captures its own index so its code can be stored under that position.
	 */
	protected void uploadImg(){ 
		image_code = "";
		upload_count = 0;
		success_count = 0;
		AlertDialogUtil.LoadingShow(context);
		uploadImgResultMap.clear();
		for(int i = 0;i<BitmapUtil.drr.size();i++){
			RequestParams params  = new RequestParams();
			params.put("image", BitmapUtil.FilePathToString(BitmapUtil.drr.get(i)));
			params.put("usage", "avatar");
			// A final copy of i is needed so the anonymous callback can use it as the map key.
			final String final_index = ""+i;
			String method_url = URL_SH.uploadImg;
			AsyncHttpUtil.post_cookie(context, method_url,params, new MyTextHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String response) {
					UploadIMG entity=  GsonUtil.GetFromJson(response, UploadIMG.class);
					// An error_code of 0 means success; only then is the code stored under this
					// photo's index.
					if(entity.getError_code() == 0){ 
						uploadImgResultMap.put(final_index, entity.getData().getCode());
						msgHandle(Success);
					}else{
						msgHandle(Fail);
						ToastUtils.show(context, entity.getError_description());
					}
					}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String errorResponse, Throwable throwable) {
					msgHandle(Fail);
				}
			});
		}

	}
	/**
	 * Wraps a result in a 258 message so that counting runs in upload_hanlde on myhandler's
	 * thread.
	 */
	private void msgHandle(String obj){
		Message msg = new Message();
		msg.what = 258;
		msg.obj = obj;
		myhandler.sendMessage(msg);
	}

	/**
	 * Called once all uploads succeed, after image_code has been rebuilt in photo order.
	 */
	public abstract void ok_submit();
	
	/**
	 * 260 is ignored in onActivityResult; the picker screen's changes to drr appear when the grid
	 * is next refreshed.
	 */
	public void photo() {
		Intent intent = new Intent(GridViewShowBaseActivity.this,
				ImageGridShowActivity.class);
		startActivityForResult(intent, 260); // 提取图片回调
	}

	/**
	 * Creates a timestamped .png file under FileUtils.SDPATH and hands its URI to the camera as
	 * EXTRA_OUTPUT. It then records the file's path in path for the result callback.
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
			// A shot is added only while drr is under the cap and the camera returned RESULT_OK.
			if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
				if(resultCode==RESULT_OK){// 解决每次点击取消后都有图片加载进来
					BitmapUtil.drr.add(path);
				}
			}
			break;
		}
	}
}
