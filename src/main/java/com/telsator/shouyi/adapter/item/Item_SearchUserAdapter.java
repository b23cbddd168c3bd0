/*
 * Row view for one user search result, showing avatar, level badge, nickname, praise count and a
 * follow button. bind stores the user id and a caller-supplied list tag, and stores the follow
 * state in the button's tag: null for mutual follow, true for followed, false for not followed.
 * Clicking the button sends a DELETE (unfollow) or POST (follow) to the user's follow URL. On
 * success a SearchEvent carrying the stored list tag is posted on the default EventBus; otherwise
 * a toast shows the error. Tapping the top area opens the user's profile.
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
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.SearchEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.SY_CommUtil;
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

@EViewGroup(R.layout.item_search_user)
public class Item_SearchUserAdapter extends LinearLayout {
    private Context context;
    @ViewById
    RoundedImageView header_img_iv;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView rank_tv;
    @ViewById
    TextView zan_num_tv;
    @ViewById
    LinearLayout care_layout;
    @ViewById
    ImageView care_status_iv;
    @ViewById
    TextView care_status_tv;
    @ViewById
    LinearLayout top_layout;
    /**
     * userId stays empty until bind runs. UpdateListTag is not interpreted here; it is only copied
     * into the SearchEvent posted after a successful follow change.
     */
    private String userId = "";
    private int UpdateListTag = 0;

    public Item_SearchUserAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(UserEntity entity, int UpdateListTag) {
        userId = entity.getUid();
        this.UpdateListTag = UpdateListTag;

        if (entity.getAvatar() != null && entity.getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(), header_img_iv);
        } else {
            header_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

        // The rank label text and background come from SY_CommUtil, using the level's name and
        // background values.
        SY_CommUtil.setRankInfo(context,rank_tv, entity.getLevel().getName(), entity.getLevel().getBackground());
        name_tv.setText(entity.getNickname());
        zan_num_tv.setText(entity.getPraised_count() + "");

        //////////////根据用户状态设置关注的显示和操作////////////////
        if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), entity.getUid())) {
            care_layout.setVisibility(View.GONE);
        } else {
            care_layout.setVisibility(View.VISIBLE);
        }

        // Mutual follow clears the tag, so clicks are ignored even on a recycled row.
        if (entity.is_friend()) {//互相关注 此时按钮禁止点击
            care_status_iv.setVisibility(View.GONE);
            care_status_tv.setText("互相关注");
            care_layout.setTag(null);
        } else if (entity.isFollowed()) {//已关注 点击后取消关注
            care_status_iv.setVisibility(View.GONE);
            care_status_tv.setText("已关注");
            care_layout.setTag(true);
        } else {//未关注 点击后关注
            // The follow icon is visible only in the not-followed state. Each branch resets both
            // the icon and the tag so a reused row shows the right state.
            care_status_iv.setVisibility(View.VISIBLE);
            care_status_tv.setText("关注");
            care_layout.setTag(false);
        }
    }

    @Click({R.id.top_layout, R.id.care_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                Intent intent_commodity = new Intent(context, UserInfo_.class);
                intent_commodity.putExtra("userId", userId);
                context.startActivity(intent_commodity);
                break;
            case R.id.care_layout:
                // A null tag means mutual follow, so the click ends here without a request.
                if (v.getTag() == null) {
                    break;
                }
                // For example, userId "42" gives careUser + "42/follow.json". The same URL is used
                // for both follow and unfollow; only the HTTP method differs.
                String url = URL_SH.careUser + userId + "/follow.json";
                RequestParams params = MyRequestParams.getMyParams();
                // Tag true (already followed) sends DELETE, and tag false sends POST. The cast
                // unboxes the Boolean set in bind.
                if ((boolean) v.getTag()) {//取消关注
                    AsyncHttpUtil.delete_cookie(context, url, params,
                            myTextHttpResponseHandler);
                } else {
                    AsyncHttpUtil.post_cookie(context, url, params,
                            myTextHttpResponseHandler);
                }
                break;
        }
    }

    /**
     * One handler serves both follow and unfollow. It reads UpdateListTag when the response
     * arrives, so if the row is rebound in the meantime, the event carries the new tag.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            BaseEntity baseEntity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
            // error_code 0 means success. The button's text and tag are not updated here; only the
            // SearchEvent is posted.
            if (baseEntity.getError_code() == 0) {
                SearchEvent event = new SearchEvent();
                event.setTag(UpdateListTag);
                EventBus.getDefault().post(event);
            } else {
                ToastUtils.show(context, baseEntity.getError_description());
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
            // Any transport failure shows the generic network-unavailable message, whatever the
            // status code.
            ToastUtils.show(context, R.string.network_unavailable);
        }

    };
}
