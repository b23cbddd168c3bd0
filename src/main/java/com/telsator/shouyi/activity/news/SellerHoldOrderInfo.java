/*
 * Shows one want request, identified by the want_id extra, with its title, price range, first
 * image and a row for each holding log. The data is fetched in onResume, so it is reloaded each
 * time the screen returns to the foreground, and the rows are rebuilt from scratch on every load.
 * When the viewer is the owner, each row's chat and delete buttons carry the holder's uid as their
 * view tag and share one click listener. That listener either opens a chat about this want or
 * sends a delete request to cancel that holder. A successful cancel refetches the data.
 */
package com.telsator.shouyi.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.ApplyBuyChat_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.HoldingLogsEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 发单者订单
 */
@EActivity(R.layout.activity_seller_hold_order_info)
public class SellerHoldOrderInfo extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    ImageView good_img_iv;
    @ViewById
    TextView good_name_tv;
    @ViewById
    TextView good_price_tv;
    @ViewById
    LinearLayout sign_layout;

    /**
     * Set from the launching intent. It forms both request URLs and is passed on to the chat
     * screen.
     */
    @Extra
    String want_id;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the details and holder rows whenever the
        // user comes back, for example from the chat or user screens.
        getWantInfo();
    }

    /**
     * Shared by the chat and delete buttons of every owner row. The clicked view's tag holds the
     * holder's uid, set when the row was built, and the view id decides which action runs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_tv:
                    ToBuyChat(want_id, String.valueOf(v.getTag()));
                    break;
                case R.id.del_tv:
                    cancelHoldApplyBuy(String.valueOf(v.getTag()));
                    break;
            }
        }
    };

    private void getWantInfo() {
        // The want id is part of the path: the detail endpoint, then the id, then .json.
        String url = URL_SH.applyBuyDeail + want_id + ".json";

        RequestParams params = MyRequestParams.getMyParams();
        // Selects the want details plus, for each holding log, the holder's profile, rank, city,
        // quoted price, shipping fields and time that the rows below display.
        params.put("fields", "want_id,title,desc,latest_response_time,user.uid,user.nickname," +
                "user.avatar.middle(100x0),images[].middle(320x0),cover.middle(320x0),view_count," +
                "min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,category" +
                ".category_id,category.name,location.province,location.city," +
                "max_holding_count,holding_count,holding_logs[].user.uid,holding_logs[].user" +
                ".nickname,holding_logs[].user.avatar.middle(100x0),holding_logs[].user" +
                ".location.city,holding_logs[].user.rank,holding_logs[].sale_price,holding_logs[].shipping_fee," +
                "holding_logs[].shipping_type,holding_logs[].create_time");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler
                () {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // A null result skips every view update, so the previous content stays in
                    // place.
                    result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {
                        final ApplyBuyEntity applyEntity = GsonUtil.GetFromJson(result_json,
                                ApplyBuyEntity.class);

                        good_name_tv.setText(applyEntity.getTitle());
                        // Builds the price label from whichever bounds exist. Min 100 and max 200
                        // give ￥100 - 200, a max of 200 alone gives ￥ - 200, and neither gives
                        // just ￥.
                        String price = "￥";
                        if (applyEntity.getMin_price() != null) {
                            price += applyEntity.getMin_price();
                        }
                        if (applyEntity.getMax_price() != null) {
                            price += (" - " + applyEntity.getMax_price());
                        }
                        good_price_tv.setText(price);
                        // Only the first image is shown, and only when the image list is
                        // non-empty.
                        if (applyEntity.getImages() != null && applyEntity.getImages().size() > 0) {
                            ImageLoaderUtil.SetImgView(applyEntity.getImages().get(0).getMiddle().getUrl(), good_img_iv);
                        }

                        // Rows are rebuilt on each load, so the old ones are removed first.
                        // Without this, a reload from onResume or after a cancel would add a
                        // second copy of every row.
                        sign_layout.removeAllViews();
                        // 有一个人报价就要显示
                        if (applyEntity.getHolding_logs() != null && applyEntity.getHolding_logs().size() > 0) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            for (int i = 0; i < applyEntity.getHolding_logs().size(); i++) {
                                LinearLayout signer_layout = (LinearLayout) layoutInflater.inflate(R.layout
                                        .item_apply_order_signer_info, null);
                                RoundedImageView header_img_iv = (RoundedImageView) signer_layout.findViewById(R.id
                                        .header_img_iv);
                                TextView seller_name_tv = (TextView) signer_layout.findViewById(R.id.seller_name_tv);
                                TextView scord_tv = (TextView) signer_layout.findViewById(R.id.scord_tv);
                                TextView status_desc_tv = (TextView) signer_layout.findViewById(R.id.status_desc_tv);
                                TextView place_tv = (TextView) signer_layout.findViewById(R.id.place_tv);
                                TextView chat_tv = (TextView) signer_layout.findViewById(R.id.chat_tv);
                                TextView del_tv = (TextView) signer_layout.findViewById(R.id.del_tv);
                                TextView time_tv = (TextView) signer_layout.findViewById(R.id.time_tv);

                                // Declared final so the avatar click listener below can read this
                                // holder's uid.
                                final HoldingLogsEntity holdingLogsEntity = applyEntity.getHolding_logs().get(i);
                                if (holdingLogsEntity.getUser().getAvatar() != null) {
                                    ImageLoaderUtil.SetImgView(holdingLogsEntity.getUser().getAvatar().getMiddle().getUrl(),
                                            header_img_iv);
                                }
                                // Tapping the avatar opens the holder's profile, passing the uid
                                // under the key userId.
                                header_img_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userId", holdingLogsEntity.getUser().getUid());
                                        openActivity(UserInfo_.class, bundle);
                                    }
                                });
                                seller_name_tv.setText("" + holdingLogsEntity.getUser().getNickname());
                                // A holder without a location shows an empty place text.
                                if (holdingLogsEntity.getUser().getLocation() != null) {
                                    place_tv.setText("" + holdingLogsEntity.getUser().getLocation().getCity());
                                } else {
                                    place_tv.setText("");
                                }
                                scord_tv.setText("评分" + holdingLogsEntity.getUser().getRank());
                                time_tv.setText(holdingLogsEntity.getCreate_time());

                                // 报价
                                if (TextUtils.isEmpty(holdingLogsEntity.getSale_price())) {
                                    // TextUtils.isEmpty treats null and empty alike, so either one
                                    // shows the fixed 已抢单 text. Any other value is shown after
                                    // 报价￥.
                                    status_desc_tv.setText("已抢单");
                                } else {
                                    status_desc_tv.setText("报价￥" + holdingLogsEntity.getSale_price());
                                }

                                // Only the want's owner gets working buttons. Each button is
                                // tagged with the holder's uid so the shared listener knows whom
                                // to chat with or cancel. For other viewers, both buttons are
                                // hidden.
                                if (applyEntity.is_owner()) {//显示取消抢单和聊天按钮
                                    chat_tv.setTag(holdingLogsEntity.getUser().getUid());
                                    chat_tv.setOnClickListener(onClickListener);
                                    del_tv.setTag(holdingLogsEntity.getUser().getUid());
                                    del_tv.setOnClickListener(onClickListener);
                                } else {
                                    chat_tv.setVisibility(View.GONE);
                                    del_tv.setVisibility(View.GONE);
                                }
                                sign_layout.addView(signer_layout);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 取消发单者抢单
     */
    private void cancelHoldApplyBuy(String uid) {
        // Sends a DELETE to the want's hold path, with the chosen holder's uid as a parameter.
        String url = URL_SH.cancelHoldApplyBuy + want_id + "/hold.json";

        RequestParams params = MyRequestParams.getMyParams();
        params.put("uid", uid);
        AsyncHttpUtil.delete_cookie_show(context, url, params, new MyTextHttpResponseHandler
                () {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Refetching rebuilds every row, so the list reflects the holders the server
                // returns after the cancel.
                getWantInfo();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Opens the buy chat with the want id and the chosen holder's uid as targetId.
     */
    private void ToBuyChat(String want_id, String applyBuy_UserId) {
        Bundle bundle = new Bundle();
        bundle.putString("want_id", want_id);
        bundle.putString("targetId", applyBuy_UserId);
        openActivity(ApplyBuyChat_.class, bundle);
    }
}
