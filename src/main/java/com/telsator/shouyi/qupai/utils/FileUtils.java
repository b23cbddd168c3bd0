/*
 * Builds output paths under the video directory, named by the current time in milliseconds. The
 * directory is created on demand.
 */
package com.telsator.shouyi.qupai.utils;

import android.os.Environment;

import java.io.File;

/**
 * 视频文件的保存路径
 */
public class FileUtils {

	/**
	 * 视频目录（以 / 结尾）
	 */
	private static final String VIDEO_DIR = Environment.getExternalStorageDirectory().getPath() + "/shouyi/video/";

	/**
	 * 趣拍录制输出的视频文件路径（.mp4），按当前时间命名
	 */
	public static String newOutgoingFilePath() {
		return newOutPath() + ".mp4";
	}

	/**
	 * 一个新的输出路径（不带后缀），按当前时间命名，如 .../shouyi/video/1700000000000；
	 * 调用方加上 .mp4 / .jpg 作为视频和封面的文件名
	 */
	public static String newOutPath() {
		File dir = new File(VIDEO_DIR);
		// Checked on every call, so a deleted folder is recreated before a path is handed out.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Two calls in the same millisecond return the same path.
		return VIDEO_DIR + System.currentTimeMillis();
	}
}
