/*
 * Subclass of HotSectionAdapter that is created only through getInstance_, which keeps the passed
 * context in context_. rebind swaps that context and reruns init_, which does nothing.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class HotSectionAdapter_
  extends HotSectionAdapter
{
  private Context context_;
  
  private HotSectionAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }
  
  public static HotSectionAdapter_ getInstance_(Context context)
  {
    return new HotSectionAdapter_(context);
  }
  
  private void init_() {}
  
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }
}
