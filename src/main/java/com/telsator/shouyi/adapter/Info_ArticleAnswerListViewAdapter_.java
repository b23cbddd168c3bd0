/*
 * Subclass of Info_ArticleAnswerListViewAdapter that is reachable only through getInstance_,
 * because its constructor is private. That constructor keeps the context in context_ and calls the
 * empty init_. rebind later replaces context_ and calls init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_ArticleAnswerListViewAdapter_
  extends Info_ArticleAnswerListViewAdapter
{
  private Context context_;
  
  private Info_ArticleAnswerListViewAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_ArticleAnswerListViewAdapter_ getInstance_(Context context)
  {
    return new Info_ArticleAnswerListViewAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
