/*
 * Final subclass whose only way in is getInstance_, which creates a new instance per call. The
 * constructor and rebind store the context in context_ and call the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class OrderMessageAdapter_
    extends OrderMessageAdapter
{

    private Context context_;

    private OrderMessageAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OrderMessageAdapter_ getInstance_(Context context) {
        return new OrderMessageAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
