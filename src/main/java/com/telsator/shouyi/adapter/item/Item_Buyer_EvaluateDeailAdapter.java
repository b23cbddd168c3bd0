/*
 * Shows one buyer evaluation row. Position 0 is displayed as the original review, with the avatar,
 * nickname, score and time; every later position is displayed as a follow-up review, with a single
 * "用户于…追评" line in place of that header. Every row shows the review text and a horizontally
 * scrolling strip of square thumbnails. Tapping a thumbnail opens GalleryUrlActivity_ with the
 * URLs of every image in that row and the index of the tapped one. The view fields are filled by
 * the subclass after inflation, so bind() must only be called after that.
 */
package com.telsator.shouyi.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.OrderEvaluateEntity;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_evaluate_buyer_info)
public class Item_Buyer_EvaluateDeailAdapter extends LinearLayout {

    @ViewById
    LinearLayout buyer_info_layout;
    @ViewById
    RoundedImageView comment_pic_iv;
    @ViewById
    TextView comment_name_tv;
    @ViewById
    TextView comment_score_tv;
    @ViewById
    TextView next_time_tv;
    @ViewById
    TextView comment_content_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    HorizontalScrollView goods_imgs_layout;

    private Context context;

    public Item_Buyer_EvaluateDeailAdapter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Position 0 reads entity.getUser() without a null check, so the user must be present on the
     * first entry.
     */
    public void bind(OrderEvaluateEntity entity, int position) {
        if (position == 0) {
            buyer_info_layout.setVisibility(View.VISIBLE);
            time_tv.setVisibility(View.VISIBLE);
            next_time_tv.setVisibility(View.GONE);
            // Falls back to the init_img drawable when either the avatar or its middle-size
            // version is missing.
            if (entity.getUser().getAvatar() != null && entity.getUser().getAvatar().getMiddle() != null) {
                ImageLoaderUtil.SetImgView(entity.getUser().getAvatar().getMiddle().getUrl(), comment_pic_iv);
            } else {
                comment_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
            }
            // Concatenating with "" turns each value into text, so a null nickname, score or time
            // is shown as the word "null".
            comment_name_tv.setText("" + entity.getUser().getNickname());
            comment_score_tv.setText("" + entity.getComprehensive_score());
            time_tv.setText("" + entity.getCreate_time());
            setImags(entity.getImages());
        } else {
            buyer_info_layout.setVisibility(View.GONE);
            time_tv.setVisibility(View.GONE);
            next_time_tv.setVisibility(View.VISIBLE);
            // For example, a create time of "2 days ago" gives the text 用户于2 days ago追评.
            next_time_tv.setText("用户于" + entity.getCreate_time() + "追评");
            setImags(entity.getImages());
        }

        comment_content_tv.setText("" + entity.getContent());

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setImags(List<ImageCollection> images) {
        // Old thumbnails are removed first; otherwise calling bind again on the same view would
        // stack a second strip of images beside the first.
        goods_imgs_layout.removeAllViews();
        if (images != null && images.size() > 0) {
            goods_imgs_layout.setVisibility(View.VISIBLE);

            // On touch down, the parent is asked not to intercept touch events, so a horizontal
            // swipe scrolls the strip instead of the enclosing list. The request is released on up
            // or cancel, and returning false lets the scroll view still handle the event.
            goods_imgs_layout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_UP:

                        // ACTION_UP falls through to this case, so both end the gesture the same
                        // way.
                        case MotionEvent.ACTION_CANCEL:
                            goods_imgs_layout.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Declared final so every thumbnail's click listener shares this list; the list is
            // complete before any thumbnail can be tapped.
            final ArrayList<String> imgUrls = new ArrayList<>();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);

            for (int i = 0; i < images.size(); i++) {
                // Every image must have a non-null middle size, or this line throws.
                imgUrls.add(images.get(i).getMiddle().getUrl());
                // Each thumbnail is 95dp square; the first has a 5dp left margin and the rest
                // 15dp. For example, three images take 3×95 + 5 + 15 + 15 = 320dp.
                LayoutParams params02 = new LayoutParams(DensityUtil.dip2px(context, 95),
                        DensityUtil.dip2px(context, 95));
                if (i == 0) {
                    params02.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
                } else {
                    params02.setMargins(DensityUtil.dip2px(context, 15), 0, 0, 0);
                }
                RoundedImageView riv = new RoundedImageView(context);
                riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                riv.setCornerRadius(10.0F);
                riv.setBorderWidth(2.0F);
                riv.setBorderColor(context.getResources().getColor(R.color.line_e3e3e3));
                riv.mutateBackground(true);
                riv.setOval(false);
                riv.setTileModeX(Shader.TileMode.CLAMP);
                riv.setTileModeY(Shader.TileMode.CLAMP);
                riv.setLayoutParams(params02);
                ImageLoaderUtil.SetImgView(images.get(i).getMiddle().getUrl(), riv);
                // The tag stores the image's position in the list, and the click listener reads it
                // back as the gallery's starting index.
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

            // A HorizontalScrollView takes a single direct child, so all thumbnails go into one
            // horizontal LinearLayout, which is added here.
            goods_imgs_layout.addView(linearLayout);
        } else {
            goods_imgs_layout.setVisibility(View.GONE);
        }

    }


}
