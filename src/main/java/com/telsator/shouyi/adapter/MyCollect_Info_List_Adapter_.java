/*
 * Supplies MyCollect_Info_List_Adapter instances through getInstance_, a new one per call, because
 * the constructor is private; rebind swaps only context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class MyCollect_Info_List_Adapter_
    extends MyCollect_Info_List_Adapter
{

    private Context context_;

    private MyCollect_Info_List_Adapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MyCollect_Info_List_Adapter_ getInstance_(Context context) {
        return new MyCollect_Info_List_Adapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
