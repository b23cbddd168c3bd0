/*
 * Final ChapterExpandListAdapter subclass created only via getInstance_; it passes the context to
 * the parent, keeps it in context_, and rebind replaces just that field before calling the empty
 * init_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ChapterExpandListAdapter_
    extends ChapterExpandListAdapter
{

    private Context context_;

    private ChapterExpandListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChapterExpandListAdapter_ getInstance_(Context context) {
        return new ChapterExpandListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
