/*
 * Factory subclass: getInstance_ builds a new adapter on each call. rebind replaces only context_
 * and leaves alone the context given to the superclass constructor, which getView uses.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class EvaluateDeailAdapter_
    extends EvaluateDeailAdapter
{

    private Context context_;

    private EvaluateDeailAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static EvaluateDeailAdapter_ getInstance_(Context context) {
        return new EvaluateDeailAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
