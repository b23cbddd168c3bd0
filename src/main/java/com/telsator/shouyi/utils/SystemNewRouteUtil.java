/*
 * Forwards a system message's route string, either its own or its reference's, to
 * URLRouteUtil.PareRoute, and logs an error instead when that string is null or empty.
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsator.shouyi.entity.SystemNewEntity;
import com.cyromex.mayi.util.LogUtil;

public class SystemNewRouteUtil {
    private static final String TAG = "SystemNewRouteUtil";

    public static void SystemNewsRoute(Context context, SystemNewEntity systemNewEntity){
        if(systemNewEntity.getApp_route()!=null&&!TextUtils.isEmpty(systemNewEntity.getApp_route())){
            URLRouteUtil.PareRoute(context, systemNewEntity.getApp_route());
        }else{
            LogUtil.e(TAG, "SystemNewsRoute  is null");
        }
    }
    public static void SystemNewsRefrenceRoute(Context context, SystemNewEntity systemNewEntity){
        // The reference is checked for null first, so getApp_route is never called on a missing
        // reference; both methods log the same text on failure.
        if(systemNewEntity.getReference()!=null&&!TextUtils.isEmpty(systemNewEntity.getReference().getApp_route())){
            URLRouteUtil.PareRoute(context, systemNewEntity.getReference().getApp_route());
        }else{
            LogUtil.e(TAG, "SystemNewsRoute  is null");
        }
    }

}
