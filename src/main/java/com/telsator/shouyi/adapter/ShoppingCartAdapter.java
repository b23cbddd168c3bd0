/*
 * Lists shopping cart entries. Each row is an Item_ShoppingCartAdapter view that binds one
 * ShoppingCartEntity from the datas list and uses the context held by MyBaseAdapter.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ShoppingCartAdapter;
import com.telsator.shouyi.adapter.item.Item_ShoppingCartAdapter_;
import com.telsator.shouyi.entity.ShoppingCartEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class ShoppingCartAdapter extends
		MyBaseAdapter<ShoppingCartEntity> {

	public ShoppingCartAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View currentView, ViewGroup arg2) {
		Item_ShoppingCartAdapter item = null;
		// A new row comes from Item_ShoppingCartAdapter_.build. A recycled row is cast straight
		// back, which relies on every row of this list being made here.
		if (currentView == null) {
			item = Item_ShoppingCartAdapter_.build(context);
		} else {
			item = (Item_ShoppingCartAdapter) currentView;
		}
		item.bind(datas.get(position));
		return item;
	}
}
