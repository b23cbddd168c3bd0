/*
 * Shows GoodListEntity rows in Item_Home_All_Adapter views and hands each row three settings: a
 * share tag, a scroll flag and an update tag. Callers change these through the setters. Each
 * setting is read when a row is bound, so a new value reaches only rows bound after it is set.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_Home_All_Adapter;
import com.telsator.shouyi.adapter.item.Item_Home_All_Adapter_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class UserInfo_ToBeSoldAdapter extends MyBaseAdapter<GoodListEntity> {

    public UserInfo_ToBeSoldAdapter(Context context) {
        super(context);
    }

    /**
     * The three fields start at 0, false and 0, and getView passes them to bind unchanged.
     */
    private int ShareTag = 0;
    private boolean isScroll = false;   //是否滚动
    private int UpdateListTag = 0;  //刷新Tag

    public void setUpdateListTag(int updateListTag) {
        UpdateListTag = updateListTag;
    }

    public void setShareTag(int shareTag) {
        ShareTag = shareTag;
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mRetView = convertView;
        Item_Home_All_Adapter mItem_Home_All_Adapter;
        // Because of the instanceof test, a recycled view of any other type is replaced by a newly
        // built item view instead of being cast.
        if(mRetView == null || !(mRetView instanceof Item_Home_All_Adapter)) {
            mItem_Home_All_Adapter = Item_Home_All_Adapter_.build(context);
            mRetView = mItem_Home_All_Adapter;
        } else {
            mItem_Home_All_Adapter = (Item_Home_All_Adapter) mRetView;
        }
        // The arguments go to bind in this order: entity, position, scroll flag, share tag, update
        // tag.
        mItem_Home_All_Adapter.bind(datas.get(position), position, isScroll, ShareTag, UpdateListTag);
        return mRetView;
    }
}
