/*
 * Feeds Answer items into list rows and keeps one answered flag that all rows share. setAnswered
 * stores the flag and calls notifyDataSetChanged so visible rows rebind with it, while
 * initAnswered resets it silently. getView reuses or builds an Item_ArticleAnswerListViewAdapter
 * and passes it the answer, the flag and the position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleAnswerListViewAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleAnswerListViewAdapter_;
import com.telsator.shouyi.entity.Answer;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_ArticleAnswerListViewAdapter extends MyBaseAdapter<Answer>
{
	/**
	 * Defaults to false; every getView call passes the current value to the row being bound.
	 */
	private boolean answered = false;

	public Info_ArticleAnswerListViewAdapter(Context context)
	{
		super(context);
	}
	
	
	public void setAnswered(boolean answered)
	{
		this.answered = answered;
		notifyDataSetChanged();
	}

	public boolean getAnswered()
	{
		return this.answered;
	}

	/**
	 * No refresh follows this reset, so rows on screen show the old flag until they are rebound,
	 * for example by a later setAnswered call.
	 */
	public void initAnswered()
	{
		answered = false;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		if(null==convertView)
		{
			view=Item_ArticleAnswerListViewAdapter_.build(context);
		}else
		{
			view=(Item_ArticleAnswerListViewAdapter)convertView;
		}
		((Item_ArticleAnswerListViewAdapter)view).bind(datas.get(position),answered,position);
		return view;
	}

}
