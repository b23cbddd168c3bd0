package com.telsator.shouyi.pictures;

import android.os.Environment;

/**
 * 图片文件目录
 */
public class FileUtils {

	/**
	 * 拍照图片的保存目录（以 / 结尾）
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/shouyi/photos/";
}
