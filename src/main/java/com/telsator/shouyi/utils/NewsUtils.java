/*
 * Decides whether unread-news badges should show by OR-ing boolean flags kept in the app's
 * preferences. Each call reads the preferences afresh, and haveMessageNews combines the notice
 * flags with the chat flag.
 */
package com.telsator.shouyi.utils;

import com.telsator.shouyi.application.ProjectApplication;
import com.cyromex.mayi.util.LogUtil;

public class NewsUtils {
    private static final String TAG = NewsUtils.class.getSimpleName();

    // 消息news
    public static boolean haveNoticeNews() {
        // Short-circuit evaluation stops at the first flag that is true.
        return ProjectApplication.myPrefs.have_order_news().get() || ProjectApplication.myPrefs.have_zan_news().get() ||
                ProjectApplication.myPrefs.have_system_msg_news().get() || ProjectApplication.myPrefs.have_unread_follow_news().get();
    }

    /**
     * 是否有 底部 tab的 消息
     * @return
     */
    public static boolean haveMessageNews() {
        // The log line calls haveNoticeNews() once more, so the notice flags are read twice per
        // call.
        LogUtil.e(TAG,"是否有底部的消息tab红点"+"  haveNoticeNews :"+haveNoticeNews()+" have_msg_tab_chat_news :"+ProjectApplication.myPrefs.have_msg_tab_chat_news().get());
        return haveNoticeNews() || ProjectApplication.myPrefs.have_msg_tab_chat_news().get();
    }

    // 求购消息
    public static boolean haveApplyBuyNews() {
        return ProjectApplication.myPrefs.have_applybuy_buyer_news().get() || ProjectApplication.myPrefs.have_applybuy_seller_news().get();
    }

    public static boolean haveChatNews() {
        return ProjectApplication.myPrefs.have_msg_tab_chat_news().get();
    }

}
