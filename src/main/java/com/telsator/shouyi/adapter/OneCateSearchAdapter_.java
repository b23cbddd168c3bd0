/*
 * Final subclass of OneCateSearchAdapter whose private constructor is reached through
 * getInstance_; it keeps the context in context_ and runs the empty init_, and rebind replaces
 * that stored context and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class OneCateSearchAdapter_
    extends OneCateSearchAdapter
{

    private Context context_;

    private OneCateSearchAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OneCateSearchAdapter_ getInstance_(Context context) {
        return new OneCateSearchAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
