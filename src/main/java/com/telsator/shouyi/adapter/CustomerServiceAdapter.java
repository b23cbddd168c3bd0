/*
 * Shows customer service entries, one per row, binding each entry into a row view that is either
 * built for it or handed back by the list for reuse.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_CustomerServiceAdapter;
import com.telsator.shouyi.adapter.item.Item_CustomerServiceAdapter_;
import com.telsator.shouyi.entity.CustomerServiceEntity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CustomerServiceAdapter extends MyBaseAdapter<CustomerServiceEntity> {

    @RootContext
    Context context;

    public CustomerServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {

        Item_CustomerServiceAdapter item;
        // A recycled view is cast without a type check, so the list must hand back only rows of
        // this kind.
        if (currentView == null) {
            item = Item_CustomerServiceAdapter_.build(context);
        } else {
            item = (Item_CustomerServiceAdapter) currentView;
        }

        item.bind(datas.get(position));

        return item;
    }
}
