/*
 * Adapter over ApplyBuyEntity items from the inherited datas list. Each row is an
 * Item_ApplyBuyList, created fresh when currentView is null and otherwise reused after a cast.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ApplyBuyList;
import com.telsator.shouyi.adapter.item.Item_ApplyBuyList_;
import com.telsator.shouyi.entity.ApplyBuyEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class ApplyBuyListAdapter extends MyBaseAdapter<ApplyBuyEntity> {

    public ApplyBuyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        Item_ApplyBuyList applyBuyList;
        if (null == currentView) {
            applyBuyList = Item_ApplyBuyList_.build(context);
        } else {
            applyBuyList = (Item_ApplyBuyList) currentView;
        }
        // Binding happens on both paths, so a recycled row is refilled with the entity at the
        // requested position before being returned.
        applyBuyList.bind(datas.get(position));
        return applyBuyList;
    }

}
