/*
 * Lists UserEntity entries as Item_SelectedFriendsAdapter rows. Each row is bound with its entry,
 * its position and a shared selectFriends list that callers replace through setSelectFriends.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_SelectedFriendsAdapter;
import com.telsator.shouyi.adapter.item.Item_SelectedFriendsAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class SelectedFriendsAdapter extends MyBaseAdapter<UserEntity>{

	public SelectedFriendsAdapter(Context context) {
		super(context);
	}

	private ArrayList<UserEntity> selectFriends = new ArrayList<UserEntity>();
	/**
	 * Keeps the caller's list object itself, not a copy, so later changes the caller makes to it
	 * are seen on the next redraw. It also refreshes the list right away.
	 */
	public void setSelectFriends(ArrayList<UserEntity> selectFriends) {
		this.selectFriends = selectFriends;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_SelectedFriendsAdapter itemView;
		if(convertView != null){
			itemView = (Item_SelectedFriendsAdapter)convertView;
		}else{
			itemView = Item_SelectedFriendsAdapter_.build(context);
		}
		
		// Every row receives the same selectFriends list alongside its own entry and position.
		itemView.bind(datas.get(position), position ,selectFriends);
		return itemView;
	}
}
