/*
 * Lists second-level categories. Each row is an Item_TwoCateAdapter bound to one CategoryEntity
 * from the inherited datas list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TwoCateAdapter extends MyBaseAdapter<CategoryEntity> {

	public TwoCateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_TwoCateAdapter item;
		// Builds a row only when there is none to recycle; a recycled view is cast back, since
		// this adapter hands out no other row type.
		if (convertView == null) {
			item = Item_TwoCateAdapter_.build(context );
		} else {
			item = (Item_TwoCateAdapter) convertView;
		}
		item.bind(datas.get(position ));
		return item;
	}
}
