/*
 * Starts the JPush push SDK, setting its debug mode from LogUtil.isDebug before init with the
 * given context.
 */
package com.telsator.shouyi.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.cyromex.mayi.util.LogUtil;

public class JPushUtils {

    private static final String TAG = "JPushUtils";

    public static void initJPush(Context context){
        LogUtil.e(TAG,"初始化极光推送...");
        JPushInterface.setDebugMode(LogUtil.isDebug);
        JPushInterface.init(context);
    }

}
