/*
 * Keeps the rows in one list that the adapter methods read directly; every change method calls
 * notifyDataSetChanged so the attached view redraws.
 */
package com.telsator.shouyi.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类：持有数据列表，子类只需实现 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<T> datas = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<T> getDatas() {
		return datas;
	}

	/** 替换全部数据 */
	public void setDatas(ArrayList<T> datas) {
		// Keeps the caller's list object, so later updateDatas or clearDatas also change that
		// caller's list.
		this.datas = datas;
		notifyDataSetChanged();
	}

	/** 追加一页数据 */
	public void updateDatas(ArrayList<T> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		this.datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}
}
