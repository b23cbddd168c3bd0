/*
 * Sets up process-wide state each time a process starts: it keeps the instance for static access,
 * opens preferences, ensures a device id, caches the screen size and cache paths, and starts chat,
 * push and image loading. Static fields act as globals. The category list and the logged-in user
 * are replaced whole through their setters.
 */
package com.telsator.shouyi.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.cyromex.mayi.util.ImageLoaderUtil;
import com.telsator.shouyi.BuildConfig;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.JPushUtils;

import org.androidannotations.annotations.EApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import io.rong.imkit.RongIM;

@EApplication
public class ProjectApplication extends Application {

	public static HS_Prefs_ myPrefs;
	//缓存目录、视频缓存目录
	public static String AppCachePath;
	public static String VideoPath;

	private static ProjectApplication app;
	//分类列表
	private static ArrayList<CategoryEntity> cateList = new ArrayList<CategoryEntity>();
	//当前登录用户
	private static UserEntity mySelfEntity = new UserEntity();

	private int screenWidth;
	private int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		myPrefs = new HS_Prefs_(this);
		// device_id is generated only while it is empty, so one random UUID persists across
		// launches; release_version is overwritten on every start.
		if (myPrefs.device_id().get().length() == 0)
			myPrefs.device_id().put(UUID.randomUUID().toString());
		myPrefs.release_version().put(BuildConfig.VERSION_NAME);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		AppCachePath = getCacheDir().getPath();
		// VideoPath ends with a separator so callers can append a file name. mkdirs creates the
		// whole folder chain and does nothing when it already exists.
		VideoPath = AppCachePath + File.separator + "video" + File.separator;
		new File(VideoPath).mkdirs();

		//只在主进程中初始化融云
		if (getApplicationInfo().packageName.equals(getRongYunCurProcessName(this)))
			RongIM.init(this);
		JPushUtils.initJPush(this);
		ImageLoaderUtil.init(this);
	}

	public static ProjectApplication getApp() {
		return app;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public static ArrayList<CategoryEntity> getCategoryList() {
		return cateList;
	}

	public static void setCateList(ArrayList<CategoryEntity> list) {
		cateList = list;
	}

	public static UserEntity getMySelfEntity() {
		return mySelfEntity;
	}

	public static void setMySelfEntity(UserEntity user) {
		mySelfEntity = user;
	}

	/**
	 * 当前进程名
	 */
	public static String getRongYunCurProcessName(Context context) {
		// Application.onCreate runs in every process of the app, so this pid-to-name lookup
		// decides where RongIM starts. When no running process matches, it returns null and the
		// init is skipped.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == pid)
				return info.processName;
		}
		return null;
	}
}
