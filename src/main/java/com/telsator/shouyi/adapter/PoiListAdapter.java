/*
 * Lists AMap PoiItem results and highlights at most one chosen position. AddDatas appends,
 * removeAllData clears, and choosedData picks a position, and each of these triggers a redraw.
 * getView binds each row with true only when its position equals choosedPosition.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.telsator.shouyi.adapter.item.Item_PoiListAdapter;
import com.telsator.shouyi.adapter.item.Item_PoiListAdapter_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PoiListAdapter extends BaseAdapter {
	
	/**
	 * Injected through AndroidAnnotations, because this class has no constructor of its own.
	 * getView uses it to build new rows.
	 */
	@RootContext
	Context context;
	
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int choosedPosition = -1;
	
	List<PoiItem> poiDatas = new ArrayList<PoiItem>();
	
	/**
	 * Appends rather than replaces, so a later page of results adds to the earlier ones. Neither
	 * this method nor removeAllData resets choosedPosition.
	 */
	public void AddDatas(List<PoiItem> poiDatas){
		this.poiDatas.addAll(poiDatas);
		notifyDataSetChanged();
	}
	
	public void removeAllData(){
		poiDatas.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so a caller that changes it must also call
	 * notifyDataSetChanged.
	 */
	public List<PoiItem> getDatas(){
		return poiDatas;
	}
	
	public void choosedData(int pos){
		this.choosedPosition = pos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return poiDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return poiDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Item_PoiListAdapter item;
		if(null == convertView){
			item = Item_PoiListAdapter_.build(context);
		}else{
			item = (Item_PoiListAdapter)convertView;
		}
		
		// Example: after choosedData(2), only row 2 is bound with true and every other row with
		// false. This is why a reused view does not keep an old highlight.
		if(position == choosedPosition){
			item.bind(poiDatas.get(position), true);
		}else{
			item.bind(poiDatas.get(position), false);
		}
		
		return item;
	}

}
