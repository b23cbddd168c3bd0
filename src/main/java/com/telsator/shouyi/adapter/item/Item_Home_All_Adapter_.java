/*
 * AndroidAnnotations subclass of Item_Home_All_Adapter that inflates item_home_all into itself,
 * fills the parent's view fields and forwards clicks from thirteen views to the parent's onClick.
 * The constructor registers this view with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to assign fields and
 * attach listeners. build runs both steps for views made in code and returns the instance typed as
 * the parent.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.telsator.shouyi.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.SquareImageView;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_Home_All_Adapter_ extends Item_Home_All_Adapter
        implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so a repeated call, from build or from XML inflation, does
     * not inflate item_home_all a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so notifyViewChanged reaches only this view's onViewChanged and not
     * those of other rows.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Home_All_Adapter_(Context context) {
        super(context);
        // init_ must run here, before any onFinishInflate; otherwise notifyViewChanged would have
        // no listener, and every field would stay null with no click wired.
        init_();
    }

    /**
     * A view created with new gets no onFinishInflate from the framework, so build calls it to
     * inflate and fill the fields before handing the view to its caller.
     */
    public static Item_Home_All_Adapter build(Context context) {
        Item_Home_All_Adapter_ instance = new Item_Home_All_Adapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    // Inflates the layout only once and then binds the views.
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_home_all, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the children have been added.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier and returns the old one. Registering
        // between the swaps attaches this listener to this view's own notifier, and restoring the
        // previous notifier leaves other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is read from the inflated layout; an id missing from item_home_all leaves its
        // field null, and a view of another type than its cast throws ClassCastException.
        top_layout = (LinearLayout) hasViews.findViewById(R.id.top_layout);
        personal_imge = (RoundedImageView) hasViews.findViewById(R.id.personal_imge);
        personal_name = (TextView) hasViews.findViewById(R.id.personal_name);
        rank_tv = (TextView) hasViews.findViewById(R.id.rank_tv);
        time_tv = (TextView) hasViews.findViewById(R.id.time_tv);
        place_tv = (TextView) hasViews.findViewById(R.id.place_tv);
        goods_price_tv = (TextView) hasViews.findViewById(R.id.goods_price_tv);
        picture_labels_Layout = (RelativeLayout) hasViews.findViewById(R.id.picture_labels_Layout);
        good_img_iv = (SquareImageView) hasViews.findViewById(R.id.good_img_iv);
        img_num_tv = (TextView) hasViews.findViewById(R.id.img_num_tv);
        root_relativelayout = (RelativeLayout) hasViews.findViewById(R.id.root_relativelayout);
        video_frame = (AspectRatioFrameLayout) hasViews.findViewById(R.id.video_frame);
        surface_view = (SurfaceView) hasViews.findViewById(R.id.surface_view);
        seek_bar_layout = (LinearLayout) hasViews.findViewById(R.id.seek_bar_layout);
        current_position_tv = (TextView) hasViews.findViewById(R.id.current_position_tv);
        video_seek_bar = (SeekBar) hasViews.findViewById(R.id.video_seek_bar);
        duration_tv = (TextView) hasViews.findViewById(R.id.duration_tv);
        video_progress_bar_bottom = (ProgressBar) hasViews.findViewById(R.id.video_progress_bar_bottom);
        play_progressbar = (ProgressBar) hasViews.findViewById(R.id.play_progressbar);
        play_completion_layout = (LinearLayout) hasViews.findViewById(R.id.play_completion_layout);
        video_restart_layout = (LinearLayout) hasViews.findViewById(R.id.video_restart_layout);
        video_share_layout = (LinearLayout) hasViews.findViewById(R.id.video_share_layout);
        video_play_time_layout = (LinearLayout) hasViews.findViewById(R.id.video_play_time_layout);
        video_time_minute = (TextView) hasViews.findViewById(R.id.video_time_minute);
        video_time_second = (TextView) hasViews.findViewById(R.id.video_time_second);
        video_label_layout = (LinearLineWrapLayout) hasViews.findViewById(R.id.video_label_layout);
        goods_desc_tv = (TextView) hasViews.findViewById(R.id.goods_desc_tv);
        like_content_layout = (LinearLayout) hasViews.findViewById(R.id.like_content_layout);
        like_users_layout = (LinearLayout) hasViews.findViewById(R.id.like_users_layout);
        like_users_num_tv = (TextView) hasViews.findViewById(R.id.like_users_num_tv);
        comment_content_layout = (LinearLayout) hasViews.findViewById(R.id.comment_content_layout);
        comment_four_layout = (LinearLayout) hasViews.findViewById(R.id.comment_four_layout);
        all_comment_tv = (TextView) hasViews.findViewById(R.id.all_comment_tv);
        zan_layout = (LinearLayout) hasViews.findViewById(R.id.zan_layout);
        like_iv = (ImageView) hasViews.findViewById(R.id.like_iv);
        comment_layout = (LinearLayout) hasViews.findViewById(R.id.comment_layout);
        care_layout = (LinearLayout) hasViews.findViewById(R.id.care_layout);
        care_tv = (TextView) hasViews.findViewById(R.id.care_tv);
        share_layout = (LinearLayout) hasViews.findViewById(R.id.share_layout);
        bottom_care_layout = (LinearLayout) hasViews.findViewById(R.id.bottom_care_layout);
        bottom_care_iv = (ImageView) hasViews.findViewById(R.id.bottom_care_iv);
        bottom_care_tv = (TextView) hasViews.findViewById(R.id.bottom_care_tv);
        jieyuan_iv = (ImageView) hasViews.findViewById(R.id.jieyuan_iv);
        add_care_iv = (ImageView) hasViews.findViewById(R.id.add_care_iv);
        first_post_iv = (ImageView) hasViews.findViewById(R.id.first_post_iv);
        invitated_layout = (LinearLayout) hasViews.findViewById(R.id.invitated_layout);
        // person_name and video_play_iv are held only as locals here; they are looked up just to
        // attach click listeners.
        View view_person_name = hasViews.findViewById(R.id.person_name);
        View view_video_play_iv = hasViews.findViewById(R.id.video_play_iv);
        // Every listener below is attached only when its view was found, and each passes the
        // clicked view to the same onClick, so that method tells the thirteen sources apart by
        // view id.
        if (personal_imge != null) {
            personal_imge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // The name label forwards its taps like the avatar above, through the same onClick.
        if (view_person_name != null) {
            view_person_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (zan_layout != null) {
            zan_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (comment_layout != null) {
            comment_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // Taps on the goods image also go to onClick, alongside the praise, comment and follow
        // areas.
        if (good_img_iv != null) {
            good_img_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (care_layout != null) {
            care_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // The play icon has no field of its own here; its taps reach onClick only through this
        // listener.
        if (view_video_play_iv != null) {
            view_video_play_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // Restart and share on the playback-completion layout go through the same onClick as the
        // rest of the item.
        if (video_restart_layout != null) {
            video_restart_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (video_share_layout != null) {
            video_share_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (top_layout != null) {
            top_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        if (share_layout != null) {
            share_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // The bottom follow area is wired separately from care_layout, so onClick receives a
        // different view id for each.
        if (bottom_care_layout != null) {
            bottom_care_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
        // The like-count text is clickable, while like_users_layout, comment_four_layout and
        // all_comment_tv get no listener here.
        if (like_users_num_tv != null) {
            like_users_num_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Item_Home_All_Adapter_.this.onClick(view);
                }
            });
        }
    }

}
