/*
 * Final subclass of News_ApplyBuy_Seller_Adapter whose private constructor is reached through
 * getInstance_; it keeps the context in context_ and runs the empty init_, and rebind replaces
 * that context and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class News_ApplyBuy_Seller_Adapter_
    extends News_ApplyBuy_Seller_Adapter
{

    private Context context_;

    private News_ApplyBuy_Seller_Adapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static News_ApplyBuy_Seller_Adapter_ getInstance_(Context context) {
        return new News_ApplyBuy_Seller_Adapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
