/*
 * Fills Item_UserInfo_SoldOut rows from GoodListEntity data, passing each row a flag set through
 * setOneSelf together with the row's index.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_UserInfo_SoldOut;
import com.telsator.shouyi.adapter.item.Item_UserInfo_SoldOut_;
import com.telsator.shouyi.entity.GoodListEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class UserInfo_SoldOutAdapter extends MyBaseAdapter<GoodListEntity> {


    public UserInfo_SoldOutAdapter(Context context) {
        super(context);
    }

    /**
     * The flag defaults to false and is read each time getView binds a row, so a change shows only
     * in rows bound after it.
     */
    private boolean isOneSelf;

    public void setOneSelf(boolean oneSelf) {
        isOneSelf = oneSelf;
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        Item_UserInfo_SoldOut mUserInfo_SoldOut;
        View mReturnView = currentView;
        if (mReturnView == null) {
            mUserInfo_SoldOut = Item_UserInfo_SoldOut_.build(context);
            mReturnView = mUserInfo_SoldOut;
        } else {
            // A reused row is cast straight to the item type, since getView only ever returns
            // Item_UserInfo_SoldOut views.
            mUserInfo_SoldOut = (Item_UserInfo_SoldOut) mReturnView;
        }
        // The same flag goes to every row, while position lets each item view know which index it
        // shows.
        mUserInfo_SoldOut.bind(datas.get(position), isOneSelf, position);
        return mReturnView;
    }
}
