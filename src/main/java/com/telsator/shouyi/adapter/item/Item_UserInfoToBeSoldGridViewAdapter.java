/*
 * Shows one cell of a goods grid: the first image of a goods entry, with a count label when there
 * are several images. Tapping the cell opens the goods details screen. bind keeps the goods id and
 * show-only flag, which toGoodDetails later sends as the good_id and isShowOnly extras.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_userinfo_to_be_sold_grild)
public class Item_UserInfoToBeSoldGridViewAdapter extends RelativeLayout {
    private Context context;

    public Item_UserInfoToBeSoldGridViewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @ViewById
    SquareImageView good_img_iv;
    @ViewById
    TextView img_num_tv;
    /**
     * Both start as defaults and are overwritten on every bind, so a tap always uses the entry
     * most recently bound.
     */
    private String good_id = "";
    private boolean isShowOnly = false;

    public void bind(GoodListEntity goodListEntity) {
        good_id = goodListEntity.getGoods_id();
        isShowOnly = goodListEntity.is_show_only();
        // A null or empty list, a null first image, or a first image without a middle size all
        // fall to the placeholder branch. Only the first image's middle URL is loaded; the rest
        // are only counted.
        if (goodListEntity.getImages() != null && !goodListEntity.getImages().isEmpty() && goodListEntity.getImages().get(0) != null && goodListEntity.getImages().get(0).getMiddle() != null) {
            ImageLoaderUtil.SetImgView(goodListEntity.getImages().get(0).getMiddle().getUrl(), good_img_iv);
            // The count label is shown only when there are two or more images, such as "3图" for
            // three. Otherwise it is hidden with GONE, so a recycled cell never keeps earlier
            // text or visibility.
            if (goodListEntity.getImages().size() > 1) {
                img_num_tv.setText(goodListEntity.getImages().size() + "图");
                img_num_tv.setVisibility(View.VISIBLE);
            } else {
                img_num_tv.setVisibility(View.GONE);
            }
        } else {
            // Setting the placeholder replaces any picture left from the entry this cell showed
            // before.
            good_img_iv.setImageResource(R.drawable.init_img);
            img_num_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Only top_layout is bound; the default branch ignores any other id.
     */
    @Click({R.id.top_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_layout:
                toGoodDetails();
                break;

            default:
                break;
        }
    }

    private void toGoodDetails() {
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtra("good_id", good_id);
        intent.putExtra("isShowOnly", isShowOnly);
        context.startActivity(intent);
    }

}
