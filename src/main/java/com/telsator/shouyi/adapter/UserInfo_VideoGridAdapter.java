/*
 * Binds GoodListEntity items into Item_UserInfo_VideoGridViewAdapter grid cells, taking the data
 * from datas and building a cell when none of the right type is offered for reuse. The share and
 * update tags can be set from outside, and the scroll flag keeps its default.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfo_VideoGridViewAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfo_VideoGridViewAdapter_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class UserInfo_VideoGridAdapter extends MyBaseAdapter<GoodListEntity> {

    public UserInfo_VideoGridAdapter(Context context) {
        super(context);
    }

    private int ShareTag = 0;
    private boolean isScroll = false; //是否滚动
    private int UpdateListTag = 0; //刷新Tag

    public void setUpdateListTag(int updateListTag) {
        UpdateListTag = updateListTag;
    }

    public void setShareTag(int shareTag) {
        ShareTag = shareTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mReturnView = convertView;
        Item_UserInfo_VideoGridViewAdapter mItem_UserInfo_VideoGridViewAdapter;
        // The instanceof test sends any recycled view of another type to the build branch, so only
        // matching cells reach the cast.
        if (mReturnView == null || !(mReturnView instanceof Item_UserInfo_VideoGridViewAdapter)) {
            mItem_UserInfo_VideoGridViewAdapter = Item_UserInfo_VideoGridViewAdapter_.build(context);
            mReturnView = mItem_UserInfo_VideoGridViewAdapter;
        } else {
            mItem_UserInfo_VideoGridViewAdapter = (Item_UserInfo_VideoGridViewAdapter) mReturnView;
        }
        // Each cell receives only its entity, so the cell's content comes from the GoodListEntity
        // alone.
        mItem_UserInfo_VideoGridViewAdapter.bind(datas.get(position));

        return mReturnView;
    }
}
