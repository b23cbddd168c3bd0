/*
 * Fills one comment row from a SystemNewEntity: the sender's avatar and nickname, the referenced
 * item's image, the emoji-decoded content and the creation time. Each image falls back to the
 * init_img placeholder when its source is absent, so a reused row does not keep an earlier image.
 * bind expects the entity to have a sender, since it reads the sender without a null check.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_comments)
public class Item_News_Comment extends LinearLayout
{
	@ViewById
	RoundedImageView comment_pic_iv;
	@ViewById
	TextView comment_name_tv;
	@ViewById
	TextView time_tv;
	@ViewById
	TextView comment_content_tv;
	@ViewById
	RoundedImageView goods_pic_iv;
	
	/**
	 * Needed by EmojiParser.DecodeContent to decode the comment text.
	 */
	Context context;
	
	public Item_News_Comment(Context c)
	{
		super(c);
		this.context = c;
	}
	
	public void bind(SystemNewEntity entity)
	{
		// Both the avatar and its middle size must exist before loading; either one missing shows
		// the placeholder.
		if(entity.getSender().getAvatar() != null && entity.getSender().getAvatar().getMiddle() != null)
		{
			ImageLoaderUtil.SetImgView(entity.getSender().getAvatar().getMiddle().getUrl(), comment_pic_iv);
		}else {
			comment_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
		}
		if(entity.getReference() != null)
		{
			// The reference's image string is passed straight to the loader as the URL.
			ImageLoaderUtil.SetImgView(entity.getReference().getImage(), goods_pic_iv);
		}else {
			goods_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
		}
		comment_name_tv.setText(entity.getSender().getNickname());
		comment_content_tv.setText(EmojiParser.DecodeContent(context, entity.getContent()));
		time_tv.setText(entity.getCreate_time());
	}
	
}
