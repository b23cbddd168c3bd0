/*
 * Fills a list of UserEntity rows for adding friends. It reuses any Item_AddFriendsListAdapter the
 * list hands back and otherwise builds a new one.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_AddFriendsListAdapter;
import com.telsator.shouyi.adapter.item.Item_AddFriendsListAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class AddFriendsListAdapter extends MyBaseAdapter<UserEntity> {

    public AddFriendsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        Item_AddFriendsListAdapter myView;
        if (null == currentView) {
            myView = Item_AddFriendsListAdapter_.build(context);
        } else {
            myView = (Item_AddFriendsListAdapter) currentView;
        }
        // The position is passed along with the user, and it changes each time a recycled row is
        // rebound to a different entry of datas.
        myView.bind(datas.get(position),position);
        return myView;
    }
}
