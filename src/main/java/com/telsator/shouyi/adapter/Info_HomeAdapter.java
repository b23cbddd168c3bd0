/*
 * Shows TopicEntity items as Item_Info_HomeAdapter rows. getView reuses the recycled view only
 * when it already is that row type and otherwise builds a fresh one, then binds the topic and its
 * position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_Info_HomeAdapter;
import com.telsator.shouyi.adapter.item.Item_Info_HomeAdapter_;
import com.telsator.shouyi.entity.TopicEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_HomeAdapter  extends MyBaseAdapter<TopicEntity> {

    public Info_HomeAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item_Info_HomeAdapter view;
        // The instanceof test makes the adapter build a new row when the recycled view has some
        // other type, instead of letting the cast below throw ClassCastException.
        if(convertView==null||!(convertView instanceof Item_Info_HomeAdapter))
        {
            view=Item_Info_HomeAdapter_.build(context);
        }else
        {
            view=(Item_Info_HomeAdapter) convertView;
        }
        view.bind(datas.get(position),position);
        return view;
    }
}
