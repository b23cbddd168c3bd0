/*
 * Shows one category row with an icon, a name and a follow toggle, and sends a follow or unfollow
 * request when the toggle is tapped. bind stores the category id and records the follow state it
 * draws as a Boolean tag on care_iv. care reads that tag to choose between a DELETE to the cancel
 * endpoint and a POST to the add endpoint, both carrying category_id. On a reply with error_code
 * 0, either handler posts a MoreCareEvent tagged 1937 on the default EventBus and shows a toast.
 * The row never changes its own icon afterwards, so the drawn state changes only when bind runs
 * again.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodSearch_Result_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.MoreCareEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_two_more_cate)
public class Item_TwoMoreCateAdapter extends LinearLayout {

    private static final String TAG = "Item_TwoCateHomeAdapter";
    private Context context;
    @ViewById
    ImageView cate_img_iv;
    @ViewById
    TextView cate_name_tv;
    @ViewById
    ImageView care_iv;

    private String category_id = "";

    public Item_TwoMoreCateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CategoryEntity categoryEntity) {
        category_id = categoryEntity.getCategory_id();
        // Each link of icon, middle size and URL is checked, so a gap at any level takes the else
        // branch. INVISIBLE hides the image but, unlike GONE, keeps its space in the layout.
        if (categoryEntity.getIcon() != null && categoryEntity.getIcon().getMiddle() != null && !TextUtils.isEmpty(categoryEntity.getIcon().getMiddle().getUrl())) {
            cate_img_iv.setVisibility(VISIBLE);
            ImageLoaderUtil.SetImgView(categoryEntity.getIcon().getMiddle().getUrl(), cate_img_iv);
        } else {
            cate_img_iv.setVisibility(INVISIBLE);
        }
        cate_name_tv.setText(categoryEntity.getName());
        // The drawable and the Boolean tag are set together, so the tag care reads always matches
        // the icon the user sees.
        if (categoryEntity.isCollected()) {
            care_iv.setImageDrawable(getResources().getDrawable(R.drawable.care_bg));
            care_iv.setTag(true);
        } else {
            care_iv.setImageDrawable(getResources().getDrawable(R.drawable.uncare_bg));
            care_iv.setTag(false);
        }
    }

    /**
     * All three views route here, but only care_iv has a case. Taps on the image or the name fall
     * to the default branch and do nothing.
     */
    @Click({R.id.care_iv, R.id.cate_img_iv, R.id.cate_name_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.care_iv:
                care();
                break;

            default:
                break;
        }
    }

    private void search_cate() {
        Intent intent = new Intent(context, GoodSearch_Result_.class);
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    MyTextHttpResponseHandler myCareTextHttpResponseHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity basesEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            // Only a zero error_code counts as success. Any other code shows no toast and posts no
            // event, so listeners hear nothing.
            if (basesEntity.getError_code() == 0) {
                MoreCareEvent moreCareEvent = new MoreCareEvent();
                moreCareEvent.setTag(1937);
                EventBus.getDefault().post(moreCareEvent);
                ToastUtils.show(context, "关注成功");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };
    MyTextHttpResponseHandler myUnCareTextHttpResponseHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity basesEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            // Same flow as the follow handler; only the toast text differs.
            if (basesEntity.getError_code() == 0) {
                MoreCareEvent moreCareEvent = new MoreCareEvent();
                moreCareEvent.setTag(1937);
                EventBus.getDefault().post(moreCareEvent);
                ToastUtils.show(context, "取消关注");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };


    private void care() {
        // Needs bind to have run first: the tag is null until then, and casting it to a primitive
        // boolean unboxes it. true means the category is followed now, so the tap unfollows; false
        // means it follows.
        boolean is_care = (boolean) care_iv.getTag();
        String url;
        // Starts from the shared base parameters that MyRequestParams returns and adds only
        // category_id, which is identical for both requests.
        com.loopj.android.http.RequestParams params = MyRequestParams.getMyParams();

        params.put("category_id", category_id);

        if (is_care) {

            url = URL_SH.cancelCareCategory;
            AsyncHttpUtil.delete_cookie(context, url, params, myUnCareTextHttpResponseHandler);
        } else {
            url = URL_SH.addCareCategory;
            AsyncHttpUtil.post_cookie(context, url, params, myCareTextHttpResponseHandler);
        }


    }
}
