/*
 * Inflates item_article_info_learn into this page view once, then looks up its frame layout,
 * empty-state text, WebView and answer button by id into the inherited fields. A click on the
 * answer button is routed to the parent's onClick. The constructor creates the HS_Prefs_ instance
 * and registers this object as the listener of its own notifier. build() then calls
 * onFinishInflate, which inflates the layout and triggers onViewChanged; after that the parent's
 * bind() can safely use the views and preferences.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.HS_Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 文章学习
 */
public final class Item_ArticleInfoLearnPagerAdapter_
    extends Item_ArticleInfoLearnPagerAdapter
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_ArticleInfoLearnPagerAdapter_(Context context) {
        super(context);
        init_();
    }

    /**
     * Callers should use this rather than the constructor, because only onFinishInflate fills the
     * view fields.
     */
    public static Item_ArticleInfoLearnPagerAdapter build(Context context) {
        Item_ArticleInfoLearnPagerAdapter_ instance = new Item_ArticleInfoLearnPagerAdapter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_article_info_learn, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The preferences are created in the constructor, before any view exists, so they are
        // ready when the page later reads day/night mode and text size.
        myprefs = new HS_Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        article_content_layout = ((FrameLayout) hasViews.findViewById(R.id.article_content_layout));
        nodata_tv = ((TextView) hasViews.findViewById(R.id.nodata_tv));
        content_wv = ((WebView) hasViews.findViewById(R.id.content_wv));
        answer_tv = ((TextView) hasViews.findViewById(R.id.answer_tv));
        // If the layout lacks answer_tv no listener is attached, and the answer screen cannot be
        // opened.
        if (answer_tv!= null) {
            answer_tv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Item_ArticleInfoLearnPagerAdapter_.this.onClick(view);
                }

            });
        }
    }

}
