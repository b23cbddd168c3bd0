/*
 * Shows each OrderEntity from the inherited data list as an Item_MySellList row. A new row is
 * built with Item_MySellList_.build when no view is offered for reuse; otherwise the recycled row
 * is cast back and filled again through bind.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MySellList;
import com.telsator.shouyi.adapter.item.Item_MySellList_;
import com.telsator.shouyi.entity.OrderEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class MySellListAdapter extends MyBaseAdapter<OrderEntity>
{

	public MySellListAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parentView)
	{
		Item_MySellList view;
		if (currentView == null)
		{
			view = Item_MySellList_.build(context);
		} else
		{
			view = (Item_MySellList) currentView;
		}

		view.bind((OrderEntity) getDatas().get(position));
		return view;
	}
}
