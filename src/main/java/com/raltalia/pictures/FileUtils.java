/*
 * Writes a bitmap as a JPEG into one fixed folder on external storage, creating that folder first
 * when it is missing.
 */
package com.raltalia.pictures;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的保存
 */
public class FileUtils {

	/**
	 * 图片保存目录（以 / 结尾）
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/raltalia/photos/";

	/**
	 * 保存图片的文件后缀
	 */
	public static final String IMG_SUFFIX = ".jpg";

	/**
	 * 把图片以 JPEG（质量 90）保存为 SDPATH + picName + IMG_SUFFIX
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			// mkdirs also creates missing parent folders, e.g. raltalia when photos does not exist
			// yet.
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten, e.g. picName "a1" always writes
		// SDPATH + "a1.jpg".
		File f = new File(SDPATH, picName + IMG_SUFFIX);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// out stays null when the file could not be opened, so only a stream that was opened
			// gets closed.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
