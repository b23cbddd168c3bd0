/*
 * Concrete ArticleVideoPlay screen that does the wiring its parent relies on. On create it
 * installs its own view-change notifier around the parent's onCreate, creates the preferences,
 * reads topic_id and snsShareEntity from the intent extras, and sets the video layout. Setting the
 * content view fires onViewChanged, which looks up every view field by id, routes the clicks of
 * nine views to the parent's onClick and finally calls initView, so initView always runs with
 * bound views. IntentBuilder_ builds launch intents carrying the same two extras and starts the
 * screen from a context, a platform fragment or a support fragment.
 */
package com.telsator.shouyi.activity.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 视屏播放页面
 */

@SuppressLint("HandlerLeak")
public final class ArticleVideoPlay_ extends ArticleVideoPlay
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the builder's setters and injectExtras_; if the strings differ, the
     * values are silently lost.
     */
    public static final String TOPIC_ID_EXTRA = "topic_id";
    public static final String SNS_SHARE_ENTITY_EXTRA = "snsShareEntity";
    /**
     * Belongs to this instance only; listeners registered while it is installed are told when the
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous notifier after onCreate so other registrations are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the preferences and extras are ready for the parent's
        // code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the setContentView override still
        // notifies onViewChangedNotifier_ directly, so binding and initView happen here.
        setContentView(R.layout.activity_video_play);
    }

    private void init_(Bundle savedInstanceState) {
        myprefs = new HS_Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the views exist, so any of them triggers
     * binding and initView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching this screen; the fragment variants let startForResult deliver the
     * result to that fragment.
     */
    public static ArticleVideoPlay_.IntentBuilder_ intent(Context context) {
        return new ArticleVideoPlay_.IntentBuilder_(context);
    }

    public static ArticleVideoPlay_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ArticleVideoPlay_.IntentBuilder_(fragment);
    }

    public static ArticleVideoPlay_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ArticleVideoPlay_.IntentBuilder_(supportFragment);
    }

    /**
     * findViewById returns null when the layout lacks an id, and a null view simply gets no
     * listener. back_iv is kept only as a local for its click.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        top_hide_layout = ((LinearLayout) hasViews.findViewById(R.id.top_hide_layout));
        video_layout = ((RelativeLayout) hasViews.findViewById(R.id.video_layout));
        seekbar = ((SeekBar) hasViews.findViewById(R.id.seekbar));
        surfaceView = ((SurfaceView) hasViews.findViewById(R.id.surfaceView));
        previre_play = ((ImageView) hasViews.findViewById(R.id.previre_play));
        bottom_layout = ((LinearLayout) hasViews.findViewById(R.id.bottom_layout));
        paly_num_tv = ((TextView) hasViews.findViewById(R.id.paly_num_tv));
        collect_iv = ((ImageView) hasViews.findViewById(R.id.collect_iv));
        send_iv = ((ImageView) hasViews.findViewById(R.id.send_iv));
        tab_one_layout = ((LinearLayout) hasViews.findViewById(R.id.tab_one_layout));
        tab_one_tv = ((TextView) hasViews.findViewById(R.id.tab_one_tv));
        tab_one_line_v = hasViews.findViewById(R.id.tab_one_line_v);
        tab_two_layout = ((LinearLayout) hasViews.findViewById(R.id.tab_two_layout));
        tab_two_tv = ((TextView) hasViews.findViewById(R.id.tab_two_tv));
        tab_two_line_v = hasViews.findViewById(R.id.tab_two_line_v);
        tab_three_layout = ((LinearLayout) hasViews.findViewById(R.id.tab_three_layout));
        tab_three_tv = ((TextView) hasViews.findViewById(R.id.tab_three_tv));
        tab_three_line_v = hasViews.findViewById(R.id.tab_three_line_v);
        quanping_iv = ((ImageView) hasViews.findViewById(R.id.quanping_iv));
        View view_back_iv =
                hasViews.findViewById(R.id.back_iv);
        if (previre_play != null) {
            previre_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (surfaceView != null) {
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (tab_one_layout != null) {
            tab_one_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (tab_two_layout != null) {
            tab_two_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (tab_three_layout != null) {
            tab_three_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (view_back_iv != null) {
            view_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (quanping_iv != null) {
            quanping_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (send_iv != null) {
            send_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        if (collect_iv != null) {
            collect_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleVideoPlay_.this.onClick(view);
                }
            });
        }
        // Runs last, after all fields and listeners are in place.
        initView();
    }

    /**
     * A missing bundle or a missing key leaves the current field value unchanged; snsShareEntity
     * is read back as a Serializable.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TOPIC_ID_EXTRA)) {
                topic_id = extras_.getString(TOPIC_ID_EXTRA);
            }
            if (extras_.containsKey(SNS_SHARE_ENTITY_EXTRA)) {
                snsShareEntity = ((SnsShareEntity) extras_.getSerializable(SNS_SHARE_ENTITY_EXTRA));
            }
        }
    }

    /**
     * A replacement intent re-runs injection, so topic_id and snsShareEntity take the new values
     * when those keys are present.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ArticleVideoPlay_.IntentBuilder_> {

        /**
         * At most one of these is set, by the constructor used; startForResult uses them to decide
         * which component starts the screen.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ArticleVideoPlay_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the context for the intent.
            super(fragment.getActivity(), ArticleVideoPlay_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ArticleVideoPlay_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first (without launch options), then the platform fragment
         * with lastOptions, then an Activity context through ActivityCompat. Any other context
         * falls back to plain startActivity, where requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ArticleVideoPlay_.IntentBuilder_ topic_id(String topic_id) {
            return super.extra(TOPIC_ID_EXTRA, topic_id);
        }

        /**
         * injectExtras_ reads this value back with getSerializable under the same key.
         */
        public ArticleVideoPlay_.IntentBuilder_ snsShareEntity(SnsShareEntity snsShareEntity) {
            return super.extra(SNS_SHARE_ENTITY_EXTRA, snsShareEntity);
        }

    }

}
