/*
 * Row view that shows the name of one quit type in a single text view, replaced on each bind call.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.QuitType;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_quit_type)
public class Item_QuitType extends LinearLayout {
    @ViewById
    TextView quit_type_tv;

    public Item_QuitType(Context context) {
        super(context);
    }


    public void bind(QuitType quit_type) {
        quit_type_tv.setText(quit_type.getName());
    }
}
