/*
 * Final ArticleCommentsAdapter subclass built only by getInstance_; the context is passed to the
 * parent and also stored in context_, which rebind alone replaces before calling the empty init_
 * again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ArticleCommentsAdapter_
    extends ArticleCommentsAdapter
{

    private Context context_;

    private ArticleCommentsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ArticleCommentsAdapter_ getInstance_(Context context) {
        return new ArticleCommentsAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
