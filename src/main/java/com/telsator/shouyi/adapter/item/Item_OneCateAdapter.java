/*
 * Renders one entry of a first-level category list and highlights the selected entry. Position 0
 * is always the fixed "全部" (all) entry on a white background, and the entity is not read for it.
 * For other positions the background is page_backage_color when position equals selectionPositon
 * and white otherwise; for example, position 3 with selection 3 is highlighted, and position 0 is
 * never highlighted even when selected.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 一级分类
 * 
 */
@EViewGroup(R.layout.item_one_cate_list)
public class Item_OneCateAdapter extends LinearLayout
{
	@ViewById
	TextView one_cate_tv;
	
	public Item_OneCateAdapter(Context context)
	{
		super(context);
	}
	
	public void bind(CategoryEntity entity,int position,int selectionPositon)
	{
		if(position == 0)
		{
			one_cate_tv.setBackgroundColor(Color.WHITE);
			one_cate_tv.setText("全部");
		}else {
			// Both branches set the background, so a reused row never keeps an old highlight.
			if(position == selectionPositon)
			{
				one_cate_tv.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
			}else {
				one_cate_tv.setBackgroundColor(Color.WHITE);
			}
			one_cate_tv.setText(entity.getName());
		}
	}
	

}
