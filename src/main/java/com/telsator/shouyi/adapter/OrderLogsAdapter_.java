/*
 * Final subclass reached only through getInstance_, which returns a new instance on each call.
 * context_ holds the last context given to the constructor or rebind, and init_ does nothing.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class OrderLogsAdapter_
    extends OrderLogsAdapter
{

    private Context context_;

    private OrderLogsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OrderLogsAdapter_ getInstance_(Context context) {
        return new OrderLogsAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
