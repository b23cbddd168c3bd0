/*
 * Lists OrderEntity rows through Item_MyBuyList items, casting a recycled view back to that type
 * and binding it again. Rows are built with the field annotated @RootContext, not with the context
 * given to the constructor.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MyBuyList;
import com.telsator.shouyi.adapter.item.Item_MyBuyList_;
import com.telsator.shouyi.entity.OrderEntity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyBuyListAdapter extends MyBaseAdapter<OrderEntity> {

	public MyBuyListAdapter(Context context) {
		super(context);
	}

	/**
	 * This field hides the base adapter's context, and the constructor does not set it, so it must
	 * be filled in before the first getView call.
	 */
	@RootContext
	Context context;
	
	
	@Override
	public View getView(int position, View currentView, ViewGroup parentView) {
		Item_MyBuyList item;
		if (currentView == null) {
			item = Item_MyBuyList_.build(context);
		} else {
			item = (Item_MyBuyList) currentView;
		}
		
		item.bind(getDatas().get(position));
		return item;
	}
	
}
