/*
 * Row view whose content comes only from the item_search_friends_list_adapter layout; it has no
 * view fields and no bind method.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_search_friends_list_adapter)
public class Item_SearchFriendsListAdapter extends LinearLayout {
    public Item_SearchFriendsListAdapter(Context context) {
        super(context);
    }
}
