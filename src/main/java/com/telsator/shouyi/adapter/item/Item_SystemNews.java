/*
 * Shows one system message as an image that opens its route when tapped. bind keeps the entity's
 * app_route and loads its image, and onClick passes the stored route to URLRouteUtil.PareRoute.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.BannerInfo;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_system_news)
public class Item_SystemNews extends LinearLayout {

    @ViewById
    ImageView message_img_iv;

    private Context context;

    /**
     * Empty until bind runs, so a tap before bind passes an empty route.
     */
    private String app_route = "";

    public Item_SystemNews(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(BannerInfo entity) {

        this.app_route = entity.getApp_route();

        // A null or empty image URL falls back to the init_img drawable, which also replaces any
        // image from an earlier bind.
        if (!TextUtils.isEmpty(entity.getImage())) {
            ImageLoaderUtil.SetImgView(entity.getImage(), message_img_iv);
        } else {
            message_img_iv.setImageResource(R.drawable.init_img);
        }

    }


    @Click(R.id.message_img_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_img_iv:
                URLRouteUtil.PareRoute(context, app_route);
                break;
        }
    }
}
