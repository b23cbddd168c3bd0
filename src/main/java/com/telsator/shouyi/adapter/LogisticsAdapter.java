/*
 * Lists logistics log entries, and each entry is drawn by an Item_LogisticsAdapter row that
 * receives the entity and its position. Recycled views are cast back to that row type, so this
 * list must never receive views of any other type.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_LogisticsAdapter;
import com.telsator.shouyi.adapter.item.Item_LogisticsAdapter_;
import com.telsator.shouyi.entity.LogisticsLogEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class LogisticsAdapter extends MyBaseAdapter<LogisticsLogEntity> {
	public LogisticsAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_LogisticsAdapter item ;
		if (convertView == null) {
			item = Item_LogisticsAdapter_.build(context);
		} else {
			item = (Item_LogisticsAdapter) convertView;
		}
		
		item.bind(datas.get(position),position);
		return item ;
	}

}
