/*
 * Final subclass that only getInstance_ can create, and each call makes a new object. context_
 * records the latest context from the constructor or rebind, and init_ is empty.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class SelectedFriendsAdapter_
    extends SelectedFriendsAdapter
{

    private Context context_;

    private SelectedFriendsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SelectedFriendsAdapter_ getInstance_(Context context) {
        return new SelectedFriendsAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
