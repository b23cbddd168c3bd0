/*
 * A final subclass of UserInfo_SoldOutAdapter that is built only through getInstance_, a new
 * instance on each call; rebind swaps the stored context_ and reruns init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_SoldOutAdapter_
    extends UserInfo_SoldOutAdapter
{

    private android.content.Context context_;

    private UserInfo_SoldOutAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_SoldOutAdapter_ getInstance_(Context context) {
        return new UserInfo_SoldOutAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
