/*
 * Subclass of InfoFragment that binds its view fields, click handlers and preferences, then runs
 * its afterView. onCreate registers this fragment with its own view-change notifier, and
 * onCreateView inflates fragment_info when the parent gives no view. onViewCreated then fires the
 * notifier, so onViewChanged fills every view field, attaches clicks that call onClick and finally
 * calls afterView. onDestroyView clears the same fields, so they can only be used between view
 * creation and destruction. FragmentBuilder_ creates instances that carry arguments.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoFragment_ extends InfoFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; findViewById searches only inside it and returns null while it
     * is unset.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs, so the registration in init_
        // goes to it. The previous notifier is then put back so that other objects are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence, and the layout is inflated only when that
        // is null. attachToRoot is false, so the fragment system attaches the view to the
        // container later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are set to null after the parent tears down the view, so the fragment keeps no
        // reference to the destroyed views.
        super.onDestroyView();
        contentView_ = null;
        home_layout = null;
        home_tv = null;
        home_line_v = null;
        recommend_layout = null;
        recommend_tv = null;
        recommend_line_v = null;
        learn_layout = null;
        learn_tv = null;
        learn_line_v = null;
        info_top_layout = null;
        info_search_iv = null;
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs is set before super.onCreate runs, so it is ready for any code in the parent's
        // onCreate.
        myPrefs = new HS_Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the views are bound and afterView runs only
        // once the view exists, and again on each new view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through hasViews, which is this fragment, so they search contentView_.
        home_layout = ((LinearLayout) hasViews.findViewById(R.id.home_layout));
        home_tv = ((TextView) hasViews.findViewById(R.id.home_tv));
        home_line_v = ((View) hasViews.findViewById(R.id.home_line_v));
        recommend_layout = ((LinearLayout) hasViews.findViewById(R.id.recommend_layout));
        recommend_tv = ((TextView) hasViews.findViewById(R.id.recommend_tv));
        recommend_line_v = ((View) hasViews.findViewById(R.id.recommend_line_v));
        learn_layout = ((LinearLayout) hasViews.findViewById(R.id.learn_layout));
        learn_tv = ((TextView) hasViews.findViewById(R.id.learn_tv));
        learn_line_v = ((View) hasViews.findViewById(R.id.learn_line_v));
        info_top_layout = ((LinearLayout) hasViews.findViewById(R.id.info_top_layout));
        info_search_iv = ((ImageView) hasViews.findViewById(R.id.info_search_iv));
        {
            // Each clickable view gets a listener only if it exists in the layout. All four
            // listeners forward to the single onClick in InfoFragment, which switches on the view
            // id.
            View view = hasViews.findViewById(R.id.home_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoFragment_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.recommend_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoFragment_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.learn_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoFragment_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.info_search_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoFragment_.this.onClick(view);
                    }
                });
            }
        }
        // afterView comes last, after every field and listener is set, because it fills
        // tabFragments and swaps a child into the container of a layout that must already exist.
        afterView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InfoFragment> {

        @Override
        public InfoFragment build() {
            InfoFragment_ fragment_ = new InfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
