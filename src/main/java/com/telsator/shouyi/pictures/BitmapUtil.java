/*
 * Holds the app-wide list of chosen image paths and turns an image file into a downscaled Base64
 * JPEG for upload. drr is a mutable static list: PictureActivity appends to it, PhotoActivity
 * removes from it, and the published grids read it. Every screen therefore sees the same selection
 * until ClearDatas empties it.
 */
package com.telsator.shouyi.pictures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 已选图片的共享列表与图片编码
 */
public class BitmapUtil {

	/**
	 * 上传前图片的最长边（像素）
	 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 已选择（拍照或相册选取）的图片路径，按选择顺序
	 */
	public static ArrayList<String> drr = new ArrayList<String>();

	/**
	 * 清空已选图片
	 */
	public static void ClearDatas() {
		drr.clear();
	}

	/**
	 * 读取图片文件，缩小到最长边不超过 1280 像素，压缩为 JPEG（质量 80）后转为 Base64 字符串（不换行）
	 *
	 * @param path 图片路径
	 * @return Base64 字符串
	 */
	public static String FilePathToString(String path) {
		// The first pass reads only the image size, without allocating pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// sampleSize doubles until the longest side fits. For 4000x3000, 4000 and 2000 exceed
		// 1280, and 4 gives 1000. The result can therefore be as small as about half of MAX_SIDE.
		while (Math.max(opts.outWidth, opts.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// A file that can't be decoded yields an empty string instead of an exception.
		if (bitmap == null) {
			return "";
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// Recycled after compress because the bytes are already in baos and the bitmap is not used
		// again.
		bitmap.recycle();
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
