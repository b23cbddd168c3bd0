/*
 * Subclass of MyCollect_Info_Fragment that binds the view fields and click handlers it relies on,
 * and builds instances of it. onCreate registers this object with its own view-change notifier;
 * once the layout exists, onViewCreated fires onViewChanged, which looks up every view field,
 * forwards clicks to onClick and only then calls afterView. onDestroyView clears those fields,
 * which is why the parent's callbacks null-check them. FragmentBuilder_ creates this subclass with
 * the supplied arguments.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.adapter.MyCollect_Info_List_Adapter_;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollect_Info_Fragment_
        extends MyCollect_Info_Fragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so
        // registerOnViewChangedListener lands here, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses any view the parent created; otherwise inflates the fragment layout without
        // attaching it, since the system adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mycollect_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the views be collected; pending network callbacks then
        // see null fields.
        contentView_ = null;
        pull_list = null;
        no_data_tv = null;
        bottom_layout = null;
        del_tv = null;
        all_select_tv = null;
        all_select_img_iv = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences and the adapter are set up in onCreate, before any view exists, so they are
        // ready when afterView runs.
        myPrefs = new HS_Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myCollect_info_list_adapter = MyCollect_Info_List_Adapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the source of view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyCollect_Info_Fragment_.FragmentBuilder_ builder() {
        return new MyCollect_Info_Fragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pull_list = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_list));
        no_data_tv = ((TextView) hasViews.findViewById(R.id.no_data_tv));
        bottom_layout = ((LinearLayout) hasViews.findViewById(R.id.bottom_layout));
        del_tv = ((TextView) hasViews.findViewById(R.id.del_tv));
        all_select_tv = ((TextView) hasViews.findViewById(R.id.all_select_tv));
        all_select_img_iv = ((ImageView) hasViews.findViewById(R.id.all_select_img_iv));
        // Each clickable view gets a listener only if it is present in the layout; all three route
        // to the same onClick switch.
        if (del_tv != null) {
            del_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollect_Info_Fragment_.this.onClick(view);
                }


            });
        }
        if (all_select_img_iv != null) {
            all_select_img_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollect_Info_Fragment_.this.onClick(view);
                }


            });
        }
        if (all_select_tv != null) {
            all_select_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollect_Info_Fragment_.this.onClick(view);
                }


            });
        }
        // Runs last so initList and the first request see every view field already assigned.
        afterView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MyCollect_Info_Fragment_.FragmentBuilder_, MyCollect_Info_Fragment>
    {


        @Override
        public MyCollect_Info_Fragment build() {
            // The built fragment is always this subclass, so the view binding above takes effect.
            MyCollect_Info_Fragment_ fragment_ = new MyCollect_Info_Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
