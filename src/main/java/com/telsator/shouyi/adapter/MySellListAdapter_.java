/*
 * Final subclass of MySellListAdapter whose private constructor is reached through getInstance_;
 * it keeps the context in context_ and runs the empty init_, and rebind replaces that context and
 * runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class MySellListAdapter_
    extends MySellListAdapter
{

    private Context context_;

    private MySellListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MySellListAdapter_ getInstance_(Context context) {
        return new MySellListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
