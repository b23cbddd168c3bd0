/*
 * Shows order evaluations in two row kinds chosen per entry: entries flagged as seller replies get
 * the seller row, and all others get the buyer row, whose bind also receives the position. A
 * recycled view is reused only when it is already the kind the entry needs.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_Buyer_EvaluateDeailAdapter;
import com.telsator.shouyi.adapter.item.Item_Buyer_EvaluateDeailAdapter_;
import com.telsator.shouyi.adapter.item.Item_Seller_EvaluateDeailAdapter;
import com.telsator.shouyi.adapter.item.Item_Seller_EvaluateDeailAdapter_;
import com.telsator.shouyi.entity.OrderEvaluateEntity;

import org.androidannotations.annotations.EBean;

@EBean
public class EvaluateDeailAdapter extends MyBaseAdapter<OrderEvaluateEntity>
{

    public EvaluateDeailAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View currtView, ViewGroup parent)
    {
        LinearLayout layout;

        // The flag is read for each position, so buyer and seller rows can be mixed in any order
        // within one list.
        if (datas.get(position).is_seller_reply())
        {
            Item_Seller_EvaluateDeailAdapter item;

            // A recycled buyer row offered for a seller entry fails the instanceof test, so a new
            // seller row is built instead, and the same holds the other way round.
            if (currtView != null && currtView instanceof Item_Seller_EvaluateDeailAdapter)
                item = (Item_Seller_EvaluateDeailAdapter) currtView;
            else
                item = Item_Seller_EvaluateDeailAdapter_.build(context);

            layout = item;
            item.bind(datas.get(position));
        }
        else
        {
            Item_Buyer_EvaluateDeailAdapter item;
            if (currtView != null && currtView instanceof Item_Buyer_EvaluateDeailAdapter)
                item = (Item_Buyer_EvaluateDeailAdapter) currtView;
            else
                item = Item_Buyer_EvaluateDeailAdapter_.build(context);

            layout = item;
            // Unlike the seller row, the buyer row also receives the position it is shown at.
            item.bind(datas.get(position), position);
        }




        // Returns whichever of the two row kinds was bound above.
        return layout;
    }
}
