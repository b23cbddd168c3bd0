/*
 * Creates MessageListAdapter instances only through getInstance_, a new adapter on each call;
 * rebind swaps context_ alone and not the context the base adapter keeps.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class MessageListAdapter_
    extends MessageListAdapter
{

    private Context context_;

    private MessageListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MessageListAdapter_ getInstance_(Context context) {
        return new MessageListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
