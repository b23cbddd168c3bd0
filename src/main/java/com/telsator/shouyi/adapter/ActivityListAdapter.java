/*
 * Turns each ActivityEntity in the inherited datas list into an Item_ActivityListAdapter row,
 * building one when the list offers no view to recycle and otherwise reusing the recycled one.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.entity.ActivityEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class ActivityListAdapter extends MyBaseAdapter<ActivityEntity> {

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_ActivityListAdapter listAdapter;
        if (null == convertView) {
            listAdapter = Item_ActivityListAdapter_.build(context);
        } else {
            listAdapter = (Item_ActivityListAdapter) convertView;
        }
        // bind runs on both paths, so a reused row is refilled with the item at its new position.
        listAdapter.bind(datas.get(position));
        return listAdapter;
    }
}
