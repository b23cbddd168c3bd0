/*
 * Edit screen for an existing product, chosen by the good_id extra. Once the views are bound it
 * loads the product from the detail URL. It then fills in the title, description, place, price and
 * shipping fee, and shows the images in a horizontal strip. The top bar's right button checks the
 * price and sends a PUT to the modify URL. That request carries only the price, the shipping fee
 * and a derived shipping type, and the screen closes once the server reports success.
 */
package com.telsator.shouyi.activity.shop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.map.LocationUtils;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 功能：商品编辑
 */
@EActivity(R.layout.activity_good_edit)
public class GoodEdit extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @Extra
    String good_id;
    @ViewById
    EditText good_name_tv, good_desc_tv, price_et, shopping_et;
    @ViewById
    TextView place_tv;

    //定位管理类
    private LocationUtils locationUtils = null;
    /**
     * submit fills the two text fields and ok_submit fills shipping_type; ok_submit reads all
     * three when it builds the request.
     */
    private String price_desc_txt, youfei_et_txt, shipping_type;

    @ViewById
    HorizontalScrollView imgs_scroll;

    /**
     * Runs after the views are bound. The top bar is set up first, so back and submit already work
     * while the product is still loading.
     */
    @AfterViews
    public void afterView() {
        initTopBar();
        getGoodInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("BaseActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("BaseActivity", "onPause");
    }

    private void initTopBar() {
        // The left button closes the screen without saving and the right button starts validation
        // and submission.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                submit();

            }
        });

    }

    public void submit() {
        // Both values are trimmed, so "  12 " is sent as "12" and input made only of spaces counts
        // as empty.
        price_desc_txt = price_et.getText().toString().trim();
        youfei_et_txt = shopping_et.getText().toString().trim();
        // Only the price is required. An empty shipping fee is sent as an empty string and does
        // not match "0", so shipping_type stays null.
        if (TextUtils.isEmpty(price_desc_txt)) {
            ToastUtils.show(context, "请填写商品价格");
        } else {
            ok_submit();
        }
    }

    public void ok_submit() {
        // Depends on the fields that submit set, so it has to run after submit and not on its own.
        RequestParams params = MyRequestParams.getMyParams();
        params.put("sale_price", price_desc_txt);
        params.put("shipping_fee", youfei_et_txt);
        // shipping_type becomes "1" only for the exact text "0". A value like "0.00" does not
        // match, and in that case the field is null.
        if ("0".equals(youfei_et_txt)) {
            shipping_type = "1";
        } else {
            shipping_type = null;
        }
        params.put("shipping_type", shipping_type);
        params.put("fields", "goods_id");
        // The product id and ".json" are appended to the base URL, so a good_id of "42" gives
        // modifyGood + "42.json".
        String url = URL_SH.modifyGood + good_id + ".json";
        AsyncHttpUtil.put_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String string) {
                super.onSuccess(arg0, arg1, string);
                BaseEntity baseEntity = GsonUtil.GetFromJson(string, BaseEntity.class);
                // An error code of 0 means the change was accepted, so the screen shows a toast
                // and closes. Any other code shows the server's description and leaves the form
                // open for another try.
                if (baseEntity.getError_code() == 0) {
                    ToastUtils.show(context, "修改成功");
                    finish();
                } else {
                    ToastUtils.show(context, baseEntity.getError_description());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                super.onFailure(arg0, arg1, responseString, arg3);
                // Every failed request shows the same network message, whatever the status code or
                // response text.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back closes the screen straight away, and any edits not yet submitted are lost.
        finish();
    }

    /**
     * 获取商品信息
     */
    private void getGoodInfo() {
        String url = URL_SH.goodDeail + good_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        // Asks the server for a list of fields, of which this screen uses only the title,
        // description, location, sale price, shipping fee and images.
        params.put("fields", "goods_id,title,desc,is_in_cart,latest_response_time,user.fans_count,user.uid,user.nickname,user.level,user.level.name,user.level.background,user.avatar.middle(100x0),user.followed,images[].middle(),cover.middle(),collected,collect_users[].uid,collect_users[].nickname,collect_users[].introduce,collect_users[].avatar.middle(100x0),collect_count,comment_count,view_count,sale_price,shipping_fee,status,is_seller,category.category_id,category.name,category.app_route,category.icon.middle(100x0),location.province,location.city,is_show_only,shipping_type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url,is_video,videos[].url,videos[].play_count,videos[].cover,videos[].video_time,invited_users[].uid,invited_users[].nickname");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    String result_json = JsonUtils.PareJson(context, arg2);
                    // A null result from the parser leaves every field blank.
                    if (result_json != null) {
                        GoodListEntity entity = GsonUtil.getInstall().fromJson(result_json, GoodListEntity.class);
                        good_name_tv.setText(entity.getTitle());//标题
                        good_desc_tv.setText(entity.getDesc());//描述

                        // The place is shown only when location, province and city are all
                        // present; province and city are joined with no separator.
                        if (entity.getLocation() != null && entity.getLocation().getProvince() != null && entity.getLocation().getCity() != null) {
                            place_tv.setText(entity.getLocation().getProvince() + entity.getLocation().getCity());
                        } else {
                            place_tv.setText("");
                        }

                        price_et.setText(entity.getSale_price());//价格
                        // Adding it to an empty string turns the shipping fee into text whatever
                        // its type, so it can go into the EditText.
                        shopping_et.setText("" + entity.getShipping_fee());//邮费

                        if (entity.getImages() != null && entity.getImages().size() > 0) {
                            initImageScroll(entity.getImages());
                        } else {
                            // With no images the strip is hidden instead of being shown empty.
                            imgs_scroll.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // A parse error is only printed, so fields set before the exception stay
                    // filled and the rest stay blank.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                // A failed load shows nothing to the user and leaves the form empty.
                super.onFailure(arg0, arg1, responseString, arg3);
            }
        });
    }

    /**
     * 初始化图片
     *
     * @param imge_list
     */
    private void initImageScroll(List<ImageCollection> imge_list) {
        // Old content is removed first because a HorizontalScrollView can hold only one child.
        // This also lets a repeated call replace the strip instead of adding to it.
        imgs_scroll.removeAllViews();
        LinearLayout parent_layout = new LinearLayout(context);
        parent_layout.setGravity(Gravity.CENTER);
        parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent_layout.setLayoutParams(linearLayoutParams);
        for (int i = 0; i < imge_list.size(); i++) {
            // The item is inflated with the row as its parent so it gets LinearLayout params, but
            // it is not attached yet; addView below attaches it.
            RelativeLayout currentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_send_good_img, parent_layout, false);
            ImageView photo_iv = (ImageView) currentView.findViewById(R.id.photo_iv);
            // Each image is resized to 200 by 200, and init_img is shown while it loads and also
            // when loading fails.
            Glide.with(this).load(imge_list.get(i).getMiddle().getUrl())
                    .placeholder(R.drawable.init_img).error(R.drawable.init_img)
                    .override(200, 200).into(photo_iv);
            parent_layout.addView(currentView);
        }
        imgs_scroll.addView(parent_layout);
    }

}
