/*
 * Subclass of Info_ArticleAnswerGridListAdapter that can only be made through the static
 * getInstance_ factory. The constructor stores the context in context_ and runs the empty init_.
 * rebind replaces context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_ArticleAnswerGridListAdapter_
  extends Info_ArticleAnswerGridListAdapter
{
  private Context context_;
  
  private Info_ArticleAnswerGridListAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_ArticleAnswerGridListAdapter_ getInstance_(Context context)
  {
    return new Info_ArticleAnswerGridListAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
