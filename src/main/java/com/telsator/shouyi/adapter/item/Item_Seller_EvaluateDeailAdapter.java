/*
 * Shows a seller's reply to an order evaluation as one text line with a fixed prefix; bind is the
 * only place the text is set.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.OrderEvaluateEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_evaluate_seller_info)
public class Item_Seller_EvaluateDeailAdapter extends LinearLayout {
    @ViewById
    TextView comment_content_tv;

    public Item_Seller_EvaluateDeailAdapter(Context context) {
        super(context);
    }

    public void bind(OrderEvaluateEntity orderEvaluate) {
        // String concatenation turns a null content into the literal text "null" after the prefix.
        comment_content_tv.setText("卖家回复：" + orderEvaluate.getContent());
    }
}
