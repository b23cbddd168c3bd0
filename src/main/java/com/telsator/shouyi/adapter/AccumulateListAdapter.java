/*
 * Supplies rows for a list of AccumulateEntity items from the inherited datas list, each shown by
 * an Item_AccumulateListAdapter view that is either newly built or recycled and then filled
 * through bind.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.entity.AccumulateEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class AccumulateListAdapter extends MyBaseAdapter<AccumulateEntity> {

    public AccumulateListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_AccumulateListAdapter listAdapter;
        if (null == convertView) {
            listAdapter = Item_AccumulateListAdapter_.build(context);
        } else {
            // Recycled views come from earlier getView calls here, so the cast holds while every
            // row returned is an Item_AccumulateListAdapter.
            listAdapter = (Item_AccumulateListAdapter) convertView;
        }
        listAdapter.bind(datas.get(position));
        return listAdapter;
    }
}
