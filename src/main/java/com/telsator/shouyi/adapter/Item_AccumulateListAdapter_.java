/*
 * Builds the task row and wires up its child views. build constructs the row and calls
 * onFinishInflate, which inflates item_get_score_layout into the row once and then fires the
 * notifier. That makes onViewChanged look up the four child views and attach a click listener that
 * forwards to onClick. During construction, init_ registers the row with its own notifier by
 * briefly making that notifier the current one and then restoring the previous one.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_AccumulateListAdapter_
  extends Item_AccumulateListAdapter
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards against inflating the layout twice if onFinishInflate is called more than once, for
   * example by build and again by the framework.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public Item_AccumulateListAdapter_(Context context)
  {
    super(context);
    init_();
  }
  
  public static Item_AccumulateListAdapter build(Context context)
  {
    Item_AccumulateListAdapter_ instance = new Item_AccumulateListAdapter_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  @Override
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_get_score_layout, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // The swap scopes the registration to this row's notifier, and restoring the previous notifier
    // afterwards leaves any other view being set up at the same time unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    score_img_iv = ((ImageView)hasViews.findViewById(R.id.score_img_iv));
    score_desc_tv = ((TextView)hasViews.findViewById(R.id.score_desc_tv));
    score_num_tv = ((TextView)hasViews.findViewById(R.id.score_num_tv));
    get_score_butt = ((TextView)hasViews.findViewById(R.id.get_score_butt));
    // The listener is attached only when the layout contains get_score_butt, so clicks reach
    // onClick only through that button.
    if (get_score_butt != null) {
      get_score_butt.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Item_AccumulateListAdapter_.this.onClick(view);
        }
      });
    }
  }
}
