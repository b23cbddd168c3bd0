/*
 * Lists second-level categories below one extra leading row. Position 0 is bound with null and
 * position n shows datas entry n-1. The adapter also holds a parent category id and name that
 * callers set and read; getView does not use either of them.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateHomeAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateHomeAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TwoCateHomeAdapter extends MyBaseAdapter<CategoryEntity> {
	/**
	 * Both start as empty strings, so the getters never return null unless a caller sets null.
	 */
	private String parentCateId = "";
	private String parentCateName = "";

	public TwoCateHomeAdapter(Context context) {
		super(context);
	}

	public void setParentCateName(String parentCateName) {
		this.parentCateName = parentCateName;
	}

	public String getParentCateName() {
		return parentCateName;
	}

	public void setParentCateId(String parentCateId) {
		this.parentCateId = parentCateId;
	}

	public String getParentCateId() {
		return parentCateId;
	}

	@Override
	public int getCount() {
		// Adds one for the leading row: three categories give four rows.
		return datas.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_TwoCateHomeAdapter item;
		if (convertView == null) {
			item = Item_TwoCateHomeAdapter_.build(context);
		} else {
			item = (Item_TwoCateHomeAdapter) convertView;
		}
		// Row 0 gets null in place of a category. Any other row reads one index back, so position
		// 3 binds datas.get(2). Each row also receives its list position.
		if (position == 0) {
			item.bind(null, position);
		} else {
			item.bind(datas.get(position - 1), position);
		}
		return item;
	}
}
