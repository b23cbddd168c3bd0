/*
 * Shows goods listings with the same row view as Home_Care_Adapter, always with ShowCared set to
 * true. The share tag and update tag set through the setters go to every row on bind, and the row
 * count comes from the base adapter.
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
public class Home_All_Adapter extends MyBaseAdapter<GoodListEntity> {

    private boolean isScroll = false;

    private int ShareTag = 0;


    private int UpdateListTag = 0;

    private boolean ShowCared = true;

    public Home_All_Adapter(Context context) {
        super(context);
    }

    /**
     * Stores the value as UpdateListTag, which every row then receives on bind.
     */
    public void setCareTag(int UpdateListTag) {
        this.UpdateListTag = UpdateListTag;
    }

    public void setShareTag(int shareTag) {
        ShareTag = shareTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Item_Home_All_Adapter item;

        // A recycled view of another kind is dropped and a new row is built, so the cast below
        // cannot fail.
        if (convertView == null || !(convertView instanceof Item_Home_All_Adapter)) {
            item = Item_Home_All_Adapter_.build(context);
        } else {
            item = (Item_Home_All_Adapter) convertView;
        }

        // Set before bind on each call, so the row already has the flag when it binds the entry.
        item.setShowCared(ShowCared);

        item.bind(datas.get(position), position, isScroll, ShareTag, UpdateListTag);

        return item;
    }

}
