/*
 * Supplies one generated row view for each user entry held by the base adapter. It reuses
 * convertView when one is available and builds a new row otherwise.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_SearchFriendsListAdapter;
import com.telsator.shouyi.adapter.item.Item_SearchFriendsListAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

/**
 * 搜索好友列表适配器；行视图 Item_SearchFriendsListAdapter 只有布局，没有 bind
 */
@EBean
public class SearchFriendsListAdapter extends MyBaseAdapter<UserEntity> {

	public SearchFriendsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_SearchFriendsListAdapter item;
		if (convertView == null) {
			// The generated subclass's build creates the row with its layout already set up.
			item = Item_SearchFriendsListAdapter_.build(context);
		} else {
			item = (Item_SearchFriendsListAdapter) convertView;
		}
		// Returns the row without reading datas.get(position).
		return item;
	}
}
