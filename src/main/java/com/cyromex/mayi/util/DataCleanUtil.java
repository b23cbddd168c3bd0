/*
 * Measures and empties a cache directory tree with recursive walks over File.listFiles, and
 * formats byte totals as short KB, MB or GB strings.
 */
package com.cyromex.mayi.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存清理工具类
 */
public class DataCleanUtil {

	// 这个构造方法为私有型
	private DataCleanUtil() {
	}

	/**
	 * 获取缓存目录的总大小
	 *
	 * @param cachePath 缓存目录
	 * @return 格式化后的大小，如 "0.0MB"
	 */
	public static String getTotalCacheSize(String cachePath) {
		return getFormatSize(getFolderSize(new File(cachePath)));
	}

	/**
	 * 清除缓存目录下的全部文件与子目录，目录本身保留
	 */
	public static void clearAllCache(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteFile(child);
		}
	}

	// 递归删除文件或目录
	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Children are removed first because File.delete fails on a directory that still has
		// entries.
		file.delete();
	}

	// 递归计算目录大小（字节）
	private static long getFolderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			// listFiles returns null both for plain files and for directories that cannot be
			// listed; a directory that cannot be listed counts as 0.
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * 字节数格式化为 KB / MB / GB，保留一位小数；不足 1KB 显示为 "0.0MB"
	 */
	private static String getFormatSize(long size) {
		double kiloByte = size / 1024.0;
		if (kiloByte < 1) {
			// For example, 1536 bytes gives 1.5KB and 3,670,016 bytes gives 3.5MB.
			return "0.0MB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return scale(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return scale(megaByte) + "MB";
		}
		return scale(gigaByte) + "GB";
	}

	private static String scale(double value) {
		// Going through Double.toString keeps the short decimal form, so 1.15 rounds HALF_UP to
		// 1.2 rather than to 1.1, as its binary expansion 1.1499… would.
		return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}
}
