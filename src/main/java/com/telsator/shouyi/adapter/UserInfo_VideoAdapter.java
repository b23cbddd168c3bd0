/*
 * Shows GoodListEntity rows in Item_Home_All_Adapter views, passing each row its position plus a
 * scroll flag, a share tag and an update tag. Callers set these three through the setters. Values
 * are read at bind time, so rows already on screen keep what they were given until they are bound
 * again.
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
public class UserInfo_VideoAdapter extends MyBaseAdapter<GoodListEntity> {


    public UserInfo_VideoAdapter(Context context) {
        super(context);
    }

    /**
     * The defaults of 0, false and 0 apply until a setter is called; each row gets the same three
     * values.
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

        View mReturnView = convertView;
        Item_Home_All_Adapter mItem_Home_All_Adapter;

        // Any recycled view that is not an Item_Home_All_Adapter is discarded and a new one is
        // built, so the cast below cannot fail.
        if (mReturnView == null || !(mReturnView instanceof Item_Home_All_Adapter)) {
            mItem_Home_All_Adapter = Item_Home_All_Adapter_.build(context);
            mReturnView = mItem_Home_All_Adapter;
        } else {
            mItem_Home_All_Adapter = (Item_Home_All_Adapter) mReturnView;
        }
        // The arguments go to bind in this order: entity, position, scroll flag, share tag, update
        // tag.
        mItem_Home_All_Adapter.bind(datas.get(position), position, isScroll, ShareTag, UpdateListTag);
        return mReturnView;
    }
}
