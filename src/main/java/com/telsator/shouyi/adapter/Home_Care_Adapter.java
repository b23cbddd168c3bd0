/*
 * Shows goods listings with the same row view and binding as Home_All_Adapter, but ShowCared
 * starts false and can be changed with setShowCared, and the row count is exactly the data size.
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
public class Home_Care_Adapter extends MyBaseAdapter<GoodListEntity> {

    private boolean isScroll = false;

    private int ShareTag = 0;


    private int UpdateListTag = 0;

    private boolean ShowCared = false;

    public Home_Care_Adapter(Context context) {
        super(context);
    }

    public void setUpdateListTag(int UpdateListTag) {
        this.UpdateListTag = UpdateListTag;
    }

    public void setShareTag(int shareTag) {
        ShareTag = shareTag;
    }


    /**
     * Affects only rows bound after the change, because no refresh is triggered here; visible rows
     * keep the old value until the list binds them again.
     */
    public void setShowCared(boolean showCared) {
        ShowCared = showCared;
    }

    @Override
    public int getCount() {
        // Counts only the data, with one row per entry and no extra rows.
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Item_Home_All_Adapter item;

        if (convertView == null || !(convertView instanceof Item_Home_All_Adapter)) {
            item = Item_Home_All_Adapter_.build(context);
        } else {
            item = (Item_Home_All_Adapter) convertView;
        }

        // Set before bind on each call, so a reused row picks up the current flag rather than the
        // one it was last bound with.
        item.setShowCared(ShowCared);

        item.bind(datas.get(position), position, isScroll, ShareTag, UpdateListTag);

        return item;
    }

}
