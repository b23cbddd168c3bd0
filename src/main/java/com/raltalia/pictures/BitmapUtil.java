/*
 * Holds the selected pictures in two static lists seen app-wide; ClearDatas empties both at once,
 * bitmaps first.
 */
package com.raltalia.pictures;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 已选图片的共享列表
 */
public class BitmapUtil {

	/**
	 * 已选择的图片路径，按选择顺序
	 */
	public static ArrayList<String> drr = new ArrayList<String>();

	/**
	 * 已选图片对应的位图
	 */
	public static ArrayList<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * 清空已选图片
	 */
	public static void ClearDatas() {
		bmp.clear();
		drr.clear();
	}
}
