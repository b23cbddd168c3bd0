// Stand-in for the Alibaba media SDK's MediaService: uploads a file to the media cloud.
package com.alibaba.sdk.android.media;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;

import java.io.File;

public interface MediaService {

	void upload(File file, String namespace, UploadOptions options, UploadListener listener);
}
