/*
 * Final subclass of OneCateAdapter whose private constructor is reached through getInstance_; it
 * keeps the context in context_ and runs the empty init_, and rebind replaces that context and
 * runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class OneCateAdapter_
    extends OneCateAdapter
{

    private Context context_;

    private OneCateAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OneCateAdapter_ getInstance_(Context context) {
        return new OneCateAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
