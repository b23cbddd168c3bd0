/*
 * Shows one topic from a search result as a row, using the item_info_home layout, and opens its
 * detail screen when tapped. bind stores the topic's id, title, time, view count and collected
 * flag, fills the views and sets type to "article" or "video". onClick reads those fields to start
 * the matching screen. The views must be found before bind runs.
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
import com.telsator.shouyi.entity.TopicEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 资讯搜索列表
 *
 */
@EViewGroup(R.layout.item_info_home)
public class Item_Info_SearchAdapter extends LinearLayout {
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


    private Context context;

    private String topic_id;

    /**
     * Stays empty until bind runs, so a tap before that matches neither branch in onClick.
     */
    private String type = "";

    /**
     * Written only when the topic has a video and read only on the video branch of onClick, so a
     * value left from an earlier topic never reaches an article.
     */
    private String video_url = "";

    private String content_html = "";

    private String create_time = "";

    private String browse_num = "";

    private String title = "";

    private boolean collected = false;


    public Item_Info_SearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Nothing is caught here, so a null entity, or views not yet looked up, makes the call throw
     * to the caller.
     */
    public void bind(TopicEntity entity) {

        topic_id = entity.getTopic_id();
        create_time = entity.getCreate_time();
        title = entity.getTitle();
        // For example, a count of 12 becomes "12"; that same string is shown and later passed to
        // the video screen.
        browse_num = entity.getView_count() + "";
        collected = entity.isCollected();

        title_tv.setText(title);

        content_tv.setText(entity.getSummary());

        time_tv.setText(create_time);

        browse_num_tv.setText(browse_num);

        comment_num_tv.setText(entity.getComment_count() + "");

        // The image is hidden when there is no cover or no middle-size cover. Otherwise the middle
        // URL is loaded.
        if (entity.getCover() == null || entity.getCover().getMiddle() == null) {
            topic_img_iv.setVisibility(GONE);
        } else {
            topic_img_iv.setVisibility(VISIBLE);
            ImageLoaderUtil.SetImgView(entity.getCover().getMiddle().getUrl(), topic_img_iv);
        }

        // The presence of a video alone decides the type and whether the play icon is shown.
        if (entity.getVideo() == null) {
            video_img_iv.setVisibility(GONE);
            type = "article";
        } else {
            video_img_iv.setVisibility(VISIBLE);
            video_url = entity.getVideo().getUrl();
            content_html = entity.getContent_html();
            type = "video";
        }

        LogUtil.e(TAG, "article title :" + entity.getTitle());
    }

    @Click(R.id.info_home_layout)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_home_layout:
                // The article screen gets only the topic id. The video screen also gets the URL,
                // HTML, time, title, view count and collected flag, but no share data.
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
                    Intent intent = new Intent(context, ArticleVideoPlay_.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
        }
    }

}
