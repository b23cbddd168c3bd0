/*
 * Lists CategoryEntity items behind one leading row. Position 0 binds null, and each later
 * position binds datas entry position - 1, together with its position and the shared index.
 * setIndex changes the index and refreshes the rows, and getIndex reads it back.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateSearchAdapter;
import com.telsator.shouyi.adapter.item.Item_OneCateSearchAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class OneCateSearchAdapter extends MyBaseAdapter<CategoryEntity>
{
	/**
	 * Starts at 1, the list position of the first data row; each row's bind receives it.
	 */
	private int index = 1;

	public OneCateSearchAdapter(Context context)
	{
		super(context);
	}

	public void setIndex(int index)
	{
		this.index = index;
		notifyDataSetChanged();
	}

	public int getIndex()
	{
		return index;
	}

	@Override
	public int getCount()
	{
		// The extra 1 is the leading row, so for three categories the list shows four rows,
		// numbered 0 to 3.
		return datas.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 赋值
		Item_OneCateSearchAdapter view;
		if (convertView == null)
		{
			view = Item_OneCateSearchAdapter_.build(context);
		} else
		{
			view = (Item_OneCateSearchAdapter) convertView;
		}

		if (position == 0)
		{
			view.bind(null, position, index);
		} else
		{
			view.bind(datas.get(position - 1), position, index);
		}

		return view;
	}

}
