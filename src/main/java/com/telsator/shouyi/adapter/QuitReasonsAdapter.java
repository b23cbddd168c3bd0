/*
 * Shows RefundReason entries from the inherited datas list, one Item_QuitReasons row per position.
 * A recycled row is reused, and otherwise a new one is built.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_QuitReasons;
import com.telsator.shouyi.adapter.item.Item_QuitReasons_;
import com.telsator.shouyi.entity.RefundReason;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 退货理由——列表
 * 
 */
@EBean
public class QuitReasonsAdapter extends MyBaseAdapter<RefundReason> {
	/**
	 * This field hides the inherited context, and getView builds rows from this one. The
	 * constructor also assigns it, so it is set even before any injection.
	 */
	@RootContext
	Context context;
	
	public QuitReasonsAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		Item_QuitReasons item;
		if (currentView == null) {
			item = Item_QuitReasons_.build(context);
		} else {
			item = (Item_QuitReasons) currentView;
		}

		item.bind(datas.get(position));
		return item;
	}
}
