/*
 * Row view for an order message group, filling the icon, name, message, latest response time and
 * price from the entity on each bind.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.OrderMessageGroupEntity;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_message)
public class Item_OrderMessageAdapter extends LinearLayout {


    @ViewById
    RoundedImageView icon_iv;//商家头像

    @ViewById
    TextView name_tv;//商家名字
    @ViewById
    TextView desc_tv;//消息
    @ViewById
    TextView time_tv;//时间
    @ViewById
    TextView price_tv;//从多少钱起拍


    public Item_OrderMessageAdapter(Context context) {
        super(context);
    }

    public void bind(OrderMessageGroupEntity entity) {

        BuYao_ImgHandlerUtil.setImgView(entity.getIcon(), icon_iv);
        name_tv.setText(entity.getName());
        desc_tv.setText(entity.getDesc());
        time_tv.setText(entity.getLatest_response_time());
        // The price is prefixed with the yuan sign and a space, so a price of 200 reads "￥ 200".
        price_tv.setText("￥ " + entity.getPrice());

    }


}
