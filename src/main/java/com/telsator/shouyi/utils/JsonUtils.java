/*
 * Unwraps server responses shaped as an object with an integer error_code and a data member. Every
 * method parses the text with org.json, and only error_code 0 counts as success, returning data or
 * data.list. Any other code gives null, usually with a toast. Malformed text or missing keys raise
 * JSONException.
 */
package com.telsator.shouyi.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * Generic T is erased at runtime, so the element type is taken from the runtime class of t;
     * a null t yields a list of maps.
     */
    @Deprecated
    public static <T> List<T> PareListJson(Context context, String result_json, T t) throws JSONException {
        // Stays null on any non-zero error_code, so callers must check for null before using the
        // list.
        List<T> questionDetaillist = null;
        JSONObject json = new JSONObject(result_json);
        int error_code = json.getInt("error_code");

        if (error_code == 0) {
            JSONObject data = json.getJSONObject("data");
            String list = data.getString("list");
            Gson gson = GsonUtil.getInstall();
            // Example: t = new Foo() gives the type List<Foo>, so each element of the list JSON is
            // built as Foo.
            Type type = TypeToken.getParameterized(List.class, t != null ? t.getClass() : Object.class).getType();
            questionDetaillist = gson.fromJson(list, type);//此处将第二层json解析

        } else {
            // Unlike the other methods, this toast shows the error_code value as text rather than
            // error_description.
            ToastUtils.show(context, json.getString("error_code"));
        }
        return questionDetaillist;
    }

    /**
     * 出错时总是提示错误描述
     *
     * @param context
     * @param result_json
     * @return
     * @throws JSONException
     */
    public static String PareListJson(Context context, String result_json) throws JSONException {
        String list = null;
        JSONObject json = new JSONObject(result_json);
        int error_code = json.getInt("error_code");

        // Example: {"error_code":0,"data":{"list":[...]}} returns the list text;
        // {"error_code":3,...} shows a toast and returns null.
        if (error_code == 0) {
            JSONObject data = json.getJSONObject("data");

            // Logs the list text at error level before reading the same value again for the
            // return.
            LogUtil.e(TAG, "result_json :" + data.getString("list"));
            list = json.getJSONObject("data").getString("list");
        } else {
            // If error_description is absent, getString throws JSONException instead of showing a
            // toast.
            ToastUtils.show(context, json.getString("error_description"));
        }
        return list;
    }

    /**
     * 有错误描述，是否提示
     *
     * @param context
     * @param result_json
     * @param isShow      是否显示提示
     * @return
     * @throws JSONException
     */
    public static String PareListJson(Context context, String result_json, boolean isShow) throws JSONException {
        String list = null;
        JSONObject json = new JSONObject(result_json);
        int error_code = json.getInt("error_code");

        if (error_code == 0) {
            list = json.getJSONObject("data").getString("list");
        } else {
            // With isShow false an error returns null silently, and error_description is not read,
            // so its absence cannot throw here.
            if (isShow)
                ToastUtils.show(context, json.getString("error_description"));
        }
        return list;
    }

    public static String PareJson(Context context, String result_json) throws JSONException {
        String data = null;
        JSONObject json = new JSONObject(result_json);
        int error_code = json.getInt("error_code");

        if (error_code == 0) {
            // Returns the whole data member as text, without looking inside it for list.
            data = json.getString("data");
        } else {
            ToastUtils.show(context, json.getString("error_description"));
        }
        return data;
    }

    public static String PareJson(Context context, String result_json, boolean isShow) throws JSONException {
        String data = null;
        JSONObject json = new JSONObject(result_json);
        int error_code = json.getInt("error_code");

        if (error_code == 0) {
            data = json.getString("data");
        } else {
            // Same as PareJson above, except the toast depends on isShow.
            if (isShow)
                ToastUtils.show(context, json.getString("error_description"));
        }
        return data;
    }

}
