/*
 * Lists GoodListEntity rows, and each row is shown by an Item_MyCollect_Note_List_Adapter that
 * receives the entity and its position. A view handed back for reuse is cast to that type and
 * bound again, so the list must hold no other view types.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MyCollect_Note_List_Adapter;
import com.telsator.shouyi.adapter.item.Item_MyCollect_Note_List_Adapter_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class MyCollect_Note_List_Adapter extends MyBaseAdapter<GoodListEntity> {
	public MyCollect_Note_List_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_MyCollect_Note_List_Adapter item;
		
		if (convertView == null) {
			item = Item_MyCollect_Note_List_Adapter_.build(context);
		} else {
			item = (Item_MyCollect_Note_List_Adapter) convertView;
		}
		
		item.bind(datas.get(position), position);
		return item;
	}
}
