/*
 * Subclass that ties the annotated views, bean and click handlers of Info_VideoCommentFragment
 * into the fragment lifecycle. onCreate creates the prefs and the adapter and registers for view
 * callbacks. onViewCreated triggers onViewChanged, which looks up the views, attaches the click
 * listeners and then calls initView. onDestroyView drops the view references, and builder() makes
 * sure this subclass is the one created.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.adapter.ArticleCommentsAdapter_;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Info_VideoCommentFragment_ extends Info_VideoCommentFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes the registration inside init_ go to this instance's notifier; the
		// previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView stores the root and after onDestroyView clears it.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// When the superclass supplies no view, the layout named in the annotation is inflated
		// instead.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_info_video_comment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the view fields is what the null checks in the list response callbacks rely on
		// when a response arrives late.
		contentView_ = null;
		pull_list = null;
		no_data_tv = null;
		send_tv = null;
		express_iv = null;
		content_et = null;
		addFaceToolView = null;
	}

	private void init_(Bundle savedInstanceState) {
		// myPrefs is an inherited field; the adapter is obtained before any view exists, so
		// initPullList can attach it.
		myPrefs = new HS_Prefs_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		articleCommentsAdapter = ArticleCommentsAdapter_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs the binding once for each created view, so the lookups and initView repeat when the
		// view is recreated.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		pull_list = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_list));
		no_data_tv = ((TextView) hasViews.findViewById(R.id.no_data_tv));
		send_tv = ((TextView) hasViews.findViewById(R.id.send_tv));
		express_iv = ((ImageView) hasViews.findViewById(R.id.express_iv));
		content_et = ((EditText) hasViews.findViewById(R.id.content_et));
		addFaceToolView = hasViews.findViewById(R.id.emoji_layout);
		// The null checks let binding go on when the layout lacks a view; both clicks go to the
		// one onClick, which switches on the view id.
		if (send_tv != null) {
			send_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Info_VideoCommentFragment_.this.onClick(view);
				}
			});
		}
		if (express_iv != null) {
			express_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Info_VideoCommentFragment_.this.onClick(view);
				}
			});
		}
		// initView comes last because it uses content_et and pull_list and starts the first load.
		initView();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Info_VideoCommentFragment> {

		@Override
		public Info_VideoCommentFragment build() {
			// Creates the subclass so that binding and injection take place; the builder's
			// arguments become the fragment arguments.
			Info_VideoCommentFragment_ fragment_ = new Info_VideoCommentFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
