/*
 * Shows each SystemNewEntity from the inherited datas list as an Item_News_Zan row. A row is built
 * when the list offers none for reuse, any offered view is cast back to Item_News_Zan, and bind
 * fills it with the entry at the same position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_News_Zan;
import com.telsator.shouyi.adapter.item.Item_News_Zan_;
import com.telsator.shouyi.entity.SystemNewEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class News_Zan_Adapter extends MyBaseAdapter<SystemNewEntity>
{
	public News_Zan_Adapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent)
	{
		Item_News_Zan view;
		if (currentView == null)
		{
			view = Item_News_Zan_.build(context);
		} else
		{
			view = (Item_News_Zan) currentView;
		}

		view.bind(datas.get(position));
		return view;
	}
}
