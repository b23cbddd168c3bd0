/*
 * Creates LogisticsAdapter instances through getInstance_, since the constructor is private;
 * rebind swaps only the stored context_ and leaves the base adapter's context unchanged.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class LogisticsAdapter_
    extends LogisticsAdapter
{

    private Context context_;

    private LogisticsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LogisticsAdapter_ getInstance_(Context context) {
        return new LogisticsAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
