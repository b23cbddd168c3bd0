/*
 * Multi-choice category list in which a row is marked selected when its category id appears in
 * selectedCategoryIds. getView checks each CategoryEntity through isSelected and binds it with the
 * result. setSelectedCategoryIds swaps in a new id list and refreshes the whole list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceCategoryTwoAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceCategoryTwoAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class ChoiceCategoryTwoAdapter extends MyBaseAdapter<CategoryEntity> {

    /**
     * Public and replaced by reference in the setter, so direct edits to it show only after the
     * list is refreshed.
     */
    public ArrayList<String> selectedCategoryIds = new ArrayList<>();

    public ChoiceCategoryTwoAdapter(Context context) {
        super(context);
    }

    /**
     * 设置选中
     */
    public void setSelectedCategoryIds(ArrayList<String> selectedCategoryIds) {
        this.selectedCategoryIds = selectedCategoryIds;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_ChoiceCategoryTwoAdapter choiceCategoryTwoAdapter;
        if (null == convertView) {
            choiceCategoryTwoAdapter = Item_ChoiceCategoryTwoAdapter_.build(context);
        } else {
            choiceCategoryTwoAdapter = (Item_ChoiceCategoryTwoAdapter) convertView;
        }
        // Selection is decided again on every bind, so recycled rows pick up the current state.
        if (isSelected(datas.get(position).getCategory_id())) {
            choiceCategoryTwoAdapter.bind(datas.get(position), true);
        } else {
            choiceCategoryTwoAdapter.bind(datas.get(position), false);
        }
        return choiceCategoryTwoAdapter;
    }

    /**
     * Linear scan that compares each selected id with equals and stops at the first match; for
     * example, with selected ids 3 and 7, id 7 returns true and id 5 returns false.
     */
    private boolean isSelected(String categoryId) {
        boolean flag = false;
        for (String selectCategoryId : selectedCategoryIds) {
            if (selectCategoryId.equals(categoryId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
