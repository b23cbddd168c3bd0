/*
 * Shows a friend as a row with nickname and avatar and reports taps on its care area. bind
 * remembers the row position. A click on care_layout posts an AddFriendsEvent with tag 274 and
 * that position on the default EventBus. The subscriber identifies the row by position, so it must
 * match the list the row was bound from.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.AddFriendsEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_myfriends_adapter)
public class Item_MyFriendsAdapter extends LinearLayout {
	@ViewById
	RoundedImageView header_img_iv;
	@ViewById
	TextView name_tv;
	@ViewById
	LinearLayout care_layout;
	@ViewById
	TextView care_status_tv;
	/**
	 * Stays -1 until bind runs, so a click before binding posts -1.
	 */
	private int position = -1;
	private Context context;
	
	public Item_MyFriendsAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	public void bind(UserEntity userEntity, int position) {
		this.position = position;
		
		name_tv.setText(userEntity.getNickname());
		// The avatar is loaded into the rounded image view through BuYao_ImgHandlerUtil.
		BuYao_ImgHandlerUtil.setImgView(userEntity.getAvatar(), header_img_iv);
	}
	
	/**
	 * The listener that calls this method is attached in Item_MyFriendsAdapter_.onViewChanged.
	 */
	@Click(R.id.care_layout)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.care_layout:
			AddFriendsEvent addFriendsEvent=new AddFriendsEvent(); 
			addFriendsEvent.setTag(274);
			// The event carries only the position, not the user.
			addFriendsEvent.setPosition(position);
			EventBus.getDefault().post(addFriendsEvent);
			break;
		}
		
	}
}
