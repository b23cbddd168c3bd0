/*
 * Subclass of Info_SearchAdapter that is reached only through getInstance_. The constructor stores
 * the context in context_ and runs the empty init_. rebind replaces context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_SearchAdapter_
  extends Info_SearchAdapter
{
  private Context context_;
  
  private Info_SearchAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_SearchAdapter_ getInstance_(Context context)
  {
    return new Info_SearchAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
