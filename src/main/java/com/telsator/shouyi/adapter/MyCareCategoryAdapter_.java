/*
 * Builds MyCareCategoryAdapter instances through getInstance_ alone, as the constructor is
 * private; rebind replaces context_ but not the base adapter's context.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class MyCareCategoryAdapter_
    extends MyCareCategoryAdapter
{

    private Context context_;

    private MyCareCategoryAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MyCareCategoryAdapter_ getInstance_(Context context) {
        return new MyCareCategoryAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
