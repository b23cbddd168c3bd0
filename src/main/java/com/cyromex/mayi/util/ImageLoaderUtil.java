/*
 * Configures the Universal Image Loader singleton once with shared display options and offers thin
 * wrappers that load a URL into an ImageView with those options. The SetImgView calls rely on init
 * having run first.
 */
package com.cyromex.mayi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyromex.mayi.mmu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载工具类（Universal Image Loader）
 * 使用前须在 Application 中调用一次 init(Context)
 */
public class ImageLoaderUtil {

	/**
	 * 默认显示参数：加载中、地址为空、加载失败时都显示默认图 init_img，
	 * 内存与磁盘双缓存
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.init_img)
			.showImageForEmptyUri(R.drawable.init_img)
			.showImageOnFail(R.drawable.init_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	// 这个构造方法为私有型
	private ImageLoaderUtil() {
	}

	/**
	 * 初始化图片加载器（应用启动时调用一次，重复调用无效）
	 */
	public static void init(Context context) {
		// Using the application context stops the global loader from keeping an Activity reachable
		// after that Activity is finished.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * @return 图片加载器实例
	 */
	public static ImageLoader getImageload() {
		return ImageLoader.getInstance();
	}

	/**
	 * 加载网络图片到 ImageView
	 */
	public static void SetImgView(String url, ImageView imageView) {
		// Each call uses the shared options: RGB_565 halves bitmap memory compared with ARGB_8888
		// but drops transparency, and EXIF orientation is applied when decoding.
		getImageload().displayImage(url, imageView, options);
	}

	/**
	 * 加载网络图片到 ImageView，并回调加载过程
	 */
	public static void SetImgView(String url, ImageView imageView, ImageLoadingListener listener) {
		// The listener receives the start, failure, completion and cancel callbacks for this one
		// request.
		getImageload().displayImage(url, imageView, options, listener);
	}
}
