/*
 * Final subclass that is created only through getInstance_, a new instance per call. The
 * constructor and rebind set context_ and run init_, which has no body.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Search_User_Adapter_
    extends Search_User_Adapter
{

    private Context context_;

    private Search_User_Adapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static Search_User_Adapter_ getInstance_(Context context) {
        return new Search_User_Adapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
