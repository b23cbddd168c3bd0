/*
 * Renders ArticleCommentEntity rows and hands every row the current sort key and its display
 * label, together with its position and the list size. The pair starts as create_time:desc with
 * its matching label and changes only through setSortby_tx.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleCommentsAdapter;
import com.telsator.shouyi.adapter.item.Item_ArticleCommentsAdapter_;
import com.telsator.shouyi.entity.ArticleCommentEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class ArticleCommentsAdapter extends MyBaseAdapter<ArticleCommentEntity> {
    /**
     * Label shown for the active sort order; setSortby_tx keeps it in step with sortby.
     */
    private String sortby_tx = "由新到旧";
    private String sortby = "create_time:desc";

    public ArticleCommentsAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the new key and label without refreshing the list, so rows already shown keep the old
     * values until the next getView for them.
     */
    public void setSortby_tx(String sortby, String sortby_tx) {
        this.sortby = sortby;
        this.sortby_tx = sortby_tx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_ArticleCommentsAdapter articleCommentsAdapter;
        if (null == convertView) {
            articleCommentsAdapter = Item_ArticleCommentsAdapter_.build(context);
        } else {
            articleCommentsAdapter = (Item_ArticleCommentsAdapter) convertView;
        }
        // For example, the third of five comments is bound with position 2 and size 5.
        articleCommentsAdapter.bind(datas.get(position), position, datas.size(), sortby, sortby_tx);
        return articleCommentsAdapter;
    }
}
