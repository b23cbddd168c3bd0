/*
 * Decodes image files at a reduced power-of-two sample size and encodes bitmaps as Base64 JPEG
 * text.
 */
package com.cyromex.mayi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类
 */
public class ImageUtils {

	// 这个构造方法为私有型
	private ImageUtils() {
	}

	/**
	 * 按给定的宽高读取缩小后的图片文件：采样率取 2 的幂，
	 * 缩小到宽、高都不超过给定值的两倍为止（节省内存与上传流量）
	 *
	 * @param srcPath 图片路径
	 * @param ww      目标宽度（像素）
	 * @param hh      目标高度（像素）
	 * @return 采样后的图片，文件无法解码时为 null
	 */
	public static Bitmap compressImageFromFile(String srcPath, float ww, float hh) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 只读取宽高
		opts.inJustDecodeBounds = true;
		// If the file cannot be decoded, the bounds are set to -1, so with positive targets the
		// loop stops at 1 and the second decode returns null.
		BitmapFactory.decodeFile(srcPath, opts);

		int sampleSize = 1;
		// For example, a 4000x3000 file with ww 480 and hh 800 reaches 8: at 8, 4000/16 = 250 and
		// 3000/16 = 187 are both below the targets, which gives about 500x375.
		while (opts.outWidth / (sampleSize * 2) >= ww || opts.outHeight / (sampleSize * 2) >= hh) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/**
	 * 图片压缩为 JPEG（质量 80）后转为 Base64 字符串（不换行）
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
