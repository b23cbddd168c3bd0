/*
 * Creates or reuses a generated grid cell for each product entry held by the base adapter, and
 * binds the entry at that position into it.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_SearchResult;
import com.telsator.shouyi.adapter.item.Item_SearchResult_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

/**
 * 商品搜索结果（网格）适配器，每格一个商品
 */
@EBean
public class SearchResultAdapter extends MyBaseAdapter<GoodListEntity> {

	public SearchResultAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_SearchResult item;
		if (convertView == null) {
			item = Item_SearchResult_.build(context);
		} else {
			item = (Item_SearchResult) convertView;
		}
		// Binds on every call, including for recycled cells, so a reused cell is refilled with the
		// product at its new position.
		item.bind(datas.get(position));
		return item;
	}
}
