/*
 * Lists QuitType entries from the inherited datas list as Item_QuitType rows. getView reuses the
 * view the list passes in, or builds a new one when that view is null.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_QuitType;
import com.telsator.shouyi.adapter.item.Item_QuitType_;
import com.telsator.shouyi.entity.QuitType;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 申请退货——类型列表
 * 
 */
@EBean
public class QuitTypeAdapter extends MyBaseAdapter<QuitType> {
	@RootContext
	Context context;
	
	public QuitTypeAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		Item_QuitType item;
		if (currentView == null) {
			item = Item_QuitType_.build(context);
		} else {
			item = (Item_QuitType) currentView;
		}

		item.bind(datas.get(position));
		return item;
	}
}
