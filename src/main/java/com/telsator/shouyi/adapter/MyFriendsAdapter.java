/*
 * Backs a friends list of UserEntity items with one fixed extra row on top. Position 0 always
 * inflates item_invitation_friends, and each later position shows datas entry position - 1 in an
 * Item_MyFriendsAdapter row.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MyFriendsAdapter;
import com.telsator.shouyi.adapter.item.Item_MyFriendsAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

/**
 * 我的朋友
 * 
 * 
 */
@EBean
public class MyFriendsAdapter extends MyBaseAdapter<UserEntity>
{
	public MyFriendsAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getCount()
	{
		// The extra 1 counts the leading invitation row, so an empty list still shows one row.
		return datas.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position == 0)
		{
			return LayoutInflater.from(context).inflate(
					R.layout.item_invitation_friends, parent, false);
		} else
		{

			Item_MyFriendsAdapter view;
			// With a single view type, the list can hand back the inflated row 0 for reuse, so the
			// instanceof check sends that case to build instead.
			if (convertView == null || !(convertView instanceof Item_MyFriendsAdapter))
			{
				view = Item_MyFriendsAdapter_.build(context);
			} else
			{
				view = (Item_MyFriendsAdapter) convertView;
			}

			view.bind(datas.get(position - 1),position -1);
			return view;
		}
	}

}
