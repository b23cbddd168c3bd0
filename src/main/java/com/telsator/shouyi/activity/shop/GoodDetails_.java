/*
 * Completes the GoodDetails screen by filling in its dependencies and views and by starting it
 * with parameters. During onCreate it sets the preferences, the comment adapter and the intent
 * extras before the parent's onCreate runs, and only then inflates the layout. Inflating the
 * layout fires onViewChanged, which looks up each view into the parent's fields, sends clicks to
 * the parent's one onClick method and finally calls initView. The per-instance notifier links
 * these steps: init_ registers the activity with it while it is installed as the current notifier,
 * and each setContentView override fires it. The static intent methods return a builder that puts
 * the "good_id" and "isScoller" extras on an Intent and starts this activity from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.telsator.shouyi.activity.shop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.adapter.GoodCommendListAdapter_;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollListView;
import com.cyromex.mayi.ui.ScrollBottomScrollView;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodDetails_ extends GoodDetails
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys hold the same text as the literals that injectExtras_ and the builder use, so a
     * caller can put the extras on an Intent by hand and still have them read back.
     */
    public static final String GOOD_ID_EXTRA = "good_id";
    public static final String IS_SCOLLER_EXTRA = "isScoller";
    /**
     * Each activity instance has its own notifier, so listeners registered for one screen are
     * never told about another screen's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this instance's notifier the current one, so the static registration inside init_
        // attaches to it; the notifier that was current before is saved and put back once the
        // parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPrefs, goodCommendListAdapter, good_id and
        // isScoller already hold values when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the previous notifier has been restored; the override
        // still fires this instance's own notifier, so view binding happens after both
        // initialisation and the parent's onCreate.
        setContentView(R.layout.activity_good_details);
    }

    private void init_(Bundle savedInstanceState)
    {
        myPrefs = new HS_Prefs_(this);
        // Registers with whatever notifier is current at this moment, which is this instance's
        // notifier only because onCreate installed it just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        goodCommendListAdapter = GoodCommendListAdapter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Each of the three overloads calls super and then notifies, so any later content change
        // binds the views again, attaches the listeners again and runs initView again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for opening this screen, for example
     * intent(context).good_id(id).isScoller(true) followed by a start call; each overload picks
     * the constructor that decides how startForResult launches the activity.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Looks up each view by id into the parent's fields. An id that is not in the layout leaves
     * its field null, which is why every listener below is attached only after a null check.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        topBar = (MyMultipleTopBar)hasviews.findViewById(R.id.topBar);
        top_layout = (LinearLayout)hasviews.findViewById(R.id.top_layout);
        personal_imge = (RoundedImageView)hasviews.findViewById(R.id.personal_imge);
        rank_tv = (TextView)hasviews.findViewById(R.id.rank_tv);
        care_layout = (LinearLayout)hasviews.findViewById(R.id.care_layout);
        create_time = (TextView)hasviews.findViewById(R.id.create_time);
        area_tv = (TextView)hasviews.findViewById(R.id.area_tv);
        personal_name = (TextView)hasviews.findViewById(R.id.personal_name);
        topScrollBottomScroll = (ScrollBottomScrollView)hasviews.findViewById(R.id.topScrollBottomScroll);
        scorll_layout = (LinearLayout)hasviews.findViewById(R.id.scorll_layout);
        good_price_layout = (LinearLayout)hasviews.findViewById(R.id.good_price_layout);
        goods_price = (TextView)hasviews.findViewById(R.id.goods_price);
        gooods_youfei = (TextView)hasviews.findViewById(R.id.gooods_youfei);
        goods_desc_tv = (TextView)hasviews.findViewById(R.id.goods_desc_tv);
        goods_imgs_layout = (LinearLayout)hasviews.findViewById(R.id.goods_imgs_layout);
        video_label_layout = (LinearLineWrapLayout)hasviews.findViewById(R.id.video_label_layout);
        like_content_layout = (LinearLayout)hasviews.findViewById(R.id.like_content_layout);
        like_users_layout = (LinearLayout)hasviews.findViewById(R.id.like_users_layout);
        like_users_num_tv = (TextView)hasviews.findViewById(R.id.like_users_num_tv);
        comment_num = (TextView)hasviews.findViewById(R.id.comment_num);
        sort_tv = (TextView)hasviews.findViewById(R.id.sort_tv);
        sort_iv = (ImageView)hasviews.findViewById(R.id.sort_iv);
        no_comment = (TextView)hasviews.findViewById(R.id.no_comment);
        list_comment = (NoScrollListView)hasviews.findViewById(R.id.list_comment);
        bottom_layout = (LinearLayout)hasviews.findViewById(R.id.bottom_layout);
        only_show_layout = (LinearLayout)hasviews.findViewById(R.id.only_show_layout);
        like_iv = (ImageView)hasviews.findViewById(R.id.like_iv);
        discus_tv = (TextView)hasviews.findViewById(R.id.discus_tv);
        collect_iv = (ImageView)hasviews.findViewById(R.id.collect_iv);
        share_iv = (ImageView)hasviews.findViewById(R.id.share_iv);
        good_sell_layout = (LinearLayout)hasviews.findViewById(R.id.good_sell_layout);
        good_sell_comment_iv = (ImageView)hasviews.findViewById(R.id.good_sell_comment_iv);
        good_sell_comment_num_tv = (TextView)hasviews.findViewById(R.id.good_sell_comment_num_tv);
        good_sell_like_iv = (ImageView)hasviews.findViewById(R.id.good_sell_like_iv);
        good_sell_collect_iv = (ImageView)hasviews.findViewById(R.id.good_sell_collect_iv);
        good_sell_share_iv = (ImageView)hasviews.findViewById(R.id.good_sell_share_iv);
        good_sell_right_tv = (TextView)hasviews.findViewById(R.id.good_sell_right_tv);
        send_linear = (LinearLayout)hasviews.findViewById(R.id.send_linear);
        content_et = (EditText)hasviews.findViewById(R.id.content_et);
        express_iv = (ImageView)hasviews.findViewById(R.id.express_iv);
        send_tv = (TextView)hasviews.findViewById(R.id.send_tv);
        invitated_layout = (LinearLayout)hasviews.findViewById(R.id.invitated_layout);
        // Stored as a plain View without a cast, so any view type may carry this id.
        addFaceToolView = hasviews.findViewById(R.id.emoji_layout);
        // These five views go into locals only, because they are used just to attach click
        // listeners and the parent keeps no field for them.
        View buy_iv = hasviews.findViewById(R.id.buy_iv);
        View like_layout = hasviews.findViewById(R.id.like_layout);
        View buy_btn = hasviews.findViewById(R.id.buy_btn);
        View more_btn = hasviews.findViewById(R.id.more_btn);
        View buy_layout = hasviews.findViewById(R.id.buy_layout);
        // Every listener passes the tapped view to the parent's single onClick, so that method has
        // to tell the 21 views apart, for example by their ids.
        if (like_iv != null)
            like_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (buy_iv != null)
            buy_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (discus_tv != null)
            discus_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (send_tv != null)
            send_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (like_layout != null)
            like_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (buy_btn != null)
            buy_btn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (personal_imge != null)
            personal_imge.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (express_iv != null)
            express_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (more_btn != null)
            more_btn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (buy_layout != null)
            buy_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (sort_tv != null)
            sort_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (sort_iv != null)
            sort_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (care_layout != null)
            care_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (collect_iv != null)
            collect_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (share_iv != null)
            share_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_comment_iv != null)
            good_sell_comment_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_comment_num_tv != null)
            good_sell_comment_num_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_like_iv != null)
            good_sell_like_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_collect_iv != null)
            good_sell_collect_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_share_iv != null)
            good_sell_share_iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (good_sell_right_tv != null)
            good_sell_right_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        if (like_users_num_tv != null)
            like_users_num_tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    GoodDetails_.this.onClick(clickedView);
                }

            }
);
        // Called only after every field has been set and every listener attached, so initView can
        // use the views the layout contains.
        initView();
    }

    private void injectExtras_()
    {
        // A key that is not in the bundle leaves its field as it was, so good_id keeps its
        // previous value or null and isScoller keeps its previous value or false. A null bundle
        // changes nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            if (extras.containsKey("good_id"))
                good_id = extras.getString("good_id");
            if (extras.containsKey("isScoller"))
                isScoller = extras.getBoolean("isScoller");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Reading the extras again makes the fields follow the new intent; keys the new intent
        // lacks keep the values from the old one.
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used;
     * startForResult checks them in a fixed order to choose how to launch.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Each setter returns the builder so that calls can be chained.
         */
        public IntentBuilder_ good_id(String good_id)
        {
            return super.extra("good_id", good_id);
        }

        public IntentBuilder_ isScoller(boolean isScoller)
        {
            return super.extra("isScoller", isScoller);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A support fragment comes first, so the result goes to that fragment's
            // onActivityResult. This call passes only the intent and the request code.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            {
                if (fragment_ != null)
                {
                    // A platform fragment receives the result itself and returns at once. The
                    // returned object is the same kind that the end of the method returns.
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    return new PostActivityStarter(context);
                }
                // Without a fragment, an Activity context starts the screen for a result. Any
                // other context uses plain startActivity, where the request code is ignored and no
                // result comes back.
                if (context instanceof Activity)
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                else
                    context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, GoodDetails_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The context comes from fragment.getActivity(), so the builder has to be created
            // while the fragment is attached to an activity.
            super(fragment.getActivity(), GoodDetails_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), GoodDetails_.class);
            fragmentSupport_ = fragment;
        }
    }

}
