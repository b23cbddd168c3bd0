/*
 * Final ActivityListAdapter subclass whose private constructor is reached only through
 * getInstance_; it stores the context in context_, and rebind swaps that field and calls the empty
 * init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ActivityListAdapter_
    extends ActivityListAdapter
{

    private Context context_;

    private ActivityListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ActivityListAdapter_ getInstance_(Context context) {
        return new ActivityListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
