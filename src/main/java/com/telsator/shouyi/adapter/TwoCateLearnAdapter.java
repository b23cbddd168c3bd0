/*
 * Lists second-level categories, with one Item_TwoCateLearnAdapter row per CategoryEntity and no
 * extra leading row, unlike the Home and Search variants.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateLearnAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateLearnAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TwoCateLearnAdapter extends MyBaseAdapter<CategoryEntity> {

	public TwoCateLearnAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_TwoCateLearnAdapter item;
		// A row is built only when the list offers nothing to recycle. A recycled view is cast
		// back and bound to this position's category.
		if (convertView == null) {
			item = Item_TwoCateLearnAdapter_.build(context );
		} else {
			item = (Item_TwoCateLearnAdapter) convertView;
		}
		item.bind(datas.get(position ));
		return item;
	}
}
