/*
 * Renders one user card in a list: avatar, nickname, rank badge, a follow button, and up to three
 * thumbnails of the user's recent goods. bind stores the uid and list position and records the
 * follow state as the tag of care_layout, which onClick and the network callback both read and
 * flip. Tapping the avatar or name opens the profile, and tapping a thumbnail opens that goods
 * item's details. Tapping the follow button either opens the profile or sends a follow request. A
 * successful response updates the button in place and posts a StrongManEvent carrying the stored
 * position.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.StrongManEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.SY_CommUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_strong_man)
public class Item_StrongManAdapter extends LinearLayout {


    @ViewById
    RoundedImageView personal_imge;
    @ViewById
    TextView personal_name;
    @ViewById
    TextView rank_tv;
    @ViewById
    LinearLayout care_layout;
    @ViewById
    ImageView add_care_iv;
    @ViewById
    TextView care_tv;
    @ViewById
    LinearLayout goods_imgs_layout;


    private String uid;

    /**
     * List position from the last bind, echoed back in the StrongManEvent so the receiver knows
     * which row changed.
     */
    private int position = 0;

    private Context context;


    public Item_StrongManAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(UserEntity userEntity, int position) {

        this.uid = userEntity.getUid();
        this.position = position;

        BuYao_ImgHandlerUtil.setImgView(userEntity.getAvatar(), personal_imge);//个人头像
        personal_name.setText(userEntity.getNickname());//名字

        SY_CommUtil.setRankInfo(context, rank_tv, userEntity.getLevel().getName(), userEntity.getLevel().getBackground());

        // The Boolean follow state is kept on the view, and onClick unboxes it, so bind must run
        // before the button is tapped.
        care_layout.setTag(userEntity.isFollowed());
        // The follow area is hidden when the bound uid equals the stored current user id, i.e. on
        // the user's own card. TextUtils.equals also treats two nulls as equal.
        if (!TextUtils.equals(ProjectApplication.myPrefs.userId().get(), uid)) {
            care_layout.setVisibility(View.VISIBLE);
            //关注按钮
            if (userEntity.isFollowed()) {
                add_care_iv.setVisibility(View.GONE);
                care_tv.setText("已关注");
            } else {
                add_care_iv.setVisibility(View.VISIBLE);
                care_tv.setText("关注");
            }
        } else {
            care_layout.setVisibility(View.GONE);
        }

        // Cleared on every bind so that thumbnails from an earlier bind do not pile up when the
        // view is bound again.
        goods_imgs_layout.removeAllViews();
        if (userEntity.getRecent_goods() != null && userEntity.getRecent_goods().size() > 0) {
            goods_imgs_layout.setVisibility(View.VISIBLE);
            for (int i=0;i<userEntity.getRecent_goods().size();i++) {
                // Only indices 0 to 2 are added; for example, with five recent goods the loop runs
                // five times but shows three thumbnails.
                if(i<3) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_strong_man_good, null);
                    ImageView img_iv = (ImageView) view.findViewById(R.id.img_iv);
                    ImageView img_video_iv = (ImageView) view.findViewById(R.id.img_video_iv);
                    img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setImgGood(img_iv, img_video_iv, userEntity.getRecent_goods().get(i));
                    // Each thumbnail is a 105dp square with a 10dp right margin, converted to
                    // pixels for the device density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 105), DensityUtil.dip2px(context, 105));
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);

                    view.setLayoutParams(layoutParams);

                    goods_imgs_layout.addView(view);
                }
            }
        } else {
            goods_imgs_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a goods cover, stores its goods id as the view tag for imgGoodOnClick, and shows the
     * overlay icon only for video goods.
     */
    private void setImgGood(ImageView imageView, ImageView img_video_iv, GoodListEntity goodEntity) {

        imageView.setVisibility(View.VISIBLE);

        BuYao_ImgHandlerUtil.setImgView(goodEntity.getCover(), imageView);
        imageView.setTag(goodEntity.getGoods_id());
        imageView.setOnClickListener(imgGoodOnClick);
        if (goodEntity.is_video()) {
            img_video_iv.setVisibility(View.VISIBLE);
        } else {
            img_video_iv.setVisibility(View.GONE);
        }

    }


    /**
     * Shared by all thumbnails. It reads the goods id back from the tapped view's tag and opens
     * the details screen with isScoller set to false.
     */
    View.OnClickListener imgGoodOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, GoodDetails_.class);
            intent.putExtra("isScoller", false);
            intent.putExtra("good_id", String.valueOf(v.getTag()));
            context.startActivity(intent);
        }
    };

    /**
     * The avatar and the name both open the profile; the follow area passes its tagged state to
     * care.
     */
    @Click({R.id.personal_name, R.id.personal_imge, R.id.care_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_imge:
                toUserInfo();
                break;
            case R.id.personal_name:
                toUserInfo();
                break;
            case R.id.care_layout:
                care((boolean) care_layout.getTag());
                break;
        }
    }

    /**
     * @param isCare 已关注，跳到个人信息  未关注，去关注
     */
    private void care(boolean isCare) {
        // If the user is already followed, this opens the profile instead of sending another
        // request; only an unfollowed user triggers careUser.
        if (isCare) {
            toUserInfo();
        } else {
            careUser(uid);
        }
    }

    private void toUserInfo() {
        Intent intent = new Intent(context, UserInfo_.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * 关注 or 取关
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        // Runs when the follow request returns. A null parse result leaves the view unchanged, and
        // a nonzero error_code only shows the server's error description as a toast.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (baseEntity != null) {
                if (baseEntity.getError_code() == 0) {
                    // Flips the displayed state based on the tag and then stores the negated
                    // value; for example, a tag of false shows the followed text and becomes true.
                    boolean isCare = (boolean) care_layout.getTag();
                    if (!isCare) {
                        add_care_iv.setVisibility(View.GONE);
                        care_tv.setText("已关注");
                        care_tv.setVisibility(View.VISIBLE);
                    } else {
                        add_care_iv.setVisibility(View.VISIBLE);
                        care_tv.setText("关注");
                    }
                    care_layout.setTag(!isCare);

                    // Reports the change over EventBus with the stored position and the UpdateCare
                    // tag, for any subscriber to act on.
                    StrongManEvent strongManEvent = new StrongManEvent();
                    strongManEvent.setPosition(position);
                    strongManEvent.setTag(StrongManEvent.UpdateCare);
                    EventBus.getDefault().post(strongManEvent);
                } else {
                    ToastUtils.show(context, baseEntity.getError_description());
                }
            }
        }
    };

    public void careUser(String uid) {
        // The uid goes between the careUser base and "/follow.json"; for example, uid 42 gives
        // careUser + "42/follow.json". The response goes to myTextHttpResponseHandler.
        String url = URL_SH.careUser + uid + "/follow.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, myTextHttpResponseHandler);
    }


}
