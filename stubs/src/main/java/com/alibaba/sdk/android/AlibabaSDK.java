// Stand-in for the Alibaba (Baichuan) SDK's AlibabaSDK: hands out its services. There is no media
// cloud and no recorder here. MediaService.upload copies nothing anywhere: for a file that exists it
// reports progress and completion with the file's own file:// URL as the result; a missing file
// fails. QupaiService.showRecordPage opens nothing (no recorder on this device), so no result comes
// back unless the caller's own code delivers one; deleteDraft has no draft to delete.
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.duanqu.qupai.sdk.android.QupaiService;

import java.io.File;

public class AlibabaSDK {

	private static final MediaService mediaService = new LocalMediaService();
	private static final QupaiService qupaiService = new NoRecorderQupaiService();

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> type) {
		if (type == MediaService.class) {
			return (T) mediaService;
		}
		if (type == QupaiService.class) {
			return (T) qupaiService;
		}
		return null;
	}

	private static class LocalMediaService implements MediaService {
		/**
		 * namespace and options are ignored and nothing leaves the device, whereas the real
		 * service sends the file into that namespace under the options' directory.
		 */
		@Override
		public void upload(final File file, String namespace, UploadOptions options, final UploadListener listener) {
			// 回调在主线程上，晚于upload返回，和云端上传一样
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (!file.isFile()) {
						listener.onUploadFailed(new UploadTask(0), new FailReason("文件不存在：" + file));
						return;
					}
					UploadTask task = new UploadTask(file.length());
					task.setCurrent(file.length());
					listener.onUploading(task);
					UploadTask.Result result = new UploadTask.Result();
					result.url = Uri.fromFile(file).toString();
					task.setResult(result);
					listener.onUploadComplete(task);
				}
			});
		}
	}

	private static class NoRecorderQupaiService implements QupaiService {
		@Override
		public void showRecordPage(Activity activity, int requestCode, boolean showGuide, FailureCallback callback) {
		}

		@Override
		public void deleteDraft(Context context, Intent data) {
		}
	}
}
