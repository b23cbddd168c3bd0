/*
 * Feed adapter for goods listings that inflates item_friends rows and keeps their child views in a
 * ViewHolder stored as the row's tag. Entries accumulate: updateListView appends each non-empty
 * batch and refreshes, clearData empties the list, and getGoods hands out the live list. Each
 * bound row shows the price, publisher name, fans and rank, description, city, latest response
 * time, counts and avatar, an icon when status is not 1, and a horizontal strip of goods images.
 * Tapping an image opens GalleryUrlActivity_ with that image's index and the URLs of all the row's
 * images.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.Image;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.LocationEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdpter extends BaseAdapter {


    /**
     * Owned by the adapter and returned as is by getGoods, so a caller's change to that list shows
     * up in the rows on the next refresh.
     */
    private ArrayList<GoodListEntity> list = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * The context is kept for building thumbnail views and for starting the gallery activity, in
     * addition to creating the inflater.
     */
    public FriendsAdpter(Context context) {

        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * Does not refresh the list; the rows change only on the next non-empty updateListView or an
     * explicit notifyDataSetChanged.
     */
    public void clearData() {

        list.clear();
    }

    /**
     * Appends rather than replaces. A null or empty batch is ignored, and no refresh happens.
     */
    public void updateListView(List<GoodListEntity> list) {

        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    public ArrayList<GoodListEntity> getGoods() {
        return list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the entry's place in the list rather than the
        // entry itself.
        return position;
    }


    class ViewHolder {


        TextView goods_price;//商品价格

        TextView personal_name;//名称


        TextView fans_num;//粉丝数

        TextView xinyu_num;//信誉分


        TextView goods_desc_tv;//商品描述


        TextView area_tv;//地区


        TextView create_time_tv;//创建时间


        TextView browse_num;//浏览数


        TextView support_num;//点赞数


        TextView comment_num;//评论数

        RoundedImageView personal_imge;//头像


        HorizontalScrollView goods_imgs_layout;


        ImageView jieyuan_iv;


    }


    private Context context;


    private DynamicGridAdapter dyAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;


        // Only a freshly inflated row looks up its child views; recycled rows get them back from
        // the tag set below.
        if (convertView == null) {
            // Inflating with the parent but without attaching it lets the row take layout params
            // from the list, while the list itself adds the row.
            convertView = inflater.inflate(R.layout.item_friends, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);//商品价格

            viewHolder.personal_name = (TextView) convertView.findViewById(R.id.personal_name);//名称


            viewHolder.fans_num = (TextView) convertView.findViewById(R.id.fans_num);//粉丝数

            viewHolder.personal_name = (TextView) convertView.findViewById(R.id.personal_name);//名称


            viewHolder.xinyu_num = (TextView) convertView.findViewById(R.id.xinyu_num);//信誉分


            viewHolder.goods_desc_tv = (TextView) convertView.findViewById(R.id.goods_desc_tv);//商品描述


            viewHolder.area_tv = (TextView) convertView.findViewById(R.id.area_tv);//地区

            viewHolder.create_time_tv = (TextView) convertView.findViewById(R.id.create_time_tv);//创建时间


            viewHolder.browse_num = (TextView) convertView.findViewById(R.id.browse_num);//浏览数


            viewHolder.support_num = (TextView) convertView.findViewById(R.id.support_num);//点赞数

            viewHolder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);//评论数

            viewHolder.personal_imge = (RoundedImageView) convertView.findViewById(R.id.personal_imge);//头像


            viewHolder.goods_imgs_layout = (HorizontalScrollView) convertView.findViewById(R.id.goods_imgs_layout);


            viewHolder.jieyuan_iv = (ImageView) convertView.findViewById(R.id.jieyuan_iv);//结缘


            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        GoodListEntity entity = list.get(position);

        if (entity != null) {

            UserEntity user = entity.getUser();//获取发布人信息

            viewHolder.goods_price.setText("￥" + entity.getSale_price());//商品价格

            viewHolder.personal_name.setText(user.getNickname());//名字

            // Numbers are turned into strings first, because TextView.setText(int) would treat the
            // int as a string resource id.
            viewHolder.fans_num.setText(user.getFans_count() + "");//粉丝数

            viewHolder.xinyu_num.setText(user.getRank() + "");//信誉


            viewHolder.goods_desc_tv.setText(entity.getDesc() + "");//描述

            LocationEntity locationEntity = entity.getLocation();//地理位置

            // Both branches set the visibility, so a recycled row never keeps the icon state of
            // the entry it showed before.
            if (entity.getStatus() != 1) {

                viewHolder.jieyuan_iv.setVisibility(View.VISIBLE);

            } else {
                viewHolder.jieyuan_iv.setVisibility(View.GONE);

            }
            if (locationEntity != null) {

                // Concatenating with an empty string turns a null city into the text "null", which
                // replace then removes. For example, a missing city ends up as an empty label.
                String city = locationEntity.getCity() + "";

                city = city.replace("null", "");

                viewHolder.area_tv.setText(city);//地区


            }

            viewHolder.create_time_tv.setText(entity.getLatest_response_time());//最近回复时间

            viewHolder.browse_num.setText(entity.getView_count() + "");//浏览数

            viewHolder.support_num.setText(entity.getCollect_count() + "");//点赞数

            viewHolder.comment_num.setText(entity.getComment_count() + "");//评论数



            //头像

            ImageCollection imCollection = user.getAvatar();

            // Cleared first, so a recycled row shows no stale avatar while the new one loads or
            // when this user has none.
            viewHolder.personal_imge.setImageDrawable(null);

            // The avatar loads only when the collection, its middle image and a non-empty URL are
            // all present.
            if (imCollection != null) {
                Image image = imCollection.getMiddle();

                if (image != null) {

                    String imgUrl = image.getUrl();

                    if (!TextUtils.isEmpty(imgUrl)) {

                        ImageLoaderUtil.SetImgView(imgUrl, viewHolder.personal_imge);

                    }


                }
            }

            //商品图片
            List<ImageCollection> images = entity.getImages();

            if (images != null && images.size() > 0) {
                viewHolder.goods_imgs_layout.setVisibility(View.VISIBLE);

                // A recycled row may still hold the previous strip, and a HorizontalScrollView
                // takes only one direct child, so it is emptied before the new strip is added.
                viewHolder.goods_imgs_layout.removeAllViews();

                // 横向滑动图片时阻止父布局拦截触摸事件
                viewHolder.goods_imgs_layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // requestDisallowInterceptTouchEvent passes up through every ancestor, so
                        // from touch down until up or cancel the list cannot take a horizontal
                        // swipe over as its own vertical scroll.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                viewHolder.goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                viewHolder.goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        // Returning false leaves the event to the scroll view's own touch
                        // handling, so the strip still scrolls.
                        return false;
                    }
                });


                // One list is made per bind, filled in the loop below and shared by every
                // thumbnail click listener of this row.
                final ArrayList<String> imgUrls = new ArrayList<>();

                // Holds all thumbnails side by side as the scroll view's single child.
                LinearLayout linearLayout = new LinearLayout(context);

                linearLayout.setGravity(Gravity.CENTER);

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                linearLayout.setLayoutParams(linearLayoutParams);

                for (int i = 0; i < images.size(); i++) {


                    imgUrls.add(images.get(i).getMiddle().getUrl());

                    // Each thumbnail is 95 by 95 with a left margin of 10, both converted through
                    // DensityUtil.dip2px, so the first thumbnail is indented too.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 95.0f), DensityUtil.dip2px(context, 95.0f));

                    layoutParams.setMargins(DensityUtil.dip2px(context, 10.0f), 0, 0, 0);

                    RoundedImageView riv = new RoundedImageView(context);

                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setCornerRadius(10.0f);
                    riv.setBorderWidth(2.0f);
                    riv.setBorderColor(context.getResources().getColor(R.color.line_e3e3e3));
                    riv.mutateBackground(true);
                    riv.setOval(false);
                    riv.setTileModeX(Shader.TileMode.CLAMP);
                    riv.setTileModeY(Shader.TileMode.CLAMP);

                    riv.setLayoutParams(layoutParams);


                    ImageLoaderUtil.SetImgView(images.get(i).getMiddle().getUrl(), riv);

                    // The tag carries the loop index into the click handler, where it is unboxed
                    // and sent as the starting image. For example, tapping the third thumbnail
                    // sends index 2.
                    riv.setTag(i);

                    riv.setOnClickListener(new View.OnClickListener() {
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

                viewHolder.goods_imgs_layout.addView(linearLayout);

            } else {

                // With no images the strip is emptied and hidden, so a recycled row drops the
                // thumbnails of the entry it showed before.
                viewHolder.goods_imgs_layout.removeAllViews();

                viewHolder.goods_imgs_layout.setVisibility(View.GONE);

            }

        }

        return convertView;
    }
}
