/*
 * Feeds Answer items into grid cells and keeps one answered flag that all cells share. setAnswered
 * stores the flag and calls notifyDataSetChanged so every visible cell is rebound with it, while
 * initAnswered clears it without a refresh. getView reuses or builds an
 * Item_ArticleAnswerGridListAdapter and binds the answer, the flag and the position.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleAnswerGridListAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleAnswerGridListAdapter_;
import com.telsator.shouyi.entity.Answer;

import org.androidannotations.annotations.EBean;

@EBean
public class Info_ArticleAnswerGridListAdapter extends MyBaseAdapter<Answer>
{

	/**
	 * Starts false and is read on each getView call, so a new value only shows once cells are
	 * bound again.
	 */
	private boolean answered = false;

	public Info_ArticleAnswerGridListAdapter(Context context)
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
	 * Unlike setAnswered, this does not call notifyDataSetChanged, so cells already drawn keep the
	 * old flag until the next refresh.
	 */
	public void initAnswered()
	{
		answered = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		if(convertView == null)
		{
			view = Item_ArticleAnswerGridListAdapter_.build(context);
		}else
		{
			view = (Item_ArticleAnswerGridListAdapter)convertView;
		}
		((Item_ArticleAnswerGridListAdapter)view).bind(datas.get(position), answered, position);
		return view;
	}
}
