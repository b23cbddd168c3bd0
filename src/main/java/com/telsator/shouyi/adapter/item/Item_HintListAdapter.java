/*
 * Single-text row view: bind writes the given string into hint_tv, which AndroidAnnotations
 * injects from item_hint_list.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hint_list)
public class Item_HintListAdapter extends LinearLayout {
    @ViewById
    TextView hint_tv;

    public Item_HintListAdapter(Context context) {
        super(context);
    }

    /**
     * A null txt leaves the TextView empty, since TextView.setText treats null as empty text.
     */
    public void bind(String txt) {
        hint_tv.setText(txt);
    }
}
