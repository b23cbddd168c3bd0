/*
 * Shows TopicEntity items as Item_VideoBeforeAdapter rows. getView reuses the recycled row when
 * there is one and otherwise builds a new row, then binds the topic alone.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_VideoBeforeAdapter;
import com.telsator.shouyi.adapter.item.Item_VideoBeforeAdapter_;
import com.telsator.shouyi.entity.TopicEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_VideoBeforeAdapter  extends MyBaseAdapter<TopicEntity> {
    public Info_VideoBeforeAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item_VideoBeforeAdapter view;
        if(convertView==null)
        {
            view= Item_VideoBeforeAdapter_.build(context);
        }else
        {
            view= (Item_VideoBeforeAdapter) convertView;
        }
        // The row is bound on every call, so a reused row replaces the content it showed for its
        // previous position.
        view.bind(datas.get(position));
        return view;
    }
}
