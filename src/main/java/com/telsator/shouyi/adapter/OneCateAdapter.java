/*
 * Lists CategoryEntity items behind one leading row. Position 0 binds null, and each later
 * position binds datas entry position - 1. Every row also gets its own list position and the
 * shared index, which setIndex changes before refreshing all rows.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class OneCateAdapter extends MyBaseAdapter<CategoryEntity>
{
	/**
	 * Passed to every row's bind; it starts at 1, the list position of the first data row.
	 */
	private int index = 1;

	public OneCateAdapter(Context context)
	{
		super(context);
	}

	public void setIndex(int index)
	{
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// One more than the data size, for the leading row that is bound with null.
		return datas.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 赋值
		Item_OneCateAdapter view;
		if (convertView == null)
		{
			view = Item_OneCateAdapter_.build(context);
		} else
		{
			view = (Item_OneCateAdapter) convertView;
		}
		
		if (position == 0)
		{
			view.bind(null,position,index);
		} else
		{
			view.bind(datas.get(position - 1), position, index);
		}
				
		return view;
	}
}
