/*
 * Lists categories under one extra leading row that is bound with null data, so the row count is
 * one more than the data size and category rows are shifted down by one. The set of selected
 * category ids goes to every row on bind. setCateIds swaps in a new set, works out again whether
 * it covers every category, and refreshes the list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceLikeAdapter;
import com.telsator.shouyi.adapter.item.Item_ChoiceLikeAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import java.util.HashSet;

import org.androidannotations.annotations.EBean;

@EBean
public class ChoiceLikeAdapter extends MyBaseAdapter<CategoryEntity> {

    public ChoiceLikeAdapter(Context context) {
        super(context);
    }

    private HashSet<String> cate_ids = new HashSet<String>();

    /**
     * Call this after the categories are loaded, because the all-selected flag is worked out only
     * here, against the data present at this moment.
     */
    public void setCateIds(HashSet<String> cate_ids) {
        this.cate_ids = cate_ids;
        isSelectAll = IfSelectAll();
        notifyDataSetChanged();
    }


    /**
     * True when every category id is in the set, and also true when there are no categories. For
     * example, ids {a, b} checked against categories a, b, c stop at c and give false.
     */
    private boolean IfSelectAll() {

        boolean isSellecd = true;
        for (int i = 0; i < datas.size(); i++) {
            if (!cate_ids.contains(datas.get(i).getCategory_id())) {
                isSellecd = false;
                break;
            }
        }
        return isSellecd;
    }


    //是否全部全选
    private boolean isSelectAll = false;

    @Override
    public int getCount() {
        // The extra leading row is counted on top of the base adapter's count.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item_ChoiceLikeAdapter item;
        if (convertView == null || !(convertView instanceof Item_ChoiceLikeAdapter)) {
            item = Item_ChoiceLikeAdapter_.build(context);
        } else {
            item = (Item_ChoiceLikeAdapter) convertView;
        }

        // Row 0 gets null data, and every other row reads one entry back. For example, position 3
        // binds datas.get(2).
        if (position == 0) {
            item.bind(null, cate_ids, position, isSelectAll);
        } else {
            item.bind(datas.get(position - 1), cate_ids, position, isSelectAll);
        }
        return item;
    }
}
