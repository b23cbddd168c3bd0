/*
 * Wraps a single location request. initMap builds a client on the application context and asks for
 * a high-accuracy, one-time fix that includes the address. Only a fix with error code 0 is
 * forwarded to the caller's callback. stopLocation stops and destroys the client and drops the
 * reference. A second call, or a call before initMap, does nothing.
 */
package com.telsator.shouyi.activity.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyromex.mayi.util.LogUtil;

/**
 * 高德定位：定位一次，成功后把位置（经纬度、省、市、区）回调给页面。
 * 定位失败（没有定位权限、没有网络、没有 key）只记日志，不回调，页面保持原来的位置信息。
 */
public class LocationUtils {
	private static final String TAG = "LocationUtils";

	/**
	 * Created by initMap and released by stopLocation; null whenever no client is active.
	 */
	private AMapLocationClient mLocationClient = null;

	/**
	 * 定位结果回调
	 */
	public interface LocationInterFace {
		void onBackLocation(AMapLocation amapLocation);
	}

	/**
	 * 开始定位
	 */
	public void initMap(Context context, final LocationInterFace locationInterFace) {
		mLocationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 需要省市区信息
		option.setNeedAddress(true);
		// A one-time fix, so the listener is driven by a single location attempt, not a continuous
		// stream.
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// A null result is ignored without logging, so the caller hears nothing for it.
				if (amapLocation == null) {
					return;
				}
				if (amapLocation.getErrorCode() == 0) {
					locationInterFace.onBackLocation(amapLocation);
				} else {
					LogUtil.e(TAG, "定位失败 errorCode :" + amapLocation.getErrorCode() + " errorInfo :"
							+ amapLocation.getErrorInfo());
				}
			}
		});
		mLocationClient.startLocation();
	}

	/**
	 * 停止定位并释放定位客户端
	 */
	public void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}
}
