/*
 * Subclass that performs the wiring asked for by the annotations on UserInfo_CommentFragment. In
 * onCreate it injects the preferences and the evaluations adapter and registers itself for view
 * callbacks. onCreateView inflates fragment_comment, and onViewCreated then binds the views,
 * attaches the tab click handlers and calls initView. onDestroyView drops the view references so
 * the parent's null checks see a torn-down view, and builder returns a FragmentBuilder_ that
 * creates instances with arguments.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.adapter.UserInfo_EvaluatesAdapter_;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfo_CommentFragment_
        extends UserInfo_CommentFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier for this instance only; only listeners registered while it is installed receive
     * this fragment's view callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, which
     * findViewById relies on.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration there lands on this
        // fragment's notifier. The previous one is restored afterwards so registrations elsewhere
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used first; only when it returns none is the layout inflated here,
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes the parent's null checks skip UI updates for responses that arrive
        // after the view is destroyed; drag_layout and the adapter are kept.
        contentView_ = null;
        pull_list =  null;
        no_data_tv =  null;
        good_num_tv =  null;
        all_praise_count_tv =  null;
        goods_praise_count_tv =  null;
        middle_praise_count_tv =  null;
        bad_praise_count_tv =  null;
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs is an inherited field; both it and the adapter are built from the current
        // activity.
        myPrefs = new HS_Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        evaluateAdapter = UserInfo_EvaluatesAdapter_.getInstance_(getActivity());
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are bound only after the parent's onViewCreated has
        // run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        pull_list = (PullToRefreshListView) hasViews.findViewById(R.id.pull_list);
        no_data_tv = (TextView) hasViews.findViewById(R.id.no_data_tv);
        good_num_tv = (TextView) hasViews.findViewById(R.id.good_num_tv);
        all_praise_count_tv = (TextView) hasViews.findViewById(R.id.all_praise_count_tv);
        goods_praise_count_tv = (TextView) hasViews.findViewById(R.id.goods_praise_count_tv);
        middle_praise_count_tv = (TextView) hasViews.findViewById(R.id.middle_praise_count_tv);
        bad_praise_count_tv = (TextView) hasViews.findViewById(R.id.bad_praise_count_tv);
        // Each tab forwards to the shared onClick, which tells the tabs apart by view id.
        if (all_praise_count_tv != null) {
            all_praise_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo_CommentFragment_.this.onClick(view);
                }
            });
        }
        if (goods_praise_count_tv != null) {
            goods_praise_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo_CommentFragment_.this.onClick(view);
                }
            });
        }
        if (middle_praise_count_tv != null) {
            middle_praise_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo_CommentFragment_.this.onClick(view);
                }
            });
        }
        if (bad_praise_count_tv != null) {
            bad_praise_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo_CommentFragment_.this.onClick(view);
                }
            });
        }
        // Runs last, after every field is bound, because initView configures pull_list.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UserInfo_CommentFragment> {

        @Override
        public UserInfo_CommentFragment build() {
            // Always creates this subclass so the wiring above applies; args are whatever was set
            // on the builder.
            UserInfo_CommentFragment_ fragment_ = new UserInfo_CommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
