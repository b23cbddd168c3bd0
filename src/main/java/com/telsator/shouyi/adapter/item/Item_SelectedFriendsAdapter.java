/*
 * Row view in a friend picker. bind shows the nickname and avatar, and a checked or unchecked icon
 * depending on whether the user is in the passed selection list; it also remembers the row
 * position. Tapping the icon flips the local selected flag and posts a SelectFriendsEvent with
 * SELECT_UPDATE, the position and the new state. The icon is not redrawn on click, only on the
 * next bind.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.SelectFriendsEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_selected_friends)
public class Item_SelectedFriendsAdapter extends LinearLayout {
    @ViewById
    ImageView selected_status_iv;
    @ViewById
    RoundedImageView header_img_iv;
    @ViewById
    TextView name_tv;

    /**
     * The position stays -1 until bind runs, so a click before binding reports position -1.
     */
    private int position = -1;
    private boolean selected = false;

    public Item_SelectedFriendsAdapter(Context context) {
        super(context);
    }

    public void bind(UserEntity user, int position, ArrayList<UserEntity> selectFriends) {
        this.position = position;
        // contains compares with UserEntity.equals, so selection depends on how that class defines
        // equality.
        if (selectFriends.contains(user)) {
            selected = true;
        } else {
            selected = false;
        }

        if (selected) {
            selected_status_iv.setImageResource(R.drawable.choose_s);
        } else {
            selected_status_iv.setImageResource(R.drawable.choose_n);
        }
        name_tv.setText(user.getNickname());
        BuYao_ImgHandlerUtil.setImgView(user.getAvatar(), header_img_iv);
    }

    @Click({R.id.selected_status_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_status_iv:
                // For example, a row bound as unselected posts selected=true on its first tap and
                // false on its second. This holds even if the list is not rebound in between.
                selected = !selected;
                SelectFriendsEvent event = new SelectFriendsEvent();
                event.setTag(SelectFriendsEvent.SELECT_UPDATE);
                event.position = position;
                event.selected = selected;
                EventBus.getDefault().post(event);
                break;
        }
    }
}
