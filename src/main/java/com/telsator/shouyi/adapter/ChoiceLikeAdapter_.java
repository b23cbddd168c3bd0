/*
 * Factory subclass: getInstance_ builds a new adapter on each call. rebind replaces only context_
 * and leaves alone the context passed to the superclass constructor, which getView builds rows
 * from.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ChoiceLikeAdapter_
    extends ChoiceLikeAdapter
{

    private Context context_;

    private ChoiceLikeAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChoiceLikeAdapter_ getInstance_(Context context) {
        return new ChoiceLikeAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
