/*
 * A final subclass of TwoMoreCateAdapter that is created only through getInstance_, which builds a
 * new adapter on each call and keeps the given context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TwoMoreCateAdapter_
    extends TwoMoreCateAdapter
{

    private android.content.Context context_;

    private TwoMoreCateAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static TwoMoreCateAdapter_ getInstance_(Context context) {
        return new TwoMoreCateAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
