/*
 * Lists second-level categories below a leading row that stands for the parent, and marks the
 * current choice. Each row is bound with a flag that is true when its name equals selectCateName;
 * row 0 compares parentCateName instead. The setters do not call notifyDataSetChanged, so a
 * changed choice shows only on the next redraw.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateSearchAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoCateSearchAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TwoCateSearchAdapter extends MyBaseAdapter<CategoryEntity> {
	private String parentCateId = "";
	private String parentCateName = "";
	/**
	 * Compared by exact, case-sensitive string equality; the empty default matches nothing unless
	 * a name is also empty.
	 */
	private String selectCateName = "";// 当前选择的二级分类

	public TwoCateSearchAdapter(Context context) {
		super(context);
	}

	/**
	 * Sets the parent's id and name together, so the two cannot fall out of step through this
	 * method.
	 */
	public void setParentCateId(String parentCateId, String parentCateName) {
		this.parentCateId = parentCateId;
		this.parentCateName = parentCateName;
	}

	public void setSelectCateName(String selectCateName) {
		this.selectCateName = selectCateName;
	}

	public String getParentCateId() {
		return parentCateId;
	}

	public String getParentCateName() {
		return parentCateName;
	}

	@Override
	public int getCount() {
		// One more than the categories, for the parent row: two categories give three rows.
		return datas.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_TwoCateSearchAdapter item;
		if (convertView == null) {
			item = Item_TwoCateSearchAdapter_.build(context);
		} else {
			item = (Item_TwoCateSearchAdapter) convertView;
		}
		if (position == 0) {
			// Example: with parentCateName "Shoes" and selectCateName "Shoes", row 0 is bound as
			// selected. Two categories with the same name as the choice would both be marked.
			if (parentCateName.equals(selectCateName)) {
				item.bind(null, position, true);
			} else {
				item.bind(null, position, false);
			}
		} else {
			// Rows past 0 read one index back, so position 1 checks datas.get(0).
			if (datas.get(position - 1).getName().equals(selectCateName)) {
				item.bind(datas.get(position - 1), position, true);
			} else {
				item.bind(datas.get(position - 1), position, false);
			}
		}
		return item;
	}
}
