/*
 * Fills a list with Item_TwoMoreCateAdapter views, one per CategoryEntity in the inherited datas
 * list, reusing a recycled row when the list hands one back.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoMoreCateAdapter;
import com.telsator.shouyi.adapter.item.Item_TwoMoreCateAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class TwoMoreCateAdapter extends MyBaseAdapter<CategoryEntity> {


    public TwoMoreCateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mRetView = convertView;
        Item_TwoMoreCateAdapter mItem_TwoMoreCateAdapter;
        if(mRetView == null) {
            // There is no view to reuse, so a new item view is built with the adapter's context,
            // and that item view is itself the row returned.
            mItem_TwoMoreCateAdapter = Item_TwoMoreCateAdapter_.build(context);
            mRetView = mItem_TwoMoreCateAdapter;
        } else {
            // The cast holds because getView only ever returns Item_TwoMoreCateAdapter views, and
            // those are what the list hands back for reuse.
            mItem_TwoMoreCateAdapter = (Item_TwoMoreCateAdapter) mRetView;
        }
        // Binding runs on both paths, so a reused row is refilled with the entity at this
        // position.
        mItem_TwoMoreCateAdapter.bind(datas.get(position));


        return mRetView;
    }
}
