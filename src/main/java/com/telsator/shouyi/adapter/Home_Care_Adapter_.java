/*
 * Factory subclass: getInstance_ builds a new adapter on each call. rebind replaces only context_,
 * not the context given to the superclass constructor, which getView uses.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Home_Care_Adapter_
    extends Home_Care_Adapter
{

    private Context context_;

    private Home_Care_Adapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static Home_Care_Adapter_ getInstance_(Context context) {
        return new Home_Care_Adapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
