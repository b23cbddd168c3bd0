/*
 * Single-choice category list: index marks the one selected row, and getView binds each
 * CategoryEntity with true only at that position. setIndex moves the mark and refreshes the list,
 * so both the old and new rows rebind.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceCategoryOneAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceCategoryOneAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class ChoiceCategoryOneAdapter extends MyBaseAdapter<CategoryEntity> {

    /**
     * Defaults to 0, so the first category shows as selected until setIndex is called; an index
     * outside the data range marks no row.
     */
    private int index = 0;

    public ChoiceCategoryOneAdapter(Context context) {
        super(context);
    }

    /**
     * 设置选中
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_ChoiceCategoryOneAdapter choiceCategoryOneAdapter;
        if (null == convertView) {
            choiceCategoryOneAdapter = Item_ChoiceCategoryOneAdapter_.build(context);
        } else {
            choiceCategoryOneAdapter = (Item_ChoiceCategoryOneAdapter) convertView;
        }
        // For example, with index 2 the third row is bound with true and every other row with
        // false, including recycled views that were selected before.
        if (index == position) {
            choiceCategoryOneAdapter.bind(datas.get(position), true);
        } else {
            choiceCategoryOneAdapter.bind(datas.get(position), false);
        }
        return choiceCategoryOneAdapter;
    }
}
