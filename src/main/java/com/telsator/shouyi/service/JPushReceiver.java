/*
 * Handles JPush custom messages. It parses the extra JSON into a JpushMessage and branches on its
 * type. "alert" forwards the message text to ShowDialogIntentService. Order, like, system and
 * follow types set their flag in ProjectApplication.myPrefs and post the main-activity refresh
 * event. Apply-buy types set their flag and post only the apply-buy refresh event. Any other
 * broadcast or type is ignored.
 */
package com.telsator.shouyi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.JpushMessage;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.MyEventBusUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 自定义消息：提示框交给 ShowDialogIntentService 弹出；新消息设置对应的红点标识，并通知界面刷新
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom-message broadcasts go further; other JPush actions return immediately.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        JpushMessage message = GsonUtil.GetFromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JpushMessage.class);
        String type = message == null ? null : message.getType();
        LogUtil.e(TAG, "onReceive type :" + type);
        HS_Prefs_ myPrefs = ProjectApplication.myPrefs;
        // String.valueOf turns a null type into "null", so unparsable messages reach default and
        // return.
        switch (String.valueOf(type)) {
            case "alert":
                Intent alert = new Intent(context, ShowDialogIntentService.class);
                // The dialog text is the message body, not the extra JSON used for the type.
                alert.putExtra("alert_content", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
                context.startService(alert);
                return;
            case "order_news":
                myPrefs.have_order_news().put(true);
                break;
            case "zan_news":
                myPrefs.have_zan_news().put(true);
                break;
            case "system_msg_news":
                myPrefs.have_system_msg_news().put(true);
                break;
            case "unread_follow_news":
                myPrefs.have_unread_follow_news().put(true);
                break;
            case "applybuy_buyer_news":
                myPrefs.have_applybuy_buyer_news().put(true);
                MyEventBusUtil.RefeshApplyBuyNewsEvent();
                // Returns here, so apply-buy news never posts the main-activity refresh below.
                return;
            case "applybuy_seller_news":
                myPrefs.have_applybuy_seller_news().put(true);
                MyEventBusUtil.RefeshApplyBuyNewsEvent();
                return;
            default:
                return;
        }
        // Reached only from the cases that break.
        MyEventBusUtil.RefefshMainActivityNewsEvent();
    }
}
