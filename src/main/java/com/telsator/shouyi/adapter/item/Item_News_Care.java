/*
 * Fills one row of a system message list from a SystemNewEntity: the sender's avatar or the
 * init_img placeholder, the content, the sender's nickname and the creation time. Content of type
 * "comment" goes through EmojiParser.DecodeContent; any other type is shown as plain text.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_care)
public class Item_News_Care extends LinearLayout 
{
	/**
	 * 头像
	 */
	@ViewById
	RoundedImageView header_img_iv;
	/**
	 * 名称
	 */
	@ViewById
	TextView name_tv;
	/**
	 * 描述
	 */
	@ViewById
	TextView desc_tv;
	/**
	 * 时间
	 */
	@ViewById
	TextView time_tv;

	/**
	 * Needed by EmojiParser.DecodeContent when the content is a comment.
	 */
	private Context context;
	
	public Item_News_Care(Context c)
	{
		super(c);
		this.context = c;
	}
	
	public void bind(SystemNewEntity entity)
	{
		// Falls back to the placeholder when the sender or its avatar is missing, so a reused row
		// does not keep an earlier avatar.
		if(entity.getSender() != null &&entity.getSender().getAvatar() != null)
		{
			ImageLoaderUtil.SetImgView(entity.getSender().getAvatar().getMiddle().getUrl(), header_img_iv);
		}else {
			header_img_iv.setImageResource(R.drawable.init_img);
		}
		if(TextUtils.equals("comment", entity.getType()))
		{
			desc_tv.setText(EmojiParser.DecodeContent(context, entity.getContent()));
		}else {
			// Concatenating with the empty string means a null content is shown as the text "null"
			// instead of throwing.
			desc_tv.setText(""+entity.getContent());
		}
		
		// Like the avatar branch above, this line allows a missing sender.
		name_tv.setText(entity.getSender() != null ? entity.getSender().getNickname() : "");
		time_tv.setText(entity.getCreate_time());
	}
	
}
