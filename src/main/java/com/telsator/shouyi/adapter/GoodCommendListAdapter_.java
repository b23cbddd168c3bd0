/*
 * Factory subclass: getInstance_ builds a new adapter on each call. rebind replaces only context_
 * and leaves alone the context passed to the superclass constructor, which getView uses.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class GoodCommendListAdapter_
    extends GoodCommendListAdapter
{

    private Context context_;

    private GoodCommendListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static GoodCommendListAdapter_ getInstance_(Context context) {
        return new GoodCommendListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
