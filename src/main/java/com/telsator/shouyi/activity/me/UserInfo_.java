/*
 * Adds view binding, click routing, extra injection and an intent builder to the UserInfo screen.
 * onCreate first swaps in this instance's OnViewChangedNotifier so that init_ registers this
 * activity with it, then restores the previous notifier. Afterwards, setContentView fires that
 * notifier, which calls onViewChanged: it looks up every view field, sends each click to
 * UserInfo.onClick, and ends by calling AfterViews. The "userId" extra is copied into userId when
 * the activity is created and again whenever setIntent supplies a new intent. IntentBuilder_
 * creates the launching intent and can start it from a context, a platform fragment or a support
 * fragment.
 */
package com.telsator.shouyi.activity.me;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfo_ extends UserInfo
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key for the viewed user's id; it is the same literal read by injectExtras_ and written
     * by IntentBuilder_.userId.
     */
    public final static String USER_ID_EXTRA = "userId";
    /**
     * Per-instance notifier; view lookups happen only when it fires, which is after a layout has
     * been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier swap wraps init_ and super.onCreate, so the registration in init_ attaches this
     * activity to its own notifier and not to whichever one was current before. setContentView
     * comes last so that the prefs and userId are ready before onViewChanged and AfterViews run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_userinfo);
    }

    /**
     * Both preference fields get their own HS_Prefs_ instance, and the extras are injected here so
     * that userId is set before any view code reads it.
     */
    private void init_(Bundle savedInstanceState) {
        myprefs = new HS_Prefs_(this);
        myPrefs = new HS_Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three setContentView overloads notify after the layout is set, so the views are re-bound
     * and AfterViews runs again on every call, whichever overload is used.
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
     * Entry points for launching this screen; chain userId(...) and then start or startForResult
     * on the returned builder.
     */
    public static UserInfo_.IntentBuilder_ intent(Context context) {
        return new UserInfo_.IntentBuilder_(context);
    }

    public static UserInfo_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInfo_.IntentBuilder_(fragment);
    }

    public static UserInfo_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserInfo_.IntentBuilder_(supportFragment);
    }

    /**
     * Every lookup is followed by a null check before a listener is attached, so an id missing
     * from the current layout leaves that view without a listener rather than throwing. The views
     * found only as locals (back_iv, care_tv, user_top_layout, care_num_layout, fans_num_layout)
     * are wired for clicks but not stored in fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        userinfo_backage_img = ((ImageView) hasViews.findViewById(R.id.userinfo_backage_img));
        my_pic = ((RoundedImageView) hasViews.findViewById(R.id.my_pic));
        name_tv = ((TextView) hasViews.findViewById(R.id.name_tv));
        sex_iv = ((ImageView) hasViews.findViewById(R.id.sex_iv));
        place_tv = ((TextView) hasViews.findViewById(R.id.place_tv));
        care_num_tv = ((TextView) hasViews.findViewById(R.id.care_num_tv));
        fans_num_tv = ((TextView) hasViews.findViewById(R.id.fans_num_tv));
        zan_num_tv = ((TextView) hasViews.findViewById(R.id.zan_num_tv));
        moretab_viewPager = ((ViewPager) hasViews.findViewById(R.id.moretab_viewPager));
        viewpagertab = ((SmartTabLayout) hasViews.findViewById(R.id.viewpagertab));
        signinfo_tv = ((TextView) hasViews.findViewById(R.id.signinfo_tv));
        province_tv = ((TextView) hasViews.findViewById(R.id.province_tv));
        rank_tv = ((TextView) hasViews.findViewById(R.id.rank_tv));
        edit_myinfo_tv = ((TextView) hasViews.findViewById(R.id.edit_myinfo_tv));
        cancel_care_tv = ((TextView) hasViews.findViewById(R.id.cancel_care_tv));
        add_img_iv = ((ImageView) hasViews.findViewById(R.id.add_img_iv));
        userinfo_more_iv = ((ImageView) hasViews.findViewById(R.id.userinfo_more_iv));
        userinfo_chat_tv = ((TextView) hasViews.findViewById(R.id.userinfo_chat_tv));
        userinfo_chat_line_tv = hasViews.findViewById(R.id.userinfo_chat_line_tv);
        change_list_iv = ((ImageView) hasViews.findViewById(R.id.change_list_iv));
        drag_layout = ((DragTopLayout) hasViews.findViewById(R.id.drag_layout));
        top_view = ((LinearLayout) hasViews.findViewById(R.id.top_view));
        View view_back_iv = hasViews.findViewById(R.id.back_iv);
        View view_care_tv = hasViews.findViewById(R.id.care_tv);
        View view_user_top_layout = hasViews.findViewById(R.id.user_top_layout);
        View view_care_num_layout = hasViews.findViewById(R.id.care_num_layout);
        View view_fans_num_layout = hasViews.findViewById(R.id.fans_num_layout);
        // All fifteen click listeners forward to the same UserInfo.onClick, which has to tell the
        // sources apart by view id.
        if (view_back_iv != null) {
            view_back_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (view_care_tv != null) {
            view_care_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (userinfo_chat_tv != null) {
            userinfo_chat_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (view_user_top_layout != null) {
            view_user_top_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (my_pic != null) {
            my_pic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (signinfo_tv != null) {
            signinfo_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (edit_myinfo_tv != null) {
            edit_myinfo_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (userinfo_more_iv != null) {
            userinfo_more_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (cancel_care_tv != null) {
            cancel_care_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (add_img_iv != null) {
            add_img_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (top_view != null) {
            top_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (userinfo_backage_img != null) {
            userinfo_backage_img.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (view_care_num_layout != null) {
            view_care_num_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (view_fans_num_layout != null) {
            view_fans_num_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }
        if (change_list_iv!= null) {
            change_list_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   UserInfo_.this.onClick(view);
                }

            });
        }

        // Runs last, after every field lookup and listener, so AfterViews can rely on the bound
        // views.
        AfterViews();
    }

    /**
     * userId is overwritten only when the key is present; with no extras or no "userId" key, the
     * existing value is kept.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userId")) {
                userId = extras_.getString("userId");
            }
        }
    }

    /**
     * Re-reads the extras after the stored intent is replaced, so a new intent with a "userId"
     * updates the field; the views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the Intent for UserInfo_ and, through ActivityIntentBuilder, supplies the intent,
     * context and lastOptions used in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfo_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the fragment constructors; both stay null when the
         * builder is created from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfo_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserInfo_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfo_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in a fixed order: support fragment, then platform fragment, then an
         * Activity context. The result is delivered to whichever of these started the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the last branch starts
                    // the activity without requestCode.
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

        /**
         * Stores the id under the key that injectExtras_ reads; for example, userId("42") makes
         * the launched screen's userId "42".
         */
        public UserInfo_.IntentBuilder_ userId(String userId) {
            return super.extra("userId", userId);
        }

    }

}
