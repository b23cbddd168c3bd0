/*
 * Shows OrderEvaluateEntity rows through Item_UserInfo_EvaluatesAdapter views, taking the rows
 * from the datas list and the context inherited from MyBaseAdapter.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfo_EvaluatesAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfo_EvaluatesAdapter_;
import com.telsator.shouyi.entity.OrderEvaluateEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class UserInfo_EvaluatesAdapter extends MyBaseAdapter<OrderEvaluateEntity> {


    public UserInfo_EvaluatesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currtView, ViewGroup parent) {
        View mRetView = currtView;
        Item_UserInfo_EvaluatesAdapter mItem_UserInfo_EvaluatesAdapter;
        if (mRetView == null) {
            // With no recycled view, a fresh item view is built; the item view is the row itself,
            // so no separate holder object is kept.
            mItem_UserInfo_EvaluatesAdapter = Item_UserInfo_EvaluatesAdapter_.build(context);
            mRetView = mItem_UserInfo_EvaluatesAdapter;
        } else {
            // The cast holds because this getView returns only Item_UserInfo_EvaluatesAdapter
            // views, so any view handed back for reuse is of that type.
            mItem_UserInfo_EvaluatesAdapter = (Item_UserInfo_EvaluatesAdapter) mRetView;
        }
        // New and reused rows alike are bound to the entity at position.
        mItem_UserInfo_EvaluatesAdapter.bind(datas.get(position));
        return mRetView;
    }
}
