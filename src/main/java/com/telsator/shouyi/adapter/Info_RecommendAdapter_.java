/*
 * Subclass of Info_RecommendAdapter that can only be made through getInstance_. The constructor
 * stores the context in context_ and calls the empty init_. rebind changes context_ and repeats
 * that call.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_RecommendAdapter_
  extends Info_RecommendAdapter
{
  private Context context_;
  
  private Info_RecommendAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_RecommendAdapter_ getInstance_(Context context)
  {
    return new Info_RecommendAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
