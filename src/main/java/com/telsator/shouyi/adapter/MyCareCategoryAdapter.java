/*
 * Lists CategoryEntity rows, each an Item_MyCareCategoryAdapter bound with its entity and its
 * position in the list. A recycled view is cast back to that item type and bound again, so every
 * view in this list must come from this getView.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MyCareCategoryAdapter;
import com.telsator.shouyi.adapter.item.Item_MyCareCategoryAdapter_;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class MyCareCategoryAdapter extends MyBaseAdapter<CategoryEntity>
{

    public MyCareCategoryAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position , View convertView , ViewGroup parent)
    {
        Item_MyCareCategoryAdapter item;
        if(convertView == null)
        {
            item = Item_MyCareCategoryAdapter_.build(context);
        }
        else
        {
            item = (Item_MyCareCategoryAdapter) convertView;
        }
        item.bind(datas.get(position) , position);
        return item;
    }

}
