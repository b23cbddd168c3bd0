/*
 * Extends FindFragment with view lookup, field binding and click wiring tied to the fragment
 * lifecycle. onCreate registers the fragment with its own OnViewChangedNotifier and creates
 * myPrefs. onCreateView keeps the root view in contentView_, which backs findViewById.
 * onViewCreated fires the notifier, whose callback onViewChanged looks up each view into the
 * inherited fields, routes their clicks to FindFragment.onClick and then calls afterView.
 * onDestroyView clears the root and the bound fields, so the next view creation binds them again.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.minking.imagecycleview.ImageCycleView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindFragment_
    extends FindFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; only listeners registered while it is the current notifier
     * in onCreate are called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before that call and after onDestroyView,
     * so findViewById returns null outside that window.
     */
    private View contentView_;

    /**
     * Entry point for building an instance; arguments set on the builder reach the fragment
     * through build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's one so that the registration inside
        // init_ attaches to it. The previous one is put back afterwards so other objects keep
        // their notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs already exists when FindFragment's own onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and fragment_find is inflated only
        // when it returns null. attachToRoot is false because the fragment manager adds the view
        // to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_find, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view is destroyed keeps the fragment from holding a
        // dead view tree; onViewChanged fills them again on the next onViewCreated.
        contentView_ = null;
        this.pull_list = null;
        this.search_layout = null;
        this.add_friends = null;
        this.ad_view = null;
        this.more_tv = null;
        this.hot_activite_layout = null;
        this.daren_layout = null;
        this.buyao_tv_layout = null;
        this.buyao_info_layout = null;
        this.idle_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new HS_Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment once contentView_ is set, so findViewById can
        // resolve ids against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pull_list = ((PullToRefreshScrollView) hasViews.findViewById(R.id.pull_list));
        search_layout = ((LinearLayout) hasViews.findViewById(R.id.search_layout));
        add_friends = ((ImageView) hasViews.findViewById(R.id.add_friends));
        ad_view = ((ImageCycleView) hasViews.findViewById(R.id.ad_view));
        more_tv = ((TextView) hasViews.findViewById(R.id.more_tv));
        hot_activite_layout = ((LinearLayout) hasViews.findViewById(R.id.hot_activite_layout));
        daren_layout = ((LinearLayout) hasViews.findViewById(R.id.daren_layout));
        buyao_tv_layout = ((LinearLayout) hasViews.findViewById(R.id.buyao_tv_layout));
        buyao_info_layout = ((LinearLayout) hasViews.findViewById(R.id.buyao_info_layout));
        idle_layout = ((LinearLayout) hasViews.findViewById(R.id.idle_layout));
        // sign_layout is only wired for clicks and is not kept in a field.
        View view_sign_layout = hasViews.findViewById(R.id.sign_layout);
        // Each lookup can return null when the layout has no view with that id, so listeners are
        // attached only to views that were found. Every listener forwards to the same
        // FindFragment.onClick, which receives the clicked view to tell them apart.
        if (search_layout != null) {
            search_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (add_friends != null) {
            add_friends.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (more_tv != null) {
            more_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (daren_layout != null) {
            daren_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (buyao_info_layout != null) {
            buyao_info_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (buyao_tv_layout != null) {
            buyao_tv_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (idle_layout != null) {
            idle_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        if (view_sign_layout!= null) {
            view_sign_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindFragment_.this.onClick(view);
                }

            });
        }
        // Called last, so afterView sees every field bound and every listener attached.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FindFragment>
    {


        @Override
        public FindFragment build() {
            // Creates the subclass rather than FindFragment itself, so the bindings above take
            // effect, and hands it the builder's argument bundle.
            FindFragment_ fragment_ = new FindFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
