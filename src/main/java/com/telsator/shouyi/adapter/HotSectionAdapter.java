/*
 * Supplies list rows for HotSectionEntity items. getView reuses the recycled row when one is
 * passed in and otherwise builds a new Item_HotSectionAdapter through its build factory, then
 * binds the entity at that position together with its index.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_HotSectionAdapter;
import com.telsator.shouyi.adapter.item.Item_HotSectionAdapter_;
import com.telsator.shouyi.entity.HotSectionEntity;

import org.androidannotations.annotations.EBean;

/**
 * 功能描述：
 *  热门栏目
 */
@EBean
public class HotSectionAdapter extends MyBaseAdapter<HotSectionEntity>
{

	public HotSectionAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Item_HotSectionAdapter adapter;
		if(null==convertView)
		{
			adapter=Item_HotSectionAdapter_.build(context);
		}else
		{
			adapter=(Item_HotSectionAdapter)convertView;
		}
		// Binding on every call is needed because a recycled row still shows the data of whatever
		// position it held before.
		adapter.bind(datas.get(position),position);
		return adapter;
	}
}
