/*
 * Final ChoiceCategoryTwoAdapter subclass built only through getInstance_; it stores the context
 * in context_, and rebind changes only that field and calls the empty init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ChoiceCategoryTwoAdapter_
    extends ChoiceCategoryTwoAdapter
{

    private Context context_;

    private ChoiceCategoryTwoAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChoiceCategoryTwoAdapter_ getInstance_(Context context) {
        return new ChoiceCategoryTwoAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
