/*
 * Subclass of Info_HomeAdapter that is created only by getInstance_. The constructor keeps the
 * context in context_ and runs init_, which is empty. rebind swaps context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_HomeAdapter_
  extends Info_HomeAdapter
{
  private Context context_;
  
  private Info_HomeAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_HomeAdapter_ getInstance_(Context context)
  {
    return new Info_HomeAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
