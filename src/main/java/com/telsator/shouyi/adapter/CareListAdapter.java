/*
 * Shows UserEntity entries of the care list, each as an Item_CareListAdapter row that is built
 * when no recycled view is offered and bound with its user and position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_CareListAdapter;
import com.telsator.shouyi.adapter.item.Item_CareListAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class CareListAdapter extends MyBaseAdapter<UserEntity> {
    public CareListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        Item_CareListAdapter myView;
        if (null == currentView) {
            myView = Item_CareListAdapter_.build(context);
        } else {
            myView = (Item_CareListAdapter) currentView;
        }
        // Binding on every call refreshes reused rows, and the position passed changes as rows are
        // recycled.
        myView.bind(datas.get(position), position);
        return myView;
    }
}
