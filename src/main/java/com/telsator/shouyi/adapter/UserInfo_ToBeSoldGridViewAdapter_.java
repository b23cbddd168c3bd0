/*
 * A final subclass of UserInfo_ToBeSoldGridViewAdapter that can be created only through
 * getInstance_, which builds a new adapter on every call; rebind replaces the stored context_ and
 * calls init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_ToBeSoldGridViewAdapter_
    extends UserInfo_ToBeSoldGridViewAdapter
{

    private android.content.Context context_;

    private UserInfo_ToBeSoldGridViewAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_ToBeSoldGridViewAdapter_ getInstance_(Context context) {
        return new UserInfo_ToBeSoldGridViewAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
