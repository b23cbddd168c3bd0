/*
 * Shows one of a user's listed goods as a list row. bind fills in the name, either the price or a
 * not-for-sale label, the city, the time, the counters and a horizontal strip of thumbnails, and
 * picks owner or visitor controls. Taps go through onClick: the row opens the detail screen,
 * left_butt sends a refresh request, and right_butt opens a bottom popup whose buttons edit the
 * item, delete it or close the popup. bind must run before any tap, because the handlers read
 * good_id, position and isShowOnly, which bind stores. A successful delete posts a
 * UserInfo_ToBeSoldEvent with the row position on the default EventBus.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.activity.shop.GoodEdit_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.LocationEntity;
import com.telsator.shouyi.event.UserInfo_ToBeSoldEvent;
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

@EViewGroup(R.layout.item_userinfo_to_be_sold)
public class Item_UserInfo_ToBeSold extends LinearLayout {
    @ViewById
    LinearLayout item_userinfo_to_be_sold_layout;
    @ViewById
    TextView good_name_tv;
    @ViewById
    TextView good_price_tv;
    @ViewById
    HorizontalScrollView noScrollgridview;
    @ViewById
    TextView area_tv;
    @ViewById
    TextView create_time_tv;
    @ViewById
    TextView browse_num;
    @ViewById
    TextView support_num;
    @ViewById
    TextView comment_num;
    @ViewById
    TextView left_butt;
    @ViewById
    ImageView right_butt;
    @ViewById
    LinearLayout see_collect_comment_layout;
    @ViewById
    View see_collect_comment_line_v;
    @ViewById
    LinearLayout other_see_collect_comment_layout;
    @ViewById
    TextView other_browse_num;
    @ViewById
    TextView other_support_num;
    @ViewById
    TextView other_comment_num;
    @ViewById
    TextView no_sell_tv;

    /**
     * Adapter position from the last bind. It is sent with the delete event so a subscriber can
     * tell which row it concerns.
     */
    private int position;
    /**
     * Goods id from the last bind. It is used to build the detail, edit, delete and refresh
     * requests.
     */
    private String good_id;
    /**
     * Popup created by the latest showPop call. Dismiss reads it, and Dismiss is reached only from
     * buttons inside that popup or from the delete response that those buttons start.
     */
    private PopupWindowUtil popWindowUtil;
    private Context context;

    /**
     * Copy of entity.is_show_only(). When it is true the item is display only, so the price, the
     * refresh button and the edit option are all hidden.
     */
    private boolean isShowOnly = false;

    public Item_UserInfo_ToBeSold(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Rows are reused, so each branch sets visibility both ways. For example, a row first bound
     * with isShowOnly true and later with false must show good_price_tv again and hide no_sell_tv.
     */
    public void bind(GoodListEntity entity, boolean isOneSelf, int position) {
        good_id = entity.getGoods_id();
        this.position = position;
        this.isShowOnly = entity.is_show_only();
        if (isShowOnly) {
            no_sell_tv.setVisibility(VISIBLE);
            good_price_tv.setVisibility(GONE);
        } else {
            good_price_tv.setVisibility(VISIBLE);
            no_sell_tv.setVisibility(GONE);
            // The sale price gets a currency sign in front; for example, a price of 25 shows as
            // "￥25".
            good_price_tv.setText("￥" + entity.getSale_price());
        }
        good_name_tv.setText(entity.getTitle());
        create_time_tv.setText(entity.getLatest_response_time());
        LocationEntity locationEntity = entity.getLocation();
        // With no location, the city text is cleared so that a reused row does not keep another
        // item's city.
        if (locationEntity != null) {
            area_tv.setText("" + locationEntity.getCity());
        } else {
            area_tv.setText("");
        }

        // The owner sees the first counter set, the menu button and the divider. Visitors see the
        // other_ counter set and neither button.
        if (isOneSelf) {
            see_collect_comment_layout.setVisibility(VISIBLE);
            other_see_collect_comment_layout.setVisibility(GONE);
            // Show-only items cannot be refreshed, so left_butt stays hidden even for the owner.
            if (isShowOnly) {
                left_butt.setVisibility(GONE);
            } else {
                left_butt.setVisibility(VISIBLE);
            }
            right_butt.setVisibility(VISIBLE);
            see_collect_comment_line_v.setVisibility(VISIBLE);

            browse_num.setText("" + entity.getView_count());
            support_num.setText("" + entity.getCollect_count());
            comment_num.setText("" + entity.getComment_count());
        } else {
            see_collect_comment_layout.setVisibility(GONE);
            other_see_collect_comment_layout.setVisibility(VISIBLE);
            left_butt.setVisibility(GONE);
            right_butt.setVisibility(GONE);
            see_collect_comment_line_v.setVisibility(GONE);

            other_browse_num.setText("" + entity.getView_count());
            other_support_num.setText("" + entity.getCollect_count());
            other_comment_num.setText("" + entity.getComment_count());
        }
        List<ImageCollection> images = entity.getImages();
        if (images != null && images.size() > 0) {
            noScrollgridview.setVisibility(VISIBLE);
            // A HorizontalScrollView accepts only one direct child, so the previous strip must be
            // removed before the new one is added, or addView throws on a reused row.
            noScrollgridview.removeAllViews();

            // While a finger is down, the parent is asked not to intercept touches, so a
            // horizontal swipe scrolls the thumbnails instead of being taken by the enclosing
            // list. UP or CANCEL gives interception back. Returning false lets the scroll view
            // handle the touch as usual.
            noScrollgridview.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            noScrollgridview.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            noScrollgridview.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Gathers the middle-size URL of each image in order, so index i in this list matches
            // the thumbnail tagged i. All click listeners from this bind share the same list.
            final ArrayList<String> imgUrls = new ArrayList<String>();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            for (int i = 0; i < images.size(); i++) {
                imgUrls.add(images.get(i).getMiddle().getUrl());
                // Each thumbnail is a 95 dp square with a 14 dp left margin. For example, three
                // images make a strip 3 × (95 + 14) = 327 dp wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 95), DensityUtil.dip2px(context, 95));
                layoutParams.setMargins(DensityUtil.dip2px(context, 14), 0, 0, 0);
                final RoundedImageView riv = new RoundedImageView(context);
                riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                riv.setCornerRadius(10);
                riv.setBorderWidth(2f);
                riv.setBorderColor(getResources().getColor(R.color.line_e3e3e3));
                riv.mutateBackground(true);
                riv.setOval(false);
                riv.setTileModeX(Shader.TileMode.CLAMP);
                riv.setTileModeY(Shader.TileMode.CLAMP);
                riv.setLayoutParams(layoutParams);
                ImageLoaderUtil.SetImgView(images.get(i).getMiddle().getUrl(), riv);
                // The tag holds the image index, which is read back on tap as the gallery's
                // starting position.
                riv.setTag(i);
                riv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gallery with the whole URL list under "img_src" and the tapped
                        // index under "index"; for example, tapping the second thumbnail passes
                        // index 1.
                        Intent intent = new Intent(context, GalleryUrlActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", (Integer) v.getTag());
                        bundle.putStringArrayList("img_src", imgUrls);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                linearLayout.addView(riv);
            }
            noScrollgridview.addView(linearLayout);
        } else {
            // With no images, the strip is emptied and hidden so that a reused row does not show
            // another item's pictures.
            noScrollgridview.removeAllViews();
            noScrollgridview.setVisibility(GONE);
        }
    }

    /**
     * Dispatches by view id. These three ids are the ones Item_UserInfo_ToBeSold_.onViewChanged
     * wires to this method.
     */
    @Click({R.id.item_userinfo_to_be_sold_layout, R.id.left_butt, R.id.right_butt})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.item_userinfo_to_be_sold_layout:
                GoodInfoDeail();
                break;
            case R.id.left_butt:
                RefreshGood();
                break;
            case R.id.right_butt:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Passes only the goods id under "good_id"; unlike the grid cell, it sends no isShowOnly
     * extra.
     */
    private void GoodInfoDeail() {
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Inflates the menu with no parent because PopupWindowUtil hosts it. For show-only items the
     * edit button is hidden and gets no listener, while delete and cancel are always wired. Each
     * call builds a new popup and replaces popWindowUtil.
     */
    @SuppressLint("InflateParams")
    public void showPop() {
        View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_userinfo_to_be_sold, null);
        if (isShowOnly){
            currentView.findViewById(R.id.edit_good_butt).setVisibility(GONE);
        } else {
            currentView.findViewById(R.id.edit_good_butt).setVisibility(VISIBLE);
            currentView.findViewById(R.id.edit_good_butt).setOnClickListener(myOnClickListener);
        }
        currentView.findViewById(R.id.del_good_butt).setOnClickListener(myOnClickListener);
        currentView.findViewById(R.id.cancel_butt).setOnClickListener(myOnClickListener);
        popWindowUtil = new PopupWindowUtil(context, currentView, getRootView());
        popWindowUtil.showViewFromBottom();
    }

    /**
     * Dismisses only while the popup is showing, so a repeated cancel or a late delete response
     * does nothing once it is closed.
     */
    private void Dismiss() {
        if (popWindowUtil.isShowing()) {
            popWindowUtil.dismiss();
        }
    }

    /**
     * Starts the edit screen and then closes the popup, so the menu is gone when the user comes
     * back.
     */
    private void editGood() {
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        Intent intent = new Intent(context, GoodEdit_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        Dismiss();
    }

    /**
     * One listener shared by the popup's edit, delete and cancel buttons, dispatching by id.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_butt:
                    Dismiss();
                    break;
                case R.id.del_good_butt:
                    DelGood();
                    break;
                case R.id.edit_good_butt:
                    editGood();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a DELETE to URL_SH.delGood followed by the id and ".json"; for example, id 42 gives
     * delGood + "42.json". The server's error_description is always shown as a toast. Only
     * error_code 0 posts the event and closes the popup, so after a server-side error the popup
     * stays open.
     */
    private void DelGood() {
        String url = URL_SH.delGood + good_id + ".json";
        AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                ToastUtils.show(context, entity.getError_description());
                if (entity.getError_code() == 0) {
                    UserInfo_ToBeSoldEvent event = new UserInfo_ToBeSoldEvent();
                    // The event carries this fixed tag and the row's bound position; whatever
                    // subscribes on the default bus decides what to do with it.
                    event.setTag(1911);
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                    Dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A network failure only shows a toast. The popup stays open, so the user can try
                // again or cancel.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    /**
     * POSTs with no body to URL_SH.refreshGood + id + "/refresh.json". The outcome is reported
     * only by a toast, and this row's fields and views are left as they are.
     */
    private void RefreshGood() {
        String url = URL_SH.refreshGood + good_id + "/refresh.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                ToastUtils.show(context, entity.getError_description());
                if (entity.getError_code() == 0) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }
}
