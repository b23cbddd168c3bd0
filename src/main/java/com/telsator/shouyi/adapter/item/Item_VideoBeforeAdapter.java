/*
 * Row for a past video topic. bind shows the cover's middle-size image, or the init_img
 * placeholder, and fills in the title, creation time and view count.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.TopicEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_video_before)
public class Item_VideoBeforeAdapter extends RelativeLayout {
    @ViewById
    ImageView video_img_iv;
    @ViewById
    TextView title_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView play_num_tv;

    private Context context;

    public Item_VideoBeforeAdapter(Context context) {
        super(context);
    }

    public void bind(TopicEntity entity) {
        // If the cover or its middle size is null, the placeholder is set, so a reused row never
        // keeps the previous topic's picture.
        if (entity.getCover() != null && entity.getCover().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getCover().getMiddle().getUrl(), video_img_iv);
        } else {
            video_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        time_tv.setText(entity.getCreate_time());
        // The concatenation hands setText a String; for example, a count of 120 shows as "120".
        play_num_tv.setText("" + entity.getView_count());
        title_tv.setText(entity.getTitle());
    }
}
