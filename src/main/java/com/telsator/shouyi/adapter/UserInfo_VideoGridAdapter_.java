/*
 * A final subclass of UserInfo_VideoGridAdapter that is built only through getInstance_, which
 * makes a new adapter on each call; rebind replaces the stored context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_VideoGridAdapter_
    extends UserInfo_VideoGridAdapter
{

    private android.content.Context context_;

    private UserInfo_VideoGridAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_VideoGridAdapter_ getInstance_(Context context) {
        return new UserInfo_VideoGridAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
