/*
 * A list row that shows one user with a follow toggle. bind fills the avatar, nickname and
 * introduction, and stores whether the user is already followed as a Boolean tag on care_layout. A
 * click on that layout reads the tag and sends either a DELETE or a POST to the user's follow URL.
 * On success the row posts a MyCareActivityEvent on the default EventBus with its position and the
 * new follow state; the row does not change its own label here. On failure it shows a toast.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MyCareActivityEvent;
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
public class Item_CareListAdapter extends LinearLayout {
    private static final String TAG = "Item_CareListAdapter" ;

    @ViewById
    RoundedImageView user_pic_iv;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView introduce_tv;
    @ViewById
    LinearLayout care_layout;
    @ViewById
    ImageView care_status_iv;
    @ViewById
    TextView care_status_tv;
    private Context context;
    /**
     * Holds the tag read at click time. The response handler negates it to report the state after
     * the request.
     */
    private boolean isCare = false;
    /**
     * Stays empty until bind runs. It is spliced into the request URL.
     */
    private String userId = "";
    /**
     * The adapter position given to bind, copied into the success event so a receiver can tell
     * which row changed.
     */
    private int position = 0;

    public Item_CareListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The injected views must already exist, so the row must be built through the inflating
     * subclass before bind is called.
     */
    public void bind(UserEntity entity,int position) {
        this.userId = entity.getUid();
        this.position = position;

        // If there is no avatar or no middle-size image, the placeholder drawable is shown
        // instead.
        if(entity.getAvatar() != null && entity.getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(),user_pic_iv);
        } else {
            user_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

        name_tv.setText(entity.getNickname());
        introduce_tv.setText(entity.getIntroduce());

        // Three cases. Followed and friend shows "互相关注" (mutual follow); followed only shows "已关注"
        // (following); not followed shows "关注" with the icon visible. Both followed cases set the
        // tag to true.
        if(entity.isFollowed()) {
            if(entity.is_friend()) {
                care_layout.setTag(true);
                care_status_iv.setVisibility(View.GONE);
                care_status_tv.setText("互相关注");
            } else {
                care_status_iv.setVisibility(View.GONE);
                care_status_tv.setText("已关注");
                care_layout.setTag(true);
            }
        } else {
            care_status_iv.setVisibility(View.VISIBLE);
            care_status_tv.setText("关注");
            care_layout.setTag(false);
        }
    }

    @Click({R.id.care_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.care_layout:
                // Unboxing the tag requires bind to have set it first, because a null tag would
                // throw here.
                isCare = (boolean) view.getTag();
                // For a userId of 42 the URL is careUser followed by "42/follow.json".
                String url = URL_SH.careUser+ userId +"/follow.json";
                RequestParams params = MyRequestParams.getMyParams();
                // True means the user is already followed, so DELETE unfollows; false means POST
                // follows.
                if(isCare) {
                    AsyncHttpUtil.delete_cookie_show(context,url,params,myTextHttpResponseHandler);
                } else {
                    AsyncHttpUtil.post_cookie_show(context,url,params,myTextHttpResponseHandler);
                }
                break;
        }
    }

    /**
     * One handler serves both the follow and the unfollow request, and it relies on the fields set
     * in bind and onClick.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
            // An error_code of 0 counts as success. For example, a tag of true sends a DELETE, so
            // the event carries care = false.
            if(entity.getError_code() == 0) {
                MyCareActivityEvent myCareActivityEvent = new MyCareActivityEvent();
                myCareActivityEvent.setPosition(position);
                myCareActivityEvent.setCare(!isCare);
                myCareActivityEvent.setTag(MyCareActivityEvent.UpdateCare);
                EventBus.getDefault().post(myCareActivityEvent);
            } else {
                ToastUtils.show(context,entity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            super.onFailure(statusCode, headers, responseString, error);
            // Transport failures show the generic network message rather than any server
            // description.
            ToastUtils.show(context,R.string.network_unavailable);
        }
    };
}
