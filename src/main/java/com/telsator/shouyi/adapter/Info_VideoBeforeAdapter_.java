/*
 * Subclass of Info_VideoBeforeAdapter that can only be created by getInstance_, since its
 * constructor is private. The constructor keeps the context in context_ and calls init_, which is
 * empty. rebind sets a new context_ and calls init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class Info_VideoBeforeAdapter_
  extends Info_VideoBeforeAdapter
{
  private Context context_;
  
  private Info_VideoBeforeAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static Info_VideoBeforeAdapter_ getInstance_(Context context)
  {
    return new Info_VideoBeforeAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
