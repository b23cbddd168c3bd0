/*
 * Shows one listed goods item on a user's page: title, price, city, latest response time, counters
 * and a horizontal strip of image thumbnails. bind picks one of two counter layouts by isOneSelf,
 * and only the owner layout shows the menu button right_butt. Tapping the row opens the details
 * screen. Tapping right_butt opens a bottom popup whose delete button sends a DELETE request. On
 * error_code 0 it posts a UserInfo_SoldOutEvent with the stored position and tag 1911, then closes
 * the popup. Tapping a thumbnail opens a gallery at that image's index, with every URL in the
 * list.
 */
package com.telsator.shouyi.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.LocationEntity;
import com.telsator.shouyi.event.UserInfo_SoldOutEvent;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.telsator.shouyi.utils.PopupWindowUtil;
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

@EViewGroup(R.layout.item_userinfo_sold_out)
public class Item_UserInfo_SoldOut extends LinearLayout {
    private Context context;

    public Item_UserInfo_SoldOut(Context context) {
        super(context);
        this.context = context;
    }

    @ViewById
    TextView browse_num;
    @ViewById
    TextView support_num;
    @ViewById
    TextView comment_num;
    @ViewById
    TextView good_name_tv;

    @ViewById
    TextView good_price_tv;
    @ViewById
    TextView area_tv;

    @ViewById
    TextView create_time_tv;

    @ViewById
    LinearLayout see_collect_comment_layout;

    @ViewById
    LinearLayout other_see_collect_comment_layout;

    @ViewById
    TextView other_browse_num;
    @ViewById
    TextView other_support_num;
    @ViewById
    TextView other_comment_num;

    @ViewById
    TextView left_butt;

    @ViewById
    ImageView right_butt;

    @ViewById
    View see_collect_comment_line_v;
    @ViewById
    HorizontalScrollView noScrollgridview;

    /**
     * Null until bind runs. GoodInfoDeail and DelGood both read it, so bind must come before any
     * tap.
     */
    private String good_id;

    public void bind(GoodListEntity goodListEntity, boolean isOneSelf, int position) {
        good_id = goodListEntity.getGoods_id();
        // Kept for DelGood, which copies it into the UserInfo_SoldOutEvent. It stays -1 until bind
        // sets it.
        this.position = position;
        good_name_tv.setText(goodListEntity.getTitle());
        // The sale price follows a yuan sign and a space, so a price of 12.5 reads "￥ 12.5".
        good_price_tv.setText("￥ " + goodListEntity.getSale_price());
        create_time_tv.setText(goodListEntity.getLatest_response_time());
        LocationEntity locationEntity = goodListEntity.getLocation();
        if (locationEntity != null) {
            // Concatenation turns a null city into the text null. A missing location clears the
            // text instead, so an earlier item's city is not left behind.
            area_tv.setText(locationEntity.getCity() + "");
        } else {
            area_tv.setText("");
        }

        // The owner mode shows its own counters and right_butt, and keeps left_butt INVISIBLE so
        // it still takes space. The visitor mode hides all of these with GONE and shows the other
        // counter block. Both branches set every one of these views, so a reused row never keeps
        // the previous mode.
        if (isOneSelf) {
            see_collect_comment_layout.setVisibility(View.VISIBLE);
            left_butt.setVisibility(View.INVISIBLE);
            right_butt.setVisibility(View.VISIBLE);
            see_collect_comment_line_v.setVisibility(View.VISIBLE);
            other_see_collect_comment_layout.setVisibility(View.GONE);
            browse_num.setText(goodListEntity.getView_count() + "");
            support_num.setText(goodListEntity.getCollect_count() + "");
            comment_num.setText(goodListEntity.getComment_count() + "");
        } else {
            see_collect_comment_layout.setVisibility(View.GONE);
            left_butt.setVisibility(View.GONE);
            right_butt.setVisibility(View.GONE);
            see_collect_comment_line_v.setVisibility(View.GONE);
            other_see_collect_comment_layout.setVisibility(View.VISIBLE);
            other_browse_num.setText(goodListEntity.getView_count() + "");
            other_support_num.setText(goodListEntity.getCollect_count() + "");
            other_comment_num.setText(goodListEntity.getComment_count() + "");
        }
        final List<ImageCollection> images = goodListEntity.getImages();
        if (images != null && images.size() > 0) {
            noScrollgridview.setVisibility(View.VISIBLE);
            // A HorizontalScrollView takes only one direct child, and each bind adds a new strip.
            // The old strip must be removed first, or addView throws.
            noScrollgridview.removeAllViews();
            // Keep the parent from stealing horizontal scroll gestures
            noScrollgridview.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // The hold on the parent is taken at press and lifted on release or cancel, so
                    // the parent intercepts again afterwards. Returning false lets the scroll view
                    // still handle the event itself.
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            noScrollgridview.getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            noScrollgridview.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                            break;

                        default:
                            break;
                    }
                    return false;
                }

            });
            final ArrayList<String> imgUrls = new ArrayList<>();            //获取到要预览的图片
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // LayoutParams here resolves to LinearLayout.LayoutParams through the inherited nested
            // class, which suits the LinearLayout parent it goes into.
            LayoutParams ll_params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(ll_params);

            // Each image becomes a 95dp square with a 10dp left margin. For three images the strip
            // is 3 × (95 + 10) = 315dp wide.
            for (int i = 0; i < images.size(); i++) {
                // Each image must have a middle size: its URL feeds both the gallery list and the
                // thumbnail.
                imgUrls.add(images.get(i).getMiddle().getUrl());
                LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(context, 95), DensityUtil.dip2px(context, 95));
                layoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
                RoundedImageView riv = new RoundedImageView(context);

                riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                riv.setCornerRadius(10.0F);
                riv.setBorderWidth(2.0F);
                riv.setBorderColor(getResources().getColor(R.color.line_e3e3e3));
                riv.mutateBackground(true);
                riv.setOval(false);
                riv.setTileModeX(Shader.TileMode.CLAMP);
                riv.setTileModeY(Shader.TileMode.CLAMP);
                riv.setLayoutParams(layoutParams);
                ImageLoaderUtil.SetImgView(images.get(i).getMiddle().getUrl(), riv);
                // The tag holds the image's index, which the click reads back as the gallery's
                // start index. All thumbnails share imgUrls, which the loop fills completely
                // before any tap can happen.
                riv.setTag(i);

                riv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GalleryUrlActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", (int) v.getTag());
                        bundle.putStringArrayList("img_src", imgUrls);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                linearLayout.addView(riv);
            }
            noScrollgridview.addView(linearLayout);

        } else {
            // Clears thumbnails from a previous bind and hides the strip, so an item without
            // images shows none.
            noScrollgridview.removeAllViews();
            noScrollgridview.setVisibility(View.GONE);
        }
    }


    /**
     * item_userinfo_to_be_sold_layout is the whole row's tap target. right_butt is visible only in
     * owner mode, so only owners can reach the menu.
     */
    @Click({R.id.item_userinfo_to_be_sold_layout, R.id.right_butt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_userinfo_to_be_sold_layout:
                GoodInfoDeail();
                break;
            case R.id.right_butt:
                showPop();
                break;

            default:
                break;
        }
    }

    /**
     * Sends only the good_id extra.
     */
    private void GoodInfoDeail() {
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Replaced on every showPop. Dismiss uses the latest one, so it must not run before showPop
     * has been called.
     */
    private PopupWindowUtil popWindowUtil;

    @SuppressLint("InflateParams")
    public void showPop() {
        // Inflated with no parent, because the popup window supplies its own container; that is
        // why the InflateParams lint warning is suppressed.
        View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_userinfo_sold_out, null);
        currentView.findViewById(R.id.del_good_butt).setOnClickListener(myOnClickListener);
        currentView.findViewById(R.id.cancel_butt).setOnClickListener(myOnClickListener);

        popWindowUtil = new PopupWindowUtil(context, currentView, getRootView());
        popWindowUtil.showViewFromBottom();
    }

    /**
     * Shared by both popup buttons; the view id picks delete or close.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.del_good_butt:
                    DelGood();
                    break;
                case R.id.cancel_butt:
                    Dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void Dismiss() {
        if (popWindowUtil.isShowing()) {
            popWindowUtil.dismiss();
        }
    }

    private void DelGood() {
        // The goods id goes into the path and the request carries no parameters. An id of 42 gives
        // URL_SH.delGood followed by "42.json".
        String url = URL_SH.delGood + good_id + ".json";
        AsyncHttpUtil.delete_cookie_show(context, url, null,
                new MyTextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        BaseEntity basesEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                        // The server's error description is shown whatever the code. Only code 0
                        // posts the event and closes the popup, so a refused delete leaves the
                        // popup open.
                        ToastUtils.show(context, basesEntity.getError_description());
                        if (basesEntity.getError_code() == 0) {
                            UserInfo_SoldOutEvent userInfo_SoldOutEvent = new UserInfo_SoldOutEvent();
                            userInfo_SoldOutEvent.setPosition(position);
                            userInfo_SoldOutEvent.setTag(1911);
                            EventBus.getDefault().post(userInfo_SoldOutEvent);
                            Dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // A failed request shows a fixed network message and leaves the popup
                        // open, so the user can try again.
                        ToastUtils.show(context, R.string.network_unavailable);
                    }

                });

    }

    /**
     * -1 marks that bind has not yet supplied a list position.
     */
    private int position = -1;
}
