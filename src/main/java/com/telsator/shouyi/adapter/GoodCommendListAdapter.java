/*
 * Shows goods comments, one per row, binding each comment into a row view that is either newly
 * built or handed back by the list for reuse.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_GoodCommendListAdapter;
import com.telsator.shouyi.adapter.item.Item_GoodCommendListAdapter_;
import com.telsator.shouyi.entity.GoodsComment;

import org.androidannotations.annotations.EBean;

@EBean
public class GoodCommendListAdapter extends MyBaseAdapter<GoodsComment> {

    public GoodCommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_GoodCommendListAdapter item;

        // A recycled view is cast without a type check, so the list must hand back only rows of
        // this kind; only a null view leads to a new row being built.
        if (convertView == null) {

            item = Item_GoodCommendListAdapter_.build(context);
        } else {
            item = (Item_GoodCommendListAdapter) convertView;
        }

        item.bind(datas.get(position));
        return item;
    }
}
