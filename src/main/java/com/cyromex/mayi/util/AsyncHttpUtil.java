package com.cyromex.mayi.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 请求类工具
 */
public class AsyncHttpUtil {
    private static final String TAG = "AsyncHttpClient";
    /**
     * One client is shared by every request, so cookie store and timeout settings apply to all
     * calls made through this class.
     */
    private static final AsyncHttpClient httpclient = new AsyncHttpClient();

    // 这个构造方法为私有型
    private AsyncHttpUtil() {
    }


    /**
     * 获得默认的client
     *
     * @return 默认的Client
     */
    private static AsyncHttpClient getHttpClient() {
        // The timeout of 8000 milliseconds is reapplied on every call, overriding any value set
        // elsewhere on the shared client.
        httpclient.setTimeout(8000);
        return httpclient;
    }

    /**
     * 获得传cookie 的client
     *
     * @return 带cookie的Client
     */
    private static AsyncHttpClient getHttpClientWhiteCookie(Context context) {
        //继承存储本地保存
        httpclient.setCookieStore(PersistentCookieStoreUtil.getPersistentCookieStore(context));
        // Because the client is shared, once a cookie store is set here it stays set, and later
        // plain get and post calls also send those cookies.
        httpclient.setTimeout(8000);
        return httpclient;
    }


    /**
     * 默认的 get
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Logged at error level so the URL shows in filtered logs; params are not logged.
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClient().get(urlString, params, res);
    }

    /**
     * 默认的 post
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClient().post(urlString, params, res);
    }

    /**
     * 默认的 get，显示加载框
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void get(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        // The dialog is shown before sending, so the handler must call AlertDialogUtil.Dismiss, as
        // MyTextHttpResponseHandler does, or it stays open.
        AlertDialogUtil.LoadingShow(context);
        getHttpClient().get(urlString, params, res);
    }

    /**
     * 默认的 post，显示加载框
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void post(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        AlertDialogUtil.LoadingShow(context);
        getHttpClient().post(urlString, params, res);
    }


    /**
     * 白色cookie 的get
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void get_cookie(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Same as get, but with the persistent cookie store attached and no loading dialog.
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClientWhiteCookie(context).get(urlString, params, res);
    }

    /**
     * 白色cookie 的get
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void get_cookie_show(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        // Loading dialog plus persistent cookies; the response handler is responsible for
        // dismissing the dialog.
        AlertDialogUtil.LoadingShow(context);
        getHttpClientWhiteCookie(context).get(urlString, params, res);
    }

    /**
     * 白色cookie 的post
     * @param urlString
     * @param params
     * @param res
     */
    public static void post_cookie_show(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        // Post with persistent cookies and a loading dialog that the handler must dismiss.
        AlertDialogUtil.LoadingShow(context);
        getHttpClientWhiteCookie(context).post(urlString, params, res);
    }


    /**
     * 白色cookie 的post
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void post_cookie(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Post with persistent cookies and no loading dialog.
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClientWhiteCookie(context).post(urlString, params, res);
    }


    /**
     * 白色cookie 的delete
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void delete_cookie(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Delete with persistent cookies and no loading dialog.
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClientWhiteCookie(context).delete(urlString, params, res);
    }

    /**
     * 白色cookie 的delete
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void delete_cookie_show(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        // Delete with persistent cookies and a loading dialog that the handler must dismiss.
        AlertDialogUtil.LoadingShow(context);
        getHttpClientWhiteCookie(context).delete(urlString, params, res);
    }


    /**
     * 白色cookie 的put
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void put_cookie(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        // Put with persistent cookies and no loading dialog.
        LogUtil.e(TAG, "url  :" + urlString);
        getHttpClientWhiteCookie(context).put(urlString, params, res);
    }

    /**
     * 白色cookie 的put
     *
     * @param urlString
     * @param params
     * @param res
     */
    public static void put_cookie_show(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        LogUtil.e(TAG, "url  :" + urlString);
        // Put with persistent cookies and a loading dialog that the handler must dismiss.
        AlertDialogUtil.LoadingShow(context);
        getHttpClientWhiteCookie(context).put(urlString, params, res);
    }

}
