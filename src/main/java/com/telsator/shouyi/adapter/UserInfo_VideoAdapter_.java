/*
 * A final subclass of UserInfo_VideoAdapter that is made only through getInstance_, which returns
 * a new adapter each time; rebind replaces context_ and reruns init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_VideoAdapter_
    extends UserInfo_VideoAdapter
{

    private android.content.Context context_;

    private UserInfo_VideoAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_VideoAdapter_ getInstance_(Context context) {
        return new UserInfo_VideoAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
