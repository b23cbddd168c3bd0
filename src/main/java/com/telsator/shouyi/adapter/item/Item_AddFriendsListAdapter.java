/*
 * Shows one user row in a follow list and lets the viewer follow or unfollow that user. bind
 * stores the row's uid and list position. It hides the follow control on the signed-in user's own
 * row, and otherwise picks one of three labels and keeps the current follow state as a Boolean tag
 * on care_layout. A click on that layout runs careHandler. For mutual friends it only posts an
 * AddFriendsEvent with the row position. Otherwise it sends a DELETE or POST to the user's follow
 * URL, and the shared response handler posts an AddFriendsEvent on success or shows the server's
 * error text.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.AddFriendsEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_care_list)
public class Item_AddFriendsListAdapter extends LinearLayout {

    private static final String TAG = "Item_CareListAdapter";

    @ViewById
    RoundedImageView user_pic_iv;
    @ViewById
    TextView name_tv, introduce_tv;
    @ViewById
    LinearLayout care_layout;
    @ViewById
    ImageView care_status_iv;
    @ViewById
    TextView care_status_tv;

    /**
     * Not kept from bind; careHandler reads it again from care_layout's tag on each click, so the
     * tag is the real source of the follow state.
     */
    private boolean isCare = false;
    private String userId = "";
    private boolean isFriends = false;
    /**
     * Stays -1 until bind runs; careHandler sends it only in the mutual-friend event.
     */
    private int position = -1;

    private Context context;

    public Item_AddFriendsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rows are reused for different users, so each call sets the visibility, labels and avatar
     * again instead of relying on the previous bind.
     */
    public void bind(UserEntity entity, int position) {
        userId = entity.getUid();
        this.position = position;
        // Compares the signed-in user id from preferences with the row's uid; TextUtils.equals
        // also treats two nulls as equal, which hides the control.
        if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), userId)) {//判断是否为用户自己
            care_layout.setVisibility(View.GONE);
        } else {
            care_layout.setVisibility(View.VISIBLE);
            isFriends = entity.is_friend();
            // Mutual friends get no tag. careHandler checks isFriends before it reads the tag, so
            // the missing tag is never cast.
            if (isFriends) {//互相关注
                care_status_iv.setVisibility(View.GONE);
                care_status_tv.setText("互相关注");
            } else if (entity.isFollowed()) {//是否关注
                care_status_iv.setVisibility(View.GONE);
                care_status_tv.setText("已关注");
                // The tag holds the current follow state. careHandler casts it back to Boolean:
                // true sends DELETE to unfollow, false sends POST to follow.
                care_layout.setTag(true);
            } else {
                care_status_iv.setVisibility(View.VISIBLE);
                care_status_tv.setText("关注");
                care_layout.setTag(false);
            }
        }
        // Uses the placeholder drawable when the avatar or its middle size is missing.
        if (entity.getAvatar() != null && entity.getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(), user_pic_iv);
        } else {
            user_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        name_tv.setText(entity.getNickname());
        introduce_tv.setText(entity.getIntroduce());
    }

    @Click({R.id.care_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.care_layout:
                careHandler();
                break;
        }
    }

    private void careHandler() {
        // Mutual friends skip the network here; the listener gets an event tagged 274 with this
        // row's position and handles it.
        if (isFriends) {//已关注
            AddFriendsEvent event = new AddFriendsEvent();
            event.setTag(274);
            event.setPosition(position);
            EventBus.getDefault().post(event);
        } else {
            isCare = (Boolean) care_layout.getTag();
            // Example: a uid of "42" gives careUser + "42/follow.json"; follow and unfollow use
            // the same URL and differ only in HTTP method.
            String myUrl = URL_SH.careUser + userId + "/follow.json";
            RequestParams params = MyRequestParams.getMyParams();
            if (isCare) {
                AsyncHttpUtil.delete_cookie_show(context, myUrl, params, myTextHttpResponseHandler);
            } else {
                AsyncHttpUtil.post_cookie_show(context, myUrl, params, myTextHttpResponseHandler);
            }
        }
    }

    /**
     * Shared by the follow and unfollow requests. A response whose parsed error_code is 0 posts an
     * AddFriendsEvent tagged 273 with no position set. Any other code shows the server's
     * error_description. onFailure only passes through to the parent handler.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            super.onSuccess(arg0, arg1, arg2);
            BaseEntity entity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
            if (entity.getError_code() == 0) {
                AddFriendsEvent event = new AddFriendsEvent();
                event.setTag(273);
                EventBus.getDefault().post(event);
            } else {
                ToastUtils.show(context, entity.getError_description());
            }
        }
    };

}
