/*
 * Shows notification settings: one switch kept only in local preferences and three stored on the
 * user's server profile. On view binding it fetches the three push flags. initToggleButton() then
 * sets every switch's state and only afterwards attaches change listeners, so loading the initial
 * state never sends anything. Each server-backed switch then sends its single flag, as 1 or 0,
 * through modifyUserInfo().
 */
package com.telsator.shouyi.activity.me;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 消息设置
 */
@EActivity(R.layout.activity_message_set)
public class MessageSet extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    ToggleButton vibrate_news_switch, buyer_apply_news_switch, seller_holder_news_switch, order_news_switch;
    /**
     * Push flags as loaded from the server; they are read once to set the switches and are not
     * updated when a switch changes.
     */
    boolean is_want_publisher_push, is_want_holder_push, is_order_log_push;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        getUserInfo();
    }

    private void getUserInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Requests only the uid and the three push flags.
        String fields = "uid,is_want_publisher_push,is_want_holder_push,is_order_log_push";
        params.put("fields", fields);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    String result_json = JsonUtils.PareJson(context, responseString);
                    // With a null result the switches keep their layout defaults and never get
                    // listeners, so toggling them afterwards saves nothing.
                    if (result_json != null) {
                        UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        is_order_log_push = entity.is_order_log_push();
                        is_want_holder_push = entity.is_want_holder_push();
                        is_want_publisher_push = entity.is_want_publisher_push();
                        initToggleButton();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void initToggleButton() {
        // The vibrate switch takes its state from the local news_switch preference instead of
        // server data.
        setToggleButton(vibrate_news_switch, myPrefs.news_switch().get());
        setToggleButton(buyer_apply_news_switch, is_want_publisher_push);
        setToggleButton(seller_holder_news_switch, is_want_holder_push);
        setToggleButton(order_news_switch, is_order_log_push);

        vibrate_news_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Written straight to preferences; this switch makes no request.
                myPrefs.news_switch().put(on);
            }
        });

        buyer_apply_news_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                RequestParams params = MyRequestParams.getMyParams();
                // Each request carries only the changed flag and leaves the other two out; turning
                // this switch on sends is_want_publisher_push=1, off sends 0.
                params.put("is_want_publisher_push", on ? 1 : 0);
                modifyUserInfo(params);
            }
        });

        seller_holder_news_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                RequestParams params = MyRequestParams.getMyParams();
                params.put("is_want_holder_push", on ? 1 : 0);
                modifyUserInfo(params);
            }
        });

        order_news_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                RequestParams params = MyRequestParams.getMyParams();
                params.put("is_order_log_push", on ? 1 : 0);
                modifyUserInfo(params);
            }
        });
    }

    /**
     * Called before any listener is attached, so setting the initial state cannot trigger a save.
     */
    private void setToggleButton(ToggleButton toggleButton, boolean status) {
        if (status) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
    }

    /**
     * 修改用户信息
     */
    private void modifyUserInfo(RequestParams params) {
        // Adds the fields selector to the caller's params object, which this method changes in
        // place.
        String fields = "uid,is_want_publisher_push,is_want_holder_push,is_order_log_push";
        params.put("fields", fields);
        AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // The server's error_description is shown on every success response whatever the
                // error code, and the switch is not flipped back on an error.
                showToastInfo(entity.getError_description());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
