/*
 * Final subclass of SearchFriendsListAdapter whose private constructor is used only by
 * getInstance_, and each call makes a new object. context_ keeps the latest context from the
 * constructor or rebind, and init_ is empty.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class SearchFriendsListAdapter_
    extends SearchFriendsListAdapter
{

    private Context context_;

    private SearchFriendsListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SearchFriendsListAdapter_ getInstance_(Context context) {
        return new SearchFriendsListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
