/*
 * Final subclass with a private constructor, so instances come only from getInstance_, which makes
 * a new one on each call. The constructor and rebind both store the given context in context_ and
 * then run init_, which is empty.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class OneMoreCateAdapter_
    extends OneMoreCateAdapter
{

    private Context context_;

    private OneMoreCateAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OneMoreCateAdapter_ getInstance_(Context context) {
        return new OneMoreCateAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
