/*
 * Final ChoiceCategoryOneAdapter subclass reachable only through getInstance_; the context is kept
 * in context_, and rebind swaps that field and reruns the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ChoiceCategoryOneAdapter_
    extends ChoiceCategoryOneAdapter
{

    private Context context_;

    private ChoiceCategoryOneAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChoiceCategoryOneAdapter_ getInstance_(Context context) {
        return new ChoiceCategoryOneAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
