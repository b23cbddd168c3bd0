/*
 * Expandable list adapter in which both groups and children are Section objects. Groups come from
 * groupDatas and children from childDatas, a list of lists indexed first by group. Each group uses
 * an Item_Chapter_Expand_Group view and each child an Item_Chapter_Expand_Child view, created when
 * no recycled view is given.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseExpandListAdapter;
import com.telsator.shouyi.adapter.item.Item_Chapter_Expand_Child;
import com.telsator.shouyi.adapter.item.Item_Chapter_Expand_Child_;
import com.telsator.shouyi.adapter.item.Item_Chapter_Expand_Group;
import com.telsator.shouyi.adapter.item.Item_Chapter_Expand_Group_;
import com.telsator.shouyi.entity.Section;

import org.androidannotations.annotations.EBean;

@EBean
public class ChapterExpandListAdapter extends MyBaseExpandListAdapter<Section, Section> {

    public ChapterExpandListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Item_Chapter_Expand_Child view;
        if (null == convertView) {
            view = Item_Chapter_Expand_Child_.build(context);
        } else {
            view = (Item_Chapter_Expand_Child) convertView;
        }
        // childDatas must hold one inner list per group; for example, groupPosition 1 and
        // childPosition 2 read the third child of the second group.
        view.bind(childDatas.get(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Item_Chapter_Expand_Group view;
        if (null == convertView) {
            view = Item_Chapter_Expand_Group_.build(context);
        } else {
            view = (Item_Chapter_Expand_Group) convertView;
        }
        // isExpanded is not passed on, so the group row receives only its Section.
        view.bind(groupDatas.get(groupPosition));
        return view;
    }
}
