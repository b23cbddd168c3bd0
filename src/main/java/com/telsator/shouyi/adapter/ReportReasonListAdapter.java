/*
 * Lists ReportReasonEntity entries and highlights one chosen position. getView reuses or builds an
 * Item_ReportReasonListAdapter row and binds the entry with a flag that is true only at
 * choice_position. setChoice_position moves the highlight and redraws the list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ReportReasonListAdapter;
import com.telsator.shouyi.adapter.item.Item_ReportReasonListAdapter_;
import com.telsator.shouyi.entity.ReportReasonEntity;

import org.androidannotations.annotations.EBean;

/**
 * 举报原因列表
 */
@EBean
public class ReportReasonListAdapter extends MyBaseAdapter<ReportReasonEntity> {

	public ReportReasonListAdapter(Context context) {
		super(context);
	}
	
	/**
	 * -1 means nothing is chosen, because no position equals it.
	 */
	private int choice_position = -1;
	public void setChoice_position(int choice_position) {
		this.choice_position = choice_position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_ReportReasonListAdapter item;
		if(convertView == null)
		{
			item = Item_ReportReasonListAdapter_.build(context);
		}
		else
		{
			item = (Item_ReportReasonListAdapter) convertView;
		}
		// Example: with choice_position 1, row 1 gets true and rows 0 and 2 get false, which
		// clears any highlight left on reused views.
		item.bind(datas.get(position),position == choice_position);
		return item;
	}

}
