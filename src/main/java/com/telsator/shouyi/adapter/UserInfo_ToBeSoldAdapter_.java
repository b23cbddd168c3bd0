/*
 * A final subclass of UserInfo_ToBeSoldAdapter that is obtained only through getInstance_, which
 * makes a fresh adapter on each call; rebind replaces context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_ToBeSoldAdapter_
    extends UserInfo_ToBeSoldAdapter {

    private android.content.Context context_;

    private UserInfo_ToBeSoldAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_ToBeSoldAdapter_ getInstance_(Context context) {
        return new UserInfo_ToBeSoldAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
