/*
 * Shows OrderLogs entries from the inherited datas list, one Item_OrderLogs row per position, and
 * builds rows with the inherited context.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_OrderLogs;
import com.telsator.shouyi.adapter.item.Item_OrderLogs_;
import com.telsator.shouyi.entity.OrderLogs;

import org.androidannotations.annotations.EBean;

@EBean
public class OrderLogsAdapter extends MyBaseAdapter<OrderLogs>
{

	public OrderLogsAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent)
	{
		Item_OrderLogs item;
		// A recycled view is cast straight to Item_OrderLogs, so the list must only hand back rows
		// this adapter built. Otherwise a new row is built.
		if(currentView == null)
		{
			item = Item_OrderLogs_.build(context);
		}
		else
		{
			item = (Item_OrderLogs) currentView;
		}
		item.bind(datas.get(position));
		return item;
	}

}
