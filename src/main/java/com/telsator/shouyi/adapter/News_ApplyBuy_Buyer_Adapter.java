/*
 * Shows each ApplyBuyEntity from the inherited datas list as an Item_News_ApplyBuy_BuyerAdapter
 * row. A row is built when the list offers none for reuse, and any offered view is cast back to
 * that row type; onBind then fills it with the entry at the same position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_News_ApplyBuy_BuyerAdapter;
import com.telsator.shouyi.adapter.item.Item_News_ApplyBuy_BuyerAdapter_;
import com.telsator.shouyi.entity.ApplyBuyEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class News_ApplyBuy_Buyer_Adapter extends
		MyBaseAdapter<ApplyBuyEntity>
{

	public News_ApplyBuy_Buyer_Adapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 赋值
		Item_News_ApplyBuy_BuyerAdapter view;
		if (convertView == null)
		{
			view = Item_News_ApplyBuy_BuyerAdapter_.build(context);
		} else
		{
			view = (Item_News_ApplyBuy_BuyerAdapter) convertView;
		}
		view.onBind(datas.get(position));
		return view;
	}

}
