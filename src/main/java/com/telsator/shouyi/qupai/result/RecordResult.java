/*
 * Read-only wrapper around the Intent returned by the recording screen, read through the XTRA_
 * keys. Each getter reads the extra on every call. getThumbnail returns null when the extra is
 * absent, and getDuration returns 0.
 */
package com.telsator.shouyi.qupai.result;

import android.content.Intent;

/**
 * 趣拍录制页返回的结果：视频路径、封面图路径、视频时长
 */
public class RecordResult {

	/**
	 * 视频文件路径（String）
	 */
	public static final String XTRA_PATH = "path";
	/**
	 * 封面图路径（String[]，第一张为封面）
	 */
	public static final String XTRA_THUMBNAIL = "thumbnail";
	/**
	 * 视频时长，单位微秒（long）
	 */
	public static final String XTRA_DURATION = "duration";

	private final Intent intent;

	public RecordResult(Intent intent) {
		this.intent = intent;
	}

	public String getPath() {
		return intent.getStringExtra(XTRA_PATH);
	}

	public String[] getThumbnail() {
		return intent.getStringArrayExtra(XTRA_THUMBNAIL);
	}

	public long getDuration() {
		return intent.getLongExtra(XTRA_DURATION, 0);
	}
}
