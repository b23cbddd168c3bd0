/*
 * Fills grid cells with Item_UserInfoToBeSoldGridViewAdapter views, one per GoodListEntity in
 * datas, building a cell only when the grid offers none to reuse.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfoToBeSoldGridViewAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfoToBeSoldGridViewAdapter_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class UserInfo_ToBeSoldGridViewAdapter extends MyBaseAdapter<GoodListEntity> {


    public UserInfo_ToBeSoldGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mReturnView = convertView;
        Item_UserInfoToBeSoldGridViewAdapter mItem_UserInfoToBeSoldGridViewAdapter;
        if (mReturnView == null) {
            // A new cell view is built from the inherited context; it becomes the returned view as
            // it is.
            mItem_UserInfoToBeSoldGridViewAdapter = Item_UserInfoToBeSoldGridViewAdapter_.build(context);
            mReturnView = mItem_UserInfoToBeSoldGridViewAdapter;
        } else {
            // Reused cells are cast without a type check, which relies on getView only ever
            // returning this item type.
            mItem_UserInfoToBeSoldGridViewAdapter = (Item_UserInfoToBeSoldGridViewAdapter) mReturnView;
        }
        // Only the entity is passed, so the cell's content depends on the GoodListEntity alone and
        // not on its position.
        mItem_UserInfoToBeSoldGridViewAdapter.bind(datas.get(position));
        return mReturnView;
    }
}
