/*
 * Shows one news topic as a list row and opens its detail screen when the row is tapped. bind
 * copies the topic's id, title, time, view count, collected flag and share data into fields and
 * fills the row's views. onClick later reads those fields and picks the article or video screen
 * from the type string that bind set. The views must be looked up before bind runs, and a tap does
 * nothing until bind has set type.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 资讯文章列表
 *
 */
@EViewGroup(R.layout.item_info_home)
public class Item_Info_HomeAdapter extends LinearLayout {
    private static final String TAG = "Item_Info_HomeAdapter";

    @ViewById
    LinearLayout info_home_layout;

    @ViewById
    TextView title_tv;

    @ViewById
    TextView content_tv;

    @ViewById
    TextView time_tv;

    @ViewById
    TextView browse_num_tv;

    @ViewById
    TextView comment_num_tv;

    @ViewById
    ImageView topic_img_iv;

    @ViewById
    ImageView video_img_iv;

    @ViewById
    View top_line_v;


    /**
     * Kept from the constructor because onClick needs it to start the detail screen.
     */
    private Context context;

    private String topic_id;

    /**
     * Starts empty, so neither branch of onClick matches before bind sets it to "article" or
     * "video".
     */
    private String type = "";

    /**
     * bind sets this and content_html only on its video branch, and onClick reads them only on its
     * video branch, so an article tap never sends leftover values.
     */
    private String video_url = "";

    private String content_html = "";

    private String create_time = "";

    private String browse_num = "";

    private String title = "";

    private boolean collected = false;

    //社区分享
    private SnsShareEntity snsShareEntity=null;

    public Item_Info_HomeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(TopicEntity entity, int position) {
        try {
            topic_id = entity.getTopic_id();
            create_time = entity.getCreate_time();
            title = entity.getTitle();
            // The count becomes text once here; for example, 12 becomes "12". The same string is
            // shown in the row and later passed to the video screen.
            browse_num = entity.getView_count() + "";
            collected = entity.isCollected();
            snsShareEntity = entity.getSns_share_entity();

            // Only the first row shows the top divider. The else branch hides it again, so a row
            // bound again for a later position does not keep it.
            if (position == 0) {
                top_line_v.setVisibility(VISIBLE);
            } else {
                top_line_v.setVisibility(GONE);
            }

            title_tv.setText(title);

            content_tv.setText(entity.getSummary());

            time_tv.setText(create_time);

            browse_num_tv.setText(browse_num);

            comment_num_tv.setText(entity.getComment_count() + "");

            // The cover is hidden when the topic has no cover or the cover has no middle size.
            // Otherwise the middle image's URL is loaded into the view.
            if (entity.getCover() == null || entity.getCover().getMiddle() == null) {
                topic_img_iv.setVisibility(GONE);
            } else {
                topic_img_iv.setVisibility(VISIBLE);
                ImageLoaderUtil.SetImgView(entity.getCover().getMiddle().getUrl(), topic_img_iv);
            }

            // A topic without a video counts as an article. With a video, its URL and the HTML
            // content are stored for the player screen.
            if (entity.getVideo() == null) {
                video_img_iv.setVisibility(GONE);
                type = "article";
            } else {
                video_img_iv.setVisibility(VISIBLE);
                video_url = entity.getVideo().getUrl();
                content_html = entity.getContent_html();
                type = "video";
            }
        } catch (Exception e) {
        }
    }

    @Click(R.id.info_home_layout)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_home_layout:
                // An article gets only the topic id. The video screen also gets the stored title,
                // time, view count, collected flag and share entity, which putSerializable
                // requires to be Serializable.
                if ("article".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic_id);
                    Intent intent = new Intent(context, ArticleInfo_.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if ("video".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic_id);
                    bundle.putString("video_url", video_url);
                    bundle.putString("content_html", content_html);
                    bundle.putString("create_time", create_time);
                    bundle.putString("title", title);
                    bundle.putString("browse_num", browse_num);
                    bundle.putBoolean("collected",collected);
                    bundle.putSerializable("snsShareEntity", snsShareEntity);
                    Intent intent = new Intent(context, ArticleVideoPlay_.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
        }
    }

}
