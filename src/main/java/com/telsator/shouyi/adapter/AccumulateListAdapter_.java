/*
 * Final subclass of AccumulateListAdapter built only through getInstance_, which calls the parent
 * constructor and also keeps the context in context_; rebind replaces only that stored copy and
 * reruns the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class AccumulateListAdapter_
    extends AccumulateListAdapter
{

    private Context context_;

    private AccumulateListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AccumulateListAdapter_ getInstance_(Context context) {
        return new AccumulateListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
