/*
 * Renders one category row with a follow toggle. For index 0, bind shows a fixed label and hides
 * the toggle. For other indices it stores category_id and records the follow state as a Boolean
 * tag on care_iv, alongside the matching icon. A tap reads that tag to choose between a DELETE to
 * the cancel URL and a POST to the add URL, both carrying category_id. On error_code 0, either
 * handler posts a MainActivityEvent with tag 273 and shows a toast.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_two_cate_home)
public class Item_TwoCateHomeAdapter extends LinearLayout {

    private static final String TAG = "Item_TwoCateHomeAdapter";

    private Context context;
    @ViewById
    TextView cate_name_tv;

    @ViewById
    ImageView care_iv;

    private String category_id = "";

    public Item_TwoCateHomeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CategoryEntity categoryEntity, int index) {
        // Index 0 sets neither category_id nor the care_iv tag; INVISIBLE keeps the icon's space
        // in the row.
        if (index == 0) {
            cate_name_tv.setText("全部");
            care_iv.setVisibility(View.INVISIBLE);
        } else {
            care_iv.setVisibility(View.VISIBLE);
            category_id = categoryEntity.getCategory_id();
            cate_name_tv.setText(categoryEntity.getName());

            if (categoryEntity.isCollected()) {
                care_iv.setImageDrawable(getResources().getDrawable(R.drawable.care_bg));
                // This tag is the only record of the follow state that care reads, so it must be
                // set here before any tap.
                care_iv.setTag(true);
            } else {
                care_iv.setImageDrawable(getResources().getDrawable(R.drawable.uncare_bg));
                care_iv.setTag(false);
            }
        }


    }


    @Click(R.id.care_iv)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.care_iv:
                care();
                break;
        }

    }


    private void care() {
        // Unboxing requires that bind has set a Boolean tag, which happens only for non-zero
        // indices.
        boolean is_care = (Boolean) care_iv.getTag();
        RequestParams rq = MyRequestParams.getMyParams();
        rq.put("category_id", category_id);
        if (is_care)
            AsyncHttpUtil.delete_cookie(context, URL_SH.cancelCareCategory, rq, myUnCareTextHttpResponseHandler);
        else
            AsyncHttpUtil.post_cookie(context, URL_SH.addCareCategory, rq, myCareTextHttpResponseHandler);

    }

    /**
     * Each handler is a single field instance shared by every request from this row. Neither
     * handler touches care_iv, so its icon and tag change only when bind runs again.
     */
    MyTextHttpResponseHandler myCareTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseJson) {
            super.onSuccess(statusCode, headers, responseJson);
            BaseEntity baseEntity = GsonUtil.GetFromJson(responseJson, BaseEntity.class);
            // Only error_code 0 is acted on; other codes end with no message.
            if (baseEntity.getError_code() == 0) {
                MainActivityEvent mainActivityEvent = new MainActivityEvent();
                mainActivityEvent.setTag(273);
                EventBus.getDefault().post(mainActivityEvent);
                ToastUtils.show(context, "关注成功");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

    /**
     * Same handling as the follow handler, applied to the cancel request.
     */
    MyTextHttpResponseHandler myUnCareTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseJson) {
            super.onSuccess(statusCode, headers, responseJson);
            BaseEntity baseEntity = GsonUtil.GetFromJson(responseJson, BaseEntity.class);
            if (baseEntity.getError_code() == 0) {
                MainActivityEvent mainActivityEvent = new MainActivityEvent();
                mainActivityEvent.setTag(273);
                EventBus.getDefault().post(mainActivityEvent);
                ToastUtils.show(context, "取消关注");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

}
