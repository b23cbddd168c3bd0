/*
 * Renders one notice row and routes its three clickable areas. bind stores the entity and shows
 * the sender's avatar and nickname, the content (emoji-decoded for type "comment"), the time and,
 * when present, the reference image. It also picks the status button: "私聊" (chat) when
 * chat_button_show is set, else "申诉" (appeal) when appeal_button_show is set, else the button is
 * hidden. onClick opens UserInfo_ for the sender when the avatar is tapped, posts a
 * NoticeNewsEvent for the status button, and passes taps on the row body to SystemNewRouteUtil.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.entity.SystemNewEntity;
import com.telsator.shouyi.event.NoticeNewsEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.SystemNewRouteUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news_notice)
public class Item_News_Notice extends LinearLayout
{
	@ViewById
	RoundedImageView header_img_iv;
	@ViewById//发布者
	TextView notice_name_tv;
	@ViewById
	TextView notice_desc_tv;
	@ViewById
	TextView notice_time_tv;
	@ViewById
	SquareImageView refe_img_iv;
	@ViewById
	LinearLayout notice_comment_layout;
	/**
	 * 申诉状态【 申诉、私聊】
	 */
	@ViewById
	TextView status_tv;

	/**
	 * The appeal id and type and the chat user id are written by bind only inside their own branch
	 * and are read back by statusHandler.
	 */
	private String applyId = "";
	private String userid = "";
	private String apply_type = "";
	private Context context;
	/**
	 * Set by bind and read by the click handlers, so bind must run before any click is handled.
	 */
	SystemNewEntity entity = null;
	
	public Item_News_Notice(Context c)
	{
		super(c);
		this.context = c;
	}
	
	/**
	 * Binds a notice row and records the ids used later by the status button.
	 */
	public void bind(SystemNewEntity entity)
	{
		this.entity = entity;
		
		BuYao_ImgHandlerUtil.setImgView(entity.getSender().getAvatar(), header_img_iv);
		
		notice_name_tv.setText(entity.getSender().getNickname());//名称
		
		if(TextUtils.equals("comment", entity.getType()))
		{
			notice_desc_tv.setText(EmojiParser.DecodeContent(context, entity.getContent()));
		}else{
			notice_desc_tv.setText(entity.getContent());
		}

		notice_time_tv.setText(entity.getCreate_time());
		// The reference image is shown only when both the reference and its image exist.
		if(entity.getReference() != null && entity.getReference().getImage()!=null)
		{
			
			refe_img_iv.setVisibility(View.VISIBLE);
			ImageLoaderUtil.SetImgView(entity.getReference().getImage(), refe_img_iv);
		}else {
			// Hidden rather than cleared; the branch above makes a reused view visible again
			// for a row with an image.
			refe_img_iv.setVisibility(View.GONE);
		}
		//私聊
		if(entity.isChat_button_show()){
			status_tv.setVisibility(View.VISIBLE);
			status_tv.setText("私聊");
			userid = entity.getChat_obj_id();
		}else if(entity.isAppeal_button_show()){
			status_tv.setVisibility(View.VISIBLE);
			status_tv.setText("申诉");
			apply_type = entity.getAppeal_obj_type();
			applyId = entity.getAppeal_obj_id();
		}else {
			status_tv.setVisibility(View.GONE);
		}
		
	}
	
	@Click({ R.id.header_img_iv, R.id.status_tv, R.id.notice_comment_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_img_iv:
			
			//进入用户信息
			Intent intent = new Intent(context, UserInfo_.class);
			// The avatar is the sender's, so the sender's page opens.
			intent.putExtra("userId", entity.getSender().getUid());
			context.startActivity(intent);
			break;

		case R.id.status_tv:
			// The button's current label selects the action, so the labels set in bind must match
			// the strings compared in statusHandler exactly.
			statusHandler(status_tv.getText().toString());
			break;
			
		case R.id.notice_comment_layout:
			//判断系统新信息路由
			if(entity.getReference() != null && !TextUtils.isEmpty(entity.getReference().getApp_route()) ){
				SystemNewRouteUtil.SystemNewsRefrenceRoute(context, entity);
			}else{
				SystemNewRouteUtil.SystemNewsRoute(context, entity);
			}
			break;
		}
	}

	/**
	 * 申诉 私聊
	 * @param txt
	 */
	private void statusHandler(String txt) {
		// A label matching neither string still posts an event, with no tag or ids set.
		NoticeNewsEvent event = new NoticeNewsEvent();
		if(TextUtils.equals("申诉", txt)){
			// The appeal event carries the id and object type recorded in bind; the chat event
			// carries the chat object id as its user id.
			event.setTag(273);
			event.setApplyId(applyId);
			event.setAppeal_obj_type(apply_type);
		}else if(TextUtils.equals("私聊", txt)){
			event.setTag(NoticeNewsEvent.Chat);
			event.setUserId(userid);
		}
		EventBus.getDefault().post(event);
	}

}
