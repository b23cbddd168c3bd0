/*
 * Final subclass of MyFriendsAdapter whose private constructor is reached through getInstance_; it
 * stores the context in context_ and runs the empty init_, and rebind swaps that context and runs
 * init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class MyFriendsAdapter_
    extends MyFriendsAdapter
{

    private Context context_;

    private MyFriendsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MyFriendsAdapter_ getInstance_(Context context) {
        return new MyFriendsAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
