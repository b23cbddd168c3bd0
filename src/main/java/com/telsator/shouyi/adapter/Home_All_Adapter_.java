/*
 * Factory subclass: getInstance_ builds a new adapter on each call. rebind replaces only context_
 * and leaves the superclass constructor's context, which getView uses, unchanged.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Home_All_Adapter_
    extends Home_All_Adapter
{

    private Context context_;

    private Home_All_Adapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static Home_All_Adapter_ getInstance_(Context context) {
        return new Home_All_Adapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
