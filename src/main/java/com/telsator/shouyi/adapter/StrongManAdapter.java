/*
 * Lists users, one Item_StrongManAdapter row per UserEntity. Unlike its sibling adapters, it also
 * hands the row its list position when binding.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_StrongManAdapter;
import com.telsator.shouyi.adapter.item.Item_StrongManAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class StrongManAdapter extends MyBaseAdapter<UserEntity> {

	public StrongManAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Item_StrongManAdapter item;
		// A new row is built only when there is nothing to recycle. The cast on a recycled view
		// holds because every row this adapter returns is an Item_StrongManAdapter.
		if (convertView == null) {
			item = Item_StrongManAdapter_.build(context );
		} else {
			item = (Item_StrongManAdapter) convertView;
		}
		item.bind(datas.get(position ), position );
		return item;
	}
}
