/*
 * Final ApplyBuyListAdapter subclass reachable only through getInstance_; it keeps the context in
 * context_, and rebind replaces that field and reruns the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ApplyBuyListAdapter_
    extends ApplyBuyListAdapter
{

    private Context context_;

    private ApplyBuyListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ApplyBuyListAdapter_ getInstance_(Context context) {
        return new ApplyBuyListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
