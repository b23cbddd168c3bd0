/*
 * Row view for one order log entry: bind puts the operator nickname on the left or right with a
 * matching background, then fills time and title and shows the description and notice only when
 * they have text. Optional parts use GONE, so the row shrinks when they are empty.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.OrderLogs;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_logs)
public class Item_OrderLogs extends LinearLayout {
    @ViewById
    LinearLayout order_logs_bg_layout;
    @ViewById
    TextView log_type_left_tv;
    @ViewById
    TextView log_type_right_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView title_tv;
    @ViewById
    TextView content_tv;
    @ViewById
    TextView system_hint_tv;
    @ViewById
    TextView system_content_tv;


    public Item_OrderLogs(Context context) {
        super(context);
    }

    public void bind(OrderLogs orderLogs) {

        // The unused side label is set INVISIBLE, not GONE, so it keeps its space on both
        // branches; getOperator() is read in both, so every entry needs an operator.
        if (orderLogs.isIs_operator()) {//判断是否是用户
            log_type_left_tv.setVisibility(View.INVISIBLE);
            log_type_right_tv.setVisibility(View.VISIBLE);
            order_logs_bg_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_logs_right_bg));
            log_type_right_tv.setText(orderLogs.getOperator().getNickname());
        } else {
            log_type_left_tv.setVisibility(View.VISIBLE);
            log_type_right_tv.setVisibility(View.INVISIBLE);
            order_logs_bg_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_logs_left_bg));
            log_type_left_tv.setText(orderLogs.getOperator().getNickname());
        }

        time_tv.setText(orderLogs.getCreate_time());
        title_tv.setText(orderLogs.getTitle());
        // TextUtils.isEmpty treats null and "" alike; VISIBLE is set again in the other branch
        // because the same view may be bound again after an earlier entry hid it.
        if (TextUtils.isEmpty(orderLogs.getDesc())) {
            content_tv.setVisibility(View.GONE);
        } else {
            content_tv.setVisibility(View.VISIBLE);
            content_tv.setText(orderLogs.getDesc());
        }

        String notic = orderLogs.getNotice();
        // The hint label and the notice text are shown or hidden together, and only the notice
        // text is filled, so the hint keeps its layout text.
        if (TextUtils.isEmpty(notic)) {
            system_hint_tv.setVisibility(View.GONE);
            system_content_tv.setVisibility(View.GONE);
        } else {
            system_hint_tv.setVisibility(View.VISIBLE);
            system_content_tv.setVisibility(View.VISIBLE);
            system_content_tv.setText(notic);
        }


    }

}
