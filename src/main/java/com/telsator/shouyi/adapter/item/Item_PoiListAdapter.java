/*
 * Row view for one AMap search result, showing its title, a joined address line and a check mark
 * when it is the chosen one.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.telsator.shouyi.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_poilist)
public class Item_PoiListAdapter extends LinearLayout {

    @ViewById
    ImageView choose_status;
    @ViewById
    TextView title_tv;
    @ViewById
    TextView address_tv;

    public Item_PoiListAdapter(Context context) {
        super(context);
    }

    public void bind(PoiItem poiItem, boolean is_choosed) {
        title_tv.setText(poiItem.getTitle());
        // Province, city and snippet are concatenated with no separator, so "Zhejiang", "Hangzhou"
        // and "West Lake Rd 1" show as "ZhejiangHangzhouWest Lake Rd 1".
        address_tv.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet());
        // GONE rather than INVISIBLE lets the mark take no space when the item is not chosen.
        if (is_choosed) {
            choose_status.setVisibility(View.VISIBLE);
        } else {
            choose_status.setVisibility(View.GONE);
        }

    }

}
