/*
 * Lists UserEntity search results from the inherited datas list as Item_SearchUserAdapter rows.
 * Each row is bound with its user and the shared UpdateListTag value, which callers can change
 * through setUpdateListTag.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_SearchUserAdapter;
import com.telsator.shouyi.adapter.item.Item_SearchUserAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class Search_User_Adapter extends MyBaseAdapter<UserEntity>{

	/**
	 * Passed unchanged to every row's bind. The setter sends no refresh, so a new value reaches
	 * only rows bound after the change.
	 */
	private int UpdateListTag = 0x0111;
	public void setUpdateListTag(int updateListTag) {
		UpdateListTag = updateListTag;
	}
	
	public Search_User_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_SearchUserAdapter item;
		if(convertView == null)
		{
			item = Item_SearchUserAdapter_.build(context);
		}
		else
		{
			item = (Item_SearchUserAdapter) convertView;
		}
		item.bind(datas.get(position),UpdateListTag);
		return item;
	}
}
