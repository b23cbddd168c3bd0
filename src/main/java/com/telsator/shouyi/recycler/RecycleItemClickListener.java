/*
 * Callback a row holder uses to report a tap on its row, with its position.
 */
package com.telsator.shouyi.recycler;

import android.view.View;

public interface RecycleItemClickListener {

    void onItemClick(View view, int position);

}
