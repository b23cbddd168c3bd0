package com.telsator.shouyi.entity;

/**
 * The extras of a pushed message: type names its kind, "alert" or the news flag it sets
 * (order_news, zan_news, system_msg_news, unread_follow_news, applybuy_buyer_news, applybuy_seller_news).
 */
public class JpushMessage {
    String type;

    public String getType() {
        return type;
    }
}
