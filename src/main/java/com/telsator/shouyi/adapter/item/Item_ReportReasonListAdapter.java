/*
 * Row view for one report reason, showing its title and a selection mark only when the caller
 * passes it as chosen.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ReportReasonEntity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_report_reason_list)
public class Item_ReportReasonListAdapter extends LinearLayout {

    @ViewById
    ImageView report_reason_iv;
    @ViewById
    TextView report_reason_tv;


    public Item_ReportReasonListAdapter(Context context) {
        super(context);
    }

    public void bind(ReportReasonEntity reportReasonEntity, boolean is_choice) {

        // The mark's visibility is set on both branches, so a rebound row drops an earlier
        // selection; GONE removes its space when the row is not chosen.
        if (is_choice) {
            report_reason_iv.setVisibility(View.VISIBLE);

        } else {
            report_reason_iv.setVisibility(View.GONE);
        }

        report_reason_tv.setText(reportReasonEntity.getTitle());


    }
}
