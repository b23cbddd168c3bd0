/*
 * Shows plain strings, one per row, binding each string into a row view that is either newly built
 * or handed back by the list for reuse.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_HintListAdapter;
import com.telsator.shouyi.adapter.item.Item_HintListAdapter_;

import org.androidannotations.annotations.EBean;

@EBean
public class HintListAdapter extends MyBaseAdapter<String> {


    public HintListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item_HintListAdapter item;
        // Only a null view leads to a new row; any recycled view is cast without a type check, so
        // it must already be this row kind.
        if (convertView == null) {
            item = Item_HintListAdapter_.build(context);

        } else {
            item = (Item_HintListAdapter) convertView;
        }

        item.bind(datas.get(position));


        return item;
    }
}
