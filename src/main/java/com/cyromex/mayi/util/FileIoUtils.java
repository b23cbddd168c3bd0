/*
 * Copies one file to another path by streaming 8 KB chunks, creating missing parent directories
 * and reporting success as a boolean instead of throwing.
 */
package com.cyromex.mayi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类
 */
public class FileIoUtils {
	private static final String TAG = "FileIoUtils";

	// 这个构造方法为私有型
	private FileIoUtils() {
	}

	/**
	 * 复制文件
	 *
	 * @param srcPath  源文件路径
	 * @param destPath 目标文件路径（所在目录不存在时创建）
	 * @param cover    目标已存在时是否覆盖
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String srcPath, String destPath, boolean cover) {
		File src = new File(srcPath);
		File dest = new File(destPath);
		if (!src.isFile()) {
			LogUtil.e(TAG, "源文件不存在 :" + srcPath);
			return false;
		}
		// An existing destination is left as it is unless cover is true; with cover,
		// FileOutputStream truncates it and overwrites it.
		if (dest.exists() && !cover) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			// The finally block still closes both streams before this value is returned.
			return true;
		} catch (IOException e) {
			LogUtil.e(TAG, "复制文件失败 :" + srcPath + " -> " + destPath, e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Close failures are only printed, so they never change copyFile's result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
