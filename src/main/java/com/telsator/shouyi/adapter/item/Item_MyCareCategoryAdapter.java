/*
 * Shows one category in the follow page's pager list and toggles whether the user follows it. bind
 * sets the icon, name and follow image, and stores the followed flag as a Boolean tag on care_iv.
 * A tap reads that tag into isCare and sends a DELETE to cancel or a POST to follow. The shared
 * response handler later uses isCare and position to toast the result and post an UpdateCare event
 * carrying the new state. Neither the image nor the tag changes here; both change only when bind
 * runs again.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.MyCareActivityEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * "关注"页面的 viewpager+adapter里的item，对应的数据实体是CategoryEntity
 */
@EViewGroup(R.layout.item_my_care_category)
public class Item_MyCareCategoryAdapter extends LinearLayout {
    private Context context;
    private static final String TAG = "Item_TwoCateHomeAdapter";

    public Item_MyCareCategoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @ViewById
    RoundedImageView cate_img_iv;
    @ViewById
    TextView cate_name_tv;
    @ViewById
    ImageView care_iv;
    /**
     * Set by bind and sent as the category_id param on each toggle.
     */
    private String category_id = "";
    /**
     * The position given to bind, passed back in the event so the receiver knows which entry
     * changed.
     */
    private int position = 0;
    /**
     * Written on each tap and read later by the shared handler, so the toast and the event reflect
     * the state as of the last tap.
     */
    private boolean isCare = false;

    public void bind(CategoryEntity entity, int pos) {
        position = pos;
        category_id = entity.getCategory_id();

        // 设置分类icon
        if (entity.getIcon() != null &&
                entity.getIcon().getMiddle() != null &&
                !TextUtils.isEmpty(entity.getIcon().getMiddle().getUrl())) {
            cate_img_iv.setVisibility(VISIBLE);
            ImageLoaderUtil.SetImgView(entity.getIcon().getMiddle().getUrl(), cate_img_iv);
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space in the layout when there is
            // no URL.
            cate_img_iv.setVisibility(INVISIBLE);
        }

        cate_name_tv.setText(entity.getName());
        LogUtil.e(TAG, "entity.isCollected() " + " :" + entity.isCollected());
        if (entity.isCollected()) {
            care_iv.setImageDrawable(getResources().getDrawable(R.drawable.care_bg));
            // The tag is the only record of the followed state that onClick reads. bind must run
            // before any tap, or casting a null tag to boolean throws.
            care_iv.setTag(true);
        } else {
            care_iv.setImageDrawable(getResources().getDrawable(R.drawable.uncare_bg));
            care_iv.setTag(false);
        }
    }

    @Click({R.id.care_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.care_iv:// 关注
                isCare = (boolean) care_iv.getTag();
                // Base params from MyRequestParams plus category_id. The same params go to either
                // endpoint.
                RequestParams requestParams = MyRequestParams.getMyParams();
                requestParams.put("category_id", category_id);
                if (isCare) {
                    AsyncHttpUtil.delete_cookie(context, URL_SH.cancelCareCategory, requestParams, myTextHttpResponseHandler);
                } else {
                    AsyncHttpUtil.post_cookie(context, URL_SH.addCareCategory, requestParams, myTextHttpResponseHandler);
                }

                break;
        }
    }

    /**
     * 关注或取消关注的公共回调
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        // One handler instance serves both requests, so it can tell follow from cancel only
        // through isCare: false means the tap was a follow. The event's position and state come
        // from fields read when the response arrives.
        @Override
        public void onSuccess(int i, Header[] headers, String response) {
            super.onSuccess(i, headers, response);
            BaseEntity baseEntity = GsonUtil.GetFromJson(response, BaseEntity.class);
            if (baseEntity.getError_code() == 0) {
                if(!isCare){
                    ToastUtils.show(context, "关注成功");
                }else {
                    ToastUtils.show(context, "取消关注成功");
                }

                MyCareActivityEvent myActivityEvent = new MyCareActivityEvent();
                myActivityEvent.setPosition(position);
                myActivityEvent.setCare(!isCare);// 当前状态与之前的状态相反
                myActivityEvent.setTag(MyCareActivityEvent.UpdateCare);
                EventBus.getDefault().post(myActivityEvent);
            } else {
                ToastUtils.show(context, baseEntity.getError_description());
            }

        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // Failures add nothing beyond the base handler: no toast and no event, so the shown
            // state stays as it was.
            super.onFailure(i, headers, s, throwable);
        }
    };

}
