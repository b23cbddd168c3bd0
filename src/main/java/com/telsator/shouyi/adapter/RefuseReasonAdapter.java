/*
 * Lists RefuseReasonList entries from the inherited datas list, one Item_RefuseReason row each.
 * getView reuses the row the list hands back or builds a new one.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_RefuseReason;
import com.telsator.shouyi.adapter.item.Item_RefuseReason_;
import com.telsator.shouyi.entity.RefuseReasonList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 拒绝接单的原因列表
 */
@EBean
public class RefuseReasonAdapter extends MyBaseAdapter<RefuseReasonList> {

	@RootContext
	Context context;
	
	public RefuseReasonAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		Item_RefuseReason item;
		if(currentView == null){
			item = Item_RefuseReason_.build(context);
		}else{
			item = (Item_RefuseReason)currentView;
		}
		
		item.bind(datas.get(position));
		return item;
	}

}
