/*
 * Renders one like notification row. bind records the sender's uid and shows the sender's avatar,
 * nickname and time, along with the referenced item's image. The entity is kept only when its
 * reference has a non-empty image; otherwise the field is cleared and a placeholder is shown.
 * onClick checks that field to decide whether a tap on the item image routes anywhere, and opens
 * UserInfo_ for the recorded uid when the avatar is tapped.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.SystemNewRouteUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_zan)
public class Item_News_Zan extends LinearLayout
{
	@ViewById
	RoundedImageView comment_pic_iv;

	@ViewById
	TextView comment_name_tv;

	@ViewById
	TextView time_tv;

	@ViewById
	ImageView goods_pic_iv;

	/**
	 * Starts empty, so an avatar tap before any bind opens UserInfo_ with an empty id.
	 */
	private String userId = "";
	/**
	 * Non-null only while the bound entity's reference has an image; the goods image click checks
	 * it.
	 */
	private SystemNewEntity entity;
	private Context context;
	
	public Item_News_Zan(Context c)
	{
		super(c);
		this.context = c;
	}
	
	public void bind(SystemNewEntity entity)
	{
		// A null entity leaves every view and field as they were after the previous bind.
		if(entity != null)
		{
			this.userId = entity.getSender().getUid();
			BuYao_ImgHandlerUtil.setImgView(entity.getSender().getAvatar(), comment_pic_iv);

			//判断引用对象是否为空
			if(entity.getReference() != null && !TextUtils.isEmpty(entity.getReference().getImage())){
				ImageLoaderUtil.SetImgView(entity.getReference().getImage(), goods_pic_iv);
				this.entity = entity;
			}else {
				// Clearing the field here makes a tap on the placeholder do nothing, even on a
				// reused row that earlier held an entity.
				this.entity = null;
				goods_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
			}
			comment_name_tv.setText(entity.getSender().getNickname());
			time_tv.setText(entity.getCreate_time());
		}
	}
	
	
    @Click
	({R.id.comment_pic_iv,R.id.goods_pic_iv})
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.comment_pic_iv:
			
			//进入对方个人信息
			Intent intent = new Intent(context, UserInfo_.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
			
		case R.id.goods_pic_iv:
			//判断系统新信息路由
            if(entity != null){
                SystemNewRouteUtil.SystemNewsRefrenceRoute(context,entity);
            }
			break;
		}
	}
	
}
