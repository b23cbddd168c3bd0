/*
 * Binds one listing entity into a reusable row view: publisher name, avatar and counts, either a
 * price or a not-for-sale label, title and description, city, time, and a horizontal strip of
 * rounded thumbnails. bind stores the good's id, the publisher's uid and the liked flag in fields
 * that the click handlers read later, so bind must run before any tap is handled. Tapping a
 * thumbnail opens a gallery at that picture, and the avatar opens the publisher's profile. The
 * comment views open the good's detail screen. The like views send a DELETE or a POST depending on
 * the stored flag; on success they update the heart and post a list-refresh event.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.Image;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.LocationEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_home_taohuo)
public class Item_TaoHuoAdapter extends RelativeLayout {


    @ViewById
    HorizontalScrollView goods_imgs_layout;
    @ViewById
    TextView goods_price_tv;
    @ViewById
    TextView personal_name;
    @ViewById
    TextView fans_num;
    @ViewById
    TextView xinyu_num;
    @ViewById
    TextView goods_desc_tv;
    @ViewById
    TextView area_tv;
    @ViewById
    TextView create_time_tv;
    @ViewById
    TextView browse_num;

    @ViewById
    TextView like_num;

    @ViewById
    TextView comment_num;

    @ViewById
    RoundedImageView personal_imge;

    @ViewById
    ImageView jieyuan_iv;

    @ViewById
    TextView no_sell_tv;


    @ViewById
    ImageView like_iv;
    /**
     * Publisher id captured by bind and passed to the profile screen when the avatar is tapped.
     */
    private String uid;
    /**
     * Kept for starting activities, building the thumbnail views and issuing requests outside
     * bind.
     */
    private Context context = null;
    /**
     * Mirrors the liked state of the bound good: it is set from the entity in bind, flipped only
     * after a successful request, and it chooses DELETE versus POST in like.
     */
    private boolean is_like = false;
    /**
     * Id of the good currently bound; the like reply handlers compare against it to tell whether
     * the row still shows the same good.
     */
    private String good_id = "";

    public Item_TaoHuoAdapter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * A null entity leaves every view as it was. The publisher is dereferenced without a check, so
     * a non-null entity must carry a user.
     */
    public void bind(GoodListEntity goodListEntity) {
        if (goodListEntity != null) {

            UserEntity publisher = goodListEntity.getUser();
            uid = publisher.getUid();

            good_id = goodListEntity.getGoods_id();

            // Show-only goods hide the price and show no_sell_tv instead. Otherwise the price gets
            // a ￥ prefix, so a sale price of 25 renders as "￥25".
            if (goodListEntity.is_show_only()) {
                goods_price_tv.setVisibility(View.GONE);
                no_sell_tv.setVisibility(View.VISIBLE);
            } else {
                goods_price_tv.setVisibility(View.VISIBLE);
                no_sell_tv.setVisibility(View.GONE);
                goods_price_tv.setText("￥" + goodListEntity.getSale_price());
            }


            personal_name.setText(publisher.getNickname());
            // Concatenating with an empty string turns a number into text, so it avoids the
            // TextView.setText overload that treats an int as a resource id.
            fans_num.setText("" + publisher.getFans_count());
            // The cast truncates the rank, so 4.8 displays as 4.
            xinyu_num.setText("" + (int) publisher.getRank());
            // The title is wrapped in 【】 ahead of the description: title "Vase" and description
            // "blue" give "【Vase】blue".
            goods_desc_tv.setText("【" + goodListEntity.getTitle() + "】" + goodListEntity.getDesc());

            LocationEntity locationEntity = goodListEntity.getLocation();

            is_like = goodListEntity.isCollected();

            // The heart reflects is_like as loaded from the entity; the like handlers later switch
            // it with setImageResource.
            if (is_like) {
                like_iv.setImageDrawable(getResources().getDrawable(R.drawable.good_like));
            } else {
                like_iv.setImageDrawable(getResources().getDrawable(R.drawable.good_unlike));
            }


            // Any status other than 1 shows jieyuan_iv.
            if (goodListEntity.getStatus() != 1)
                jieyuan_iv.setVisibility(View.VISIBLE);
            else
                jieyuan_iv.setVisibility(View.GONE);

            // Without a location, the city text is cleared rather than left over from an earlier
            // bind of this row.
            if (locationEntity != null)
                area_tv.setText("" + locationEntity.getCity());
            else
                area_tv.setText("");

            create_time_tv.setText(goodListEntity.getLatest_response_time());

            browse_num.setText("" + goodListEntity.getView_count());
            like_num.setText("" + goodListEntity.getCollect_count());
            comment_num.setText("" + goodListEntity.getComment_count());

            ImageCollection headCollection = publisher.getAvatar();
            // The avatar loads only when the avatar, its middle image and the URL are all present;
            // otherwise personal_imge keeps its current image.
            if (headCollection != null) {
                Image mImage = headCollection.getMiddle();
                if (mImage != null) {
                    String strHeadSrc = mImage.getUrl();
                    if (!TextUtils.isEmpty(strHeadSrc)) {
                        ImageLoaderUtil.SetImgView(strHeadSrc, personal_imge);
                    }
                }
            }


            List<ImageCollection> images = goodListEntity.getImages();

            // A null or empty image list hides the strip and drops its old thumbnails.
            if (images != null && images.size() > 0) {
                goods_imgs_layout.setVisibility(View.VISIBLE);
                // HorizontalScrollView accepts only one direct child, so the strip left by an
                // earlier bind must be removed before the new LinearLayout is added.
                goods_imgs_layout.removeAllViews();


                // keep the parent from stealing horizontal swipes while the image strip is touched
                goods_imgs_layout.setOnTouchListener(new OnTouchListener() {


                    // Returning false leaves the scroll view to handle the event itself. The
                    // parent is asked to stop intercepting on DOWN and is released on UP or
                    // CANCEL, so later gestures reach it again.
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }

                });


                // Final so the click listeners can capture it. It is filled in the same order as
                // the thumbnails, so a thumbnail's position is also the index of its URL.
                final ArrayList<String> imgUrls = new ArrayList<String>();

                LinearLayout lin = new LinearLayout(context);

                lin.setGravity(Gravity.CENTER);

                lin.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lin.setLayoutParams(linparam);
                // Each thumbnail is 95dp square. The first gets a 5dp left margin and the rest
                // 15dp, so three images span 5+95+15+95+15+95 = 320dp.
                for (int i = 0; i < images.size(); i++) {
                    imgUrls.add(images.get(i).getMiddle().getUrl());
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(context, 95), DensityUtil.dip2px(context, 95));
                    if (i == 0)
                        para.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
                    else
                        para.setMargins(DensityUtil.dip2px(context, 15), 0, 0, 0);
                    RoundedImageView riv = new RoundedImageView(context);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setCornerRadius(10);
                    riv.setBorderWidth(2f);
                    riv.setBorderColor(context.getResources().getColor(R.color.line_e3e3e3));
                    riv.mutateBackground(true);
                    riv.setOval(false);
                    riv.setTileModeX(Shader.TileMode.CLAMP);
                    riv.setTileModeY(Shader.TileMode.CLAMP);
                    riv.setLayoutParams(para);
                    ImageLoaderUtil.SetImgView(images.get(i).getMiddle().getUrl(), riv);
                    // The tag holds the position, so the click listener can tell which picture was
                    // tapped.
                    riv.setTag(i);
                    riv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the gallery at the tapped position with every URL; tapping the
                            // second of three passes index 1 and the three-URL list.
                            final Intent intent = new Intent(context, GalleryUrlActivity_.class);
                            final Bundle curBundle = new Bundle();
                            curBundle.putInt("index", (Integer) v.getTag());
                            curBundle.putStringArrayList("img_src", imgUrls);
                            intent.putExtras(curBundle);
                            context.startActivity(intent);
                        }
                    });
                    lin.addView(riv);
                }
                // The single row of thumbnails becomes the scroll view's only child.
                goods_imgs_layout.addView(lin);
            } else {
                goods_imgs_layout.removeAllViews();
                goods_imgs_layout.setVisibility(View.GONE);
            }


        }

    }

    /**
     * All five ids route here, and the subclass attaches the listeners once the layout is
     * inflated.
     */
    @Click({R.id.personal_imge, R.id.like_num, R.id.comment_iv, R.id.like_iv, R.id.comment_num})
    public void onClick(View v) {
        switch (v.getId()) {

            // An avatar tap uses the uid stored by the most recent bind.
            case R.id.personal_imge:
                UserInfo(uid);
                break;
            case R.id.comment_num:
            case R.id.comment_iv:
                comment();
                break;
            case R.id.like_iv:
            case R.id.like_num:
                like(good_id);
                break;

        }


    }

    /**
     * Opens the good's detail screen with isScoller set to true and the bound good_id.
     */
    private void comment() {
        Intent iData = new Intent(context, GoodDetails_.class);
        iData.putExtra("isScoller", true);
        iData.putExtra("good_id", good_id);
        context.startActivity(iData);
    }

    /**
     * Starts the profile screen with the given publisher id under the key userId.
     */
    private void UserInfo(String uid) {
        Intent iData = new Intent(context, UserInfo_.class);
        iData.putExtra("userId", uid);
        context.startActivity(iData);
    }

    /**
     * The good_id parameter shadows the field and is captured by the reply handlers, so they keep
     * the id the request was sent for. The URL is URL_SH.like plus the id plus /collect.json; id
     * 42 gives like + "42/collect.json". A liked good is un-liked with DELETE, and any other good
     * is liked with POST.
     */
    private void like(String good_id) {
        String url = URL_SH.like + good_id + "/collect.json";
        RequestParams myParams = MyRequestParams.getMyParams();
        if (is_like) {
            AsyncHttpUtil.delete_cookie(context, url, myParams, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    // error_code 0 means success. Any other code shows the returned error
                    // description as a toast and leaves the heart as it was.
                    if (baseEntity.getError_code() == 0) {
                        // The row may have been bound to another good before the reply came.
                        if (good_id.equals(Item_TaoHuoAdapter.this.good_id)) {
                            is_like = false;
                            like_iv.setImageResource(R.drawable.good_unlike);
                        }
                        // Posted whether or not the row still shows this good, tagged
                        // UpdateTaoHuoList for EventBus subscribers.
                        MainActivityEvent mainActivityEvent = new MainActivityEvent();
                        mainActivityEvent.setTag(MainActivityEvent.UpdateTaoHuoList);
                        EventBus.getDefault().post(mainActivityEvent);
                    } else
                        ToastUtils.show(context, baseEntity.getError_description());
                }

                // Failures only defer to the base handler, so is_like and the heart stay
                // unchanged.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else {
            // Same flow as the DELETE branch, with the state moving to liked.
            AsyncHttpUtil.post_cookie(context, url, myParams, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    if (baseEntity.getError_code() == 0) {
                        if (good_id.equals(Item_TaoHuoAdapter.this.good_id)) {
                            is_like = true;
                            like_iv.setImageResource(R.drawable.good_like);
                        }


                        MainActivityEvent mainActivityEvent = new MainActivityEvent();
                        mainActivityEvent.setTag(MainActivityEvent.UpdateTaoHuoList);
                        EventBus.getDefault().post(mainActivityEvent);
                    } else
                        ToastUtils.show(context, baseEntity.getError_description());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }

    }
}
