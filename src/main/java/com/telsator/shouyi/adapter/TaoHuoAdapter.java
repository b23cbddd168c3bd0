/*
 * Lists goods, with one Item_TaoHuoAdapter row bound to each GoodListEntity in the inherited datas
 * list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TaoHuoAdapter;
import com.telsator.shouyi.adapter.item.Item_TaoHuoAdapter_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TaoHuoAdapter extends MyBaseAdapter<GoodListEntity> {

	public TaoHuoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Item_TaoHuoAdapter item;
		// A fresh row is built when the list has none to recycle. A recycled view is cast back and
		// rebound, so it shows only the current item.
		if (convertView == null){
			item = Item_TaoHuoAdapter_.build(context );
		}else{
			item = (Item_TaoHuoAdapter) convertView;
		}
		item.bind(datas.get(position ));
		return item;
	}
}
