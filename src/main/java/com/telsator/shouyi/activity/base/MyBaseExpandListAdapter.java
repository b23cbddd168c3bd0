/*
 * Backs an expandable list with two parallel lists: groupDatas, and childDatas, where the child
 * list at index i belongs to the group at index i. Callers either replace both lists or merge new
 * pages in. getChildrenCount and getChild index childDatas by group position, so every group needs
 * a matching child list. IDs are plain positions, and hasStableIds reports false.
 */
package com.telsator.shouyi.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class MyBaseExpandListAdapter<P,C> extends BaseExpandableListAdapter {
    protected ArrayList<P> groupDatas = new ArrayList<P>();
    protected ArrayList<ArrayList<C>> childDatas = new ArrayList<ArrayList<C>>();
	protected Context context;
	protected LayoutInflater inflater;
	public MyBaseExpandListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Replaces both lists with the given contents; null or empty input leaves that list empty.
	 */
	public void setGroupChildDatas(ArrayList<P> groupDatas, ArrayList<ArrayList<C>> childDatas) {
		this.groupDatas.clear();
		this.childDatas.clear();
		if (null != groupDatas && groupDatas.size() > 0) {
			this.groupDatas.addAll(groupDatas);
		}
		if (null != childDatas && childDatas.size() > 0) {
			this.childDatas.addAll(childDatas);
		}
		notifyDataSetChanged();
	}

	// 加载更多
	public void updateGroupChildDatas(ArrayList<P> groupDatas, ArrayList<ArrayList<C>> childDatas) {
		if (null != groupDatas && groupDatas.size() > 0) {
			for (int i = this.groupDatas.size() - 1; i >= 0; i--) {
				if (groupDatas.contains(this.groupDatas.get(i))) {
					this.groupDatas.remove(i);
					if (i < this.childDatas.size()) {
						this.childDatas.remove(i);
					}
				}
			}
			this.groupDatas.addAll(groupDatas);
		}

		// Children stay aligned only if the caller passes one child list per incoming group, in
		// the same order.
		if (null != childDatas && childDatas.size() > 0) {
			// Child lists of replaced groups are removed above by position, keeping them in line.
			this.childDatas.addAll(childDatas);
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own list rather than a copy; changes made through it need
	 * notifyDataSetChanged.
	 */
	public ArrayList<P> getGroupDatas(){
		return groupDatas;
	}
    public ArrayList<ArrayList<C>> getChildDatas(){
        return childDatas;
    }
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no child list, which happens when the two lists differ in
		// length.
		return childDatas.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupDatas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupDatas != null ? groupDatas.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
