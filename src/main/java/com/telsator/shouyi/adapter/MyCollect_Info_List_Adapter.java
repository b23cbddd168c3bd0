/*
 * Lists TopicEntity rows whose look also depends on an edit switch and a list of selected ids, and
 * both are passed to every Item_MyCollectAdapter on bind. Changing either one through its setter
 * refreshes the whole list.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_MyCollectAdapter;
import com.telsator.shouyi.adapter.item.Item_MyCollectAdapter_;
import com.telsator.shouyi.entity.TopicEntity;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class MyCollect_Info_List_Adapter extends MyBaseAdapter<TopicEntity> {

	private static final String TAG = "MyCollectAdapter";
	/**
	 * Starts as false with an empty selection, so rows first appear in their non-edit state.
	 */
	private boolean showEdit = false;
	private ArrayList<String> selectedIds = new ArrayList<String>();

	
	public MyCollect_Info_List_Adapter(Context context) {
		super(context);
	}

	public void setShowEdit(boolean showEdit) {
		this.showEdit = showEdit;
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show on the next redraw without calling this again.
	 */
	public void setSelectedIds(ArrayList<String> selectedIds) {
		this.selectedIds = selectedIds;
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item_MyCollectAdapter item ;
		if (convertView == null)
        {
			item = Item_MyCollectAdapter_.build(context);
		}
        else
        {
			item = (Item_MyCollectAdapter) convertView;
		}
		item.bind(datas.get(position), showEdit, selectedIds, position);
		return item;
	}

}
