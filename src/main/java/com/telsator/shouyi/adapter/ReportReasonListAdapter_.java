/*
 * Final subclass reached only through getInstance_, which builds a new instance on each call. Both
 * the constructor and rebind store the context in context_ and then run the empty init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ReportReasonListAdapter_
    extends ReportReasonListAdapter
{

    private Context context_;

    private ReportReasonListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ReportReasonListAdapter_ getInstance_(Context context) {
        return new ReportReasonListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
