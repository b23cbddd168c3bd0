/*
 * Message list that shows OrderMessageGroupEntity entries from the inherited datas list. Each
 * position gets an Item_OrderMessageAdapter row, which is reused when the list supplies one and
 * otherwise built from the inherited context.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OrderMessageAdapter;
import com.telsator.shouyi.adapter.item.Item_OrderMessageAdapter_;
import com.telsator.shouyi.entity.OrderMessageGroupEntity;

import org.androidannotations.annotations.EBean;

/**
 * 消息列表
 * 
 */
@EBean
public class OrderMessageAdapter extends MyBaseAdapter<OrderMessageGroupEntity> {

	public OrderMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		Item_OrderMessageAdapter item;
		// A non-null view is assumed to be an Item_OrderMessageAdapter made here earlier, so the
		// cast succeeds. bind then overwrites whatever entry the row showed before.
		if (currentView == null) {
			item = Item_OrderMessageAdapter_.build(context);
		} else {
			item = (Item_OrderMessageAdapter) currentView;
		}

		item.bind(datas.get(position));
		return item;
	}

}
