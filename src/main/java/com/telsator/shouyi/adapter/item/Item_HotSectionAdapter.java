/*
 * Tile for one HotSectionEntity: bind loads its image and keeps its app route and name, and a tap
 * on the image passes both to URLRouteUtil.PareRoute. A top divider is shown only for positions 0
 * and 1.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.HotSectionEntity;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.URLRouteUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hot_section)
public class Item_HotSectionAdapter extends LinearLayout{
    @ViewById
    ImageView hot_seciton_img;
    @ViewById
    View top_line_v;
    private Context context;
    /**
     * Both are empty until bind; a tap before bind routes with two empty strings.
     */
    private String app_route="",name="";

    public Item_HotSectionAdapter(Context context) {
        super(context);
        this.context=context;
    }

    public void bind(HotSectionEntity model,int position)
    {
        app_route= model.getApp_route();
        name=model.getName();
        BuYao_ImgHandlerUtil.setImgView(model.getImage(),hot_seciton_img );
        // Only the first two positions show top_line_v; for example position 1 shows it and
        // position 2 hides it. GONE is used, so a hidden divider takes no space.
        if(position==0||position==1)
        {
            top_line_v.setVisibility(VISIBLE);
        }else
        {
            top_line_v.setVisibility(GONE);
        }
    }

    @Click(R.id.hot_seciton_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hot_seciton_img:
                // The values stored by the latest bind are used, so a reused tile routes to
                // whichever section it currently shows.
                URLRouteUtil.PareRoute(context, app_route,name);
                break;
        }
    }
}
