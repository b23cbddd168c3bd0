/*
 * Bridges the library's callbacks, which carry cz.msebera headers, to overloads that take
 * org.apache.http headers. The base overloads dismiss the loading dialog, and success also logs
 * the body. Subclasses that override them must call super, or the dialog stays open.
 */
package com.cyromex.mayi.util;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MyTextHttpResponseHandler extends TextHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // The incoming headers are discarded, so the overload always receives an empty array.
        onSuccess(statusCode, new org.apache.http.Header[]{}, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        onFailure(statusCode, new org.apache.http.Header[0], errorResponse, e);
    }

    public void onFailure(int statusCode, org.apache.http.Header[] headers, String errorResponse, Throwable e) {
        AlertDialogUtil.Dismiss();
    }

    public void onSuccess(int statusCode, org.apache.http.Header[] headers, String response) {
        AlertDialogUtil.Dismiss();
        LogUtil.e("MyTextHttpResponseHandler", "respon  json :" + response);
    }
}
