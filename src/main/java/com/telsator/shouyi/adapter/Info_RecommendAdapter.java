/*
 * Shows UserEntity items as Item_RecommendAdapter rows and holds one switch that decides whether
 * rows show their follow button. getView reuses or builds the row and binds the user along with
 * that switch.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_RecommendAdapter;
import com.telsator.shouyi.adapter.item.Item_RecommendAdapter_;
import com.telsator.shouyi.entity.UserEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_RecommendAdapter extends MyBaseAdapter<UserEntity> {
    public Info_RecommendAdapter(Context context)
    {
        super(context);
    }
    /**
     * Defaults to true, so rows show the button unless setShowCareButt(false) is called.
     */
    private boolean isShowCareButt=true;
    /**
     * @param isShowCareButt 是否显示关注按钮
     **/
    public void setShowCareButt(boolean isShowCareButt)
    {
        // No notifyDataSetChanged follows, so rows already on screen keep the old setting until
        // they are bound again.
        this.isShowCareButt=isShowCareButt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item_RecommendAdapter items;
        if(convertView==null)
        {
            items= Item_RecommendAdapter_.build(context);
        }else
        {
            items= (Item_RecommendAdapter) convertView;
        }
        items.bind(datas.get(position),isShowCareButt);
        return items;
    }
}
