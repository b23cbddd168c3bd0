/*
 * Shows a list of CategoryEntity entries from the inherited datas list, one
 * Item_OneMoreCateAdapter row per position. getView reuses a recycled row or builds a new one,
 * then binds the entry, its position and the current index. setIndex changes that shared index and
 * redraws the list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OneMoreCateAdapter;
import com.telsator.shouyi.adapter.item.Item_OneMoreCateAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

/**
 * 二级分类列表
 * 
 */
@EBean
public class OneMoreCateAdapter extends MyBaseAdapter<CategoryEntity> {

	public OneMoreCateAdapter(Context context) {
		super(context);
	}

	private int index = 0;
	/**
	 * Stores the index and refreshes, so every visible row is bound again against it. There is no
	 * range check, and the default is 0.
	 */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_OneMoreCateAdapter item ;
		if(convertView == null)
		{
			item = Item_OneMoreCateAdapter_.build(context);
		}
		else
		{
			item = (Item_OneMoreCateAdapter) convertView;
		}
		item.bind(datas.get(position),position,index);
		return item;
	}

}
