/*
 * Factory subclass: getInstance_ returns a new adapter each time. rebind changes only context_,
 * not the context the superclass constructor received.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class HintListAdapter_
    extends HintListAdapter
{

    private Context context_;

    private HintListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static HintListAdapter_ getInstance_(Context context) {
        return new HintListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
