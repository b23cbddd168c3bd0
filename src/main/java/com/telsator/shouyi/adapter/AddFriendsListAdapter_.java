/*
 * Final AddFriendsListAdapter subclass created only via getInstance_; the context goes to the
 * parent constructor and into context_, and rebind changes just context_ before rerunning the
 * empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class AddFriendsListAdapter_
    extends AddFriendsListAdapter
{

    private Context context_;

    private AddFriendsListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AddFriendsListAdapter_ getInstance_(Context context) {
        return new AddFriendsListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
