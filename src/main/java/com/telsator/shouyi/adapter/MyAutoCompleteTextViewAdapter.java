/*
 * Filterable adapter for an autocomplete field that keeps two lists. allDatas is the full set from
 * the caller and showDatas is the filtered list on display. The inner filter builds a new list of
 * items whose toString() contains the typed text, and publishResults swaps it into showDatas.
 * Matching is a case-sensitive substring test: typing "zh" matches "Lanzhou", but "Zh" does not.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoCompleteTextView 提示适配器：输入内容包含在条目中即提示（不只匹配开头）。
 * resource 布局的根视图是 TextView，显示条目的 toString()。
 */
public class MyAutoCompleteTextViewAdapter<T> extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private int resource;
	//全部条目
	private List<T> allDatas;
	//过滤后显示的条目
	private List<T> showDatas;
	private ContainsFilter filter;

	public MyAutoCompleteTextViewAdapter(Context context, int resource, List<T> datas) {
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.allDatas = datas;
		// showDatas starts as a copy of everything, so all items show before the first filter run.
		// allDatas stays the caller's own list.
		this.showDatas = new ArrayList<T>(datas);
	}

	@Override
	public int getCount() {
		return showDatas.size();
	}

	@Override
	public T getItem(int position) {
		return showDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) inflater.inflate(resource, parent, false);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(showDatas.get(position).toString());
		return textView;
	}

	@Override
	public Filter getFilter() {
		// Created lazily and reused for every later request.
		if (filter == null) {
			filter = new ContainsFilter();
		}
		return filter;
	}

	private class ContainsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			ArrayList<T> newValues = new ArrayList<T>();
			// Null or empty input restores the full list.
			if (constraint == null || constraint.length() == 0) {
				newValues.addAll(allDatas);
			} else {
				String key = constraint.toString();
				for (T item : allDatas) {
					// contains rather than startsWith, so the text can match anywhere in the
					// item's string.
					if (item.toString().contains(key)) {
						newValues.add(item);
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the displayed list with the new one built in performFiltering; allDatas is
			// never changed by filtering.
			showDatas = (List<T>) results.values;
			// With no matches the adapter reports invalidation instead of a change, so the
			// dropdown treats the data as gone.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
