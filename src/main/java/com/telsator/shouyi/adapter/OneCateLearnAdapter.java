/*
 * Shows each CategoryEntity as an Item_OneCateLearnAdapter row, with no extra leading row, so list
 * position and data index are the same. Every row also gets the shared index, which setIndex
 * changes before refreshing all rows.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateLearnAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateLearnAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class OneCateLearnAdapter extends MyBaseAdapter<CategoryEntity>
{
	/**
	 * Passed to every row's bind together with its position; it starts at 0, the first row's
	 * position.
	 */
	private int index = 0;

	public OneCateLearnAdapter(Context context)
	{
		super(context);
	}
	
	public void setIndex(int index)
	{
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 赋值
		Item_OneCateLearnAdapter view;
		if (convertView == null)
		{
			view = Item_OneCateLearnAdapter_.build(context);
		} else
		{
			view = (Item_OneCateLearnAdapter) convertView;
		}
		
		view.bind(datas.get(position),position,index);
		
		return view;
	}
}
