package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.LogisticsLogEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_logistics_adapter)
public class Item_LogisticsAdapter extends LinearLayout{

    @ViewById
    TextView time_tv;

    @ViewById
    TextView content_tv;

    @ViewById
    ImageView img_status_iv;


    public Item_LogisticsAdapter(Context context) {
        super(context);

    }


    /**
     * The first entry is drawn in red with the time icon, and later entries in grey with the up
     * icon. Colours and icon are set on every bind, so
     * recycled rows never keep the highlight.
     */
    public void bind(LogisticsLogEntity entity, int position){
        if(position == 0){
            time_tv.setTextColor(getResources().getColor(R.color.color_fb4148));
            content_tv.setTextColor(getResources().getColor(R.color.color_fb4148));
            img_status_iv.setImageDrawable(getResources().getDrawable(R.drawable.time_image));
        }else{
            time_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
            content_tv.setTextColor(getResources().getColor(R.color.color_959595));
            img_status_iv.setImageDrawable(getResources().getDrawable(R.drawable.up_image));
        }
        time_tv.setText(entity.getTime());
        content_tv.setText(entity.getContent());
    }

}
