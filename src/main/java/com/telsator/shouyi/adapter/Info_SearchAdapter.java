/*
 * Shows TopicEntity search results as Item_Info_SearchAdapter rows. getView reuses a recycled row
 * or builds one, then binds only the topic, without its position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_Info_SearchAdapter;
import com.telsator.shouyi.adapter.item.Item_Info_SearchAdapter_;
import com.telsator.shouyi.entity.TopicEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_SearchAdapter extends MyBaseAdapter<TopicEntity> {

    public Info_SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item_Info_SearchAdapter view;
        if(convertView==null)
        {
            view= Item_Info_SearchAdapter_.build(context);
        }else
        {
            view= (Item_Info_SearchAdapter) convertView;
        }
        // The cast above expects every recycled view to be an Item_Info_SearchAdapter, because it
        // is the only row type this adapter creates.
        view.bind(datas.get(position));
        return view;
    }

}
