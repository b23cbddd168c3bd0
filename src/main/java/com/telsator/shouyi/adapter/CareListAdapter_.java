/*
 * Final CareListAdapter subclass made only through getInstance_; context_ holds the context, and
 * rebind updates that field and reruns the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class CareListAdapter_
    extends CareListAdapter
{

    private Context context_;

    private CareListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CareListAdapter_ getInstance_(Context context) {
        return new CareListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
