/*
 * Final subclass of SearchResultAdapter. getInstance_ is its only way to create an instance and
 * returns a new one each time. context_ is updated by the constructor and by rebind, and init_
 * does nothing.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class SearchResultAdapter_
    extends SearchResultAdapter
{

    private Context context_;

    private SearchResultAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SearchResultAdapter_ getInstance_(Context context) {
        return new SearchResultAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
