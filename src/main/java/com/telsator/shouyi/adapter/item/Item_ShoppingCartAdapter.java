/*
 * Shopping cart group view for one seller. bind takes the seller from the first goods entry for
 * the header avatar and name, then inflates one child row per goods into goods_layout. Each row
 * has a cover, title, description, price, quantity, sold-out mark and delete button. The edit
 * button shows or hides every delete button at once. Deleting sends a DELETE request for that
 * goods id; on success the row is removed, and when none remain a ShoppingCartEvent tagged 1414 is
 * posted. Tapping a goods row opens its details, and tapping the seller avatar, name or line opens
 * the seller's profile.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.telsator.shouyi.entity.ShoppingCartEntity;
import com.telsator.shouyi.event.ShoppingCartEvent;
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

@EViewGroup(R.layout.item_shopping_cart)
public class Item_ShoppingCartAdapter extends LinearLayout {
    private Context context;
    @ViewById
    TextView edit_tv;
    @ViewById
    RoundedImageView seller_pic_iv;
    @ViewById
    TextView seller_name_tv;
    @ViewById
    LinearLayout goods_layout;
    @ViewById
    TextView line_v;

    /**
     * Created once in the constructor and reused for every child row that bind inflates.
     */
    private LayoutInflater inflater = null;
    private String userId;
    /**
     * Set by a delete click just before its request is sent, and read in that request's success
     * handler to know which row to remove.
     */
    private RelativeLayout del_layout;
    /**
     * Tracks the edit toggle. bind does not reset it.
     */
    private boolean isDeleteTvShow = false;

    public Item_ShoppingCartAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void bind(ShoppingCartEntity shoppingCart) {
        // A missing user, avatar or middle image throws NullPointerException, which is caught
        // here. Binding stops at that point, leaving the header or rows partly filled.
        try {
            userId = shoppingCart.getGoods().get(0).getUser().getUid();
            ImageLoaderUtil.SetImgView(shoppingCart.getGoods().get(0).getUser().getAvatar().getMiddle().getUrl(), seller_pic_iv);
            seller_name_tv.setText(shoppingCart.getGoods().get(0).getUser().getNickname());

            // Clears the rows of any earlier bind so a reused view does not pile up goods.
            goods_layout.removeAllViews();
            for (int i = 0; i < shoppingCart.getGoods().size(); i++) {
                GoodListEntity good = shoppingCart.getGoods().get(i);

                final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_shopping_cart_goods, null);
                RelativeLayout goodinfo_layout = (RelativeLayout) view.findViewById(R.id.goodinfo_layout);
                // The goods id is stored as the tag of both the info area and the delete button.
                // Their click handlers read it back with String.valueOf.
                goodinfo_layout.setTag(good.getGoods_id());
                ImageView good_img = (ImageView) view.findViewById(R.id.good_img_iv);
                TextView good_name = (TextView) view.findViewById(R.id.good_name_tv);
                TextView good_desc = (TextView) view.findViewById(R.id.good_desc_tv);
                TextView good_num = (TextView) view.findViewById(R.id.good_num_tv);
                TextView good_price = (TextView) view.findViewById(R.id.good_price_tv);
                ImageView sell_out = (ImageView) view.findViewById(R.id.sell_out_iv);
                TextView delete = (TextView) view.findViewById(R.id.delete_tv);
                delete.setTag(good.getGoods_id());

                if (good.getCover() != null && good.getCover().getMiddle() != null) {
                    ImageLoaderUtil.SetImgView(good.getCover().getMiddle().getUrl(), good_img);
                } else {
                    good_img.setImageDrawable(context.getResources().getDrawable(R.drawable.init_img));
                }

                good_name.setText(good.getTitle());
                // status 1: goods still on sale
                if (1 != good.getStatus()) {
                    sell_out.setVisibility(View.VISIBLE);
                } else {
                    sell_out.setVisibility(View.GONE);
                }
                good_desc.setText(good.getDesc());
                good_price.setText("￥" + good.getSale_price());
                // Every goods row always shows a quantity of x1.
                good_num.setText("x1");

                // The row view is final so this listener can capture it and hand it to the delete
                // success handler through del_layout.
                delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        del_layout = view;
                        deleteGood(String.valueOf(v.getTag()));
                    }
                });

                goodinfo_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodDetails_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", String.valueOf(v.getTag()));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                goods_layout.addView(view);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //删除商品
    private void deleteGood(String good_id) {
        String url = URL_SH.shopping_cart;
        RequestParams params = MyRequestParams.getMyParams();
        // Each request sends a single goods id under the goods_ids key.
        params.put("goods_ids", good_id);
        params.put("fields", "list[].title");
        AsyncHttpUtil.delete_cookie_show(context, url, params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        BaseEntity baseEntity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
                        if (baseEntity.getError_code() == 0) {
                            // Removes the row captured at click time, then requests a redraw.
                            goods_layout.removeView(del_layout);
                            // 执行更新操作
                            goods_layout.invalidate();
                            // For example, a seller group with two goods reaches zero children
                            // after both deletes succeed, and only then is event 1414 posted.
                            if (goods_layout.getChildCount() == 0) {
                                ShoppingCartEvent event = new ShoppingCartEvent();
                                event.setTag(1414);
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            ToastUtils.show(context, baseEntity.getError_description());
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2,
                                          Throwable arg3) {
                        // Failure only defers to the base handler; no extra toast is shown here.
                        super.onFailure(arg0, arg1, arg2, arg3);
                    }
                });
    }


    @Click({R.id.seller_pic_iv, R.id.seller_name_tv, R.id.edit_tv, R.id.line_v})
    public void onClick(View v) {
        // The avatar, name and line views all open the same profile, using the userId taken from
        // the first goods' seller in bind.
        switch (v.getId()) {
            case R.id.edit_tv:
                HandleEdit();
                break;
            case R.id.seller_pic_iv:
            case R.id.seller_name_tv:
            case R.id.line_v:
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                Intent intent = new Intent(context, UserInfo_.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Flips every row's delete_tv between VISIBLE and GONE together. Each child is cast on the
     * assumption that it contains delete_tv, as every row inflated in bind does.
     */
    public void HandleEdit() {
        if (!isDeleteTvShow) {// 把所有的删除按钮显示出来
            for (int i = 0; i < goods_layout.getChildCount(); i++) {
                TextView textView = (TextView) goods_layout.getChildAt(i).findViewById(R.id.delete_tv);
                textView.setVisibility(View.VISIBLE);
            }
            isDeleteTvShow = true;
        } else {// 把所有的删除按钮隐藏
            for (int i = 0; i < goods_layout.getChildCount(); i++) {
                TextView textView = (TextView) goods_layout.getChildAt(i).findViewById(R.id.delete_tv);
                textView.setVisibility(View.GONE);
            }
            isDeleteTvShow = false;
        }
    }
}
