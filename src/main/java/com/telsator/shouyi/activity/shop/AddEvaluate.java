/*
 * Posts a text evaluation of an order, with optional pictures and an anonymity flag, and closes
 * itself when the server reports success. The order id, reply id, seller flag and goods image URL
 * arrive as extras and shape both the screen and the request. Submitting checks the content, then
 * goes either through the base class's image upload or directly to ok_submit, which sends the form
 * and reads the JSON result.
 */
package com.telsator.shouyi.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollGridView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 评价订单
 */
@EActivity(R.layout.activity_add_evaluate)
public class AddEvaluate extends GridViewApplyBuyBaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    NoScrollGridView noScrollgridview;
    @ViewById
    EditText evaluate_content_et;
    @ViewById
    ImageView goods_img;
    @ViewById
    TextView submit_butt;
    @ViewById
    CheckBox hide_check;
    /**
     * Becomes part of the request path in ok_submit.
     */
    @Extra
    String order_id = "";
    /**
     * Sent as reply_id with the evaluation.
     */
    @Extra
    String order_evaluate_id = "";
    @Extra
    boolean isSeller = false; //是否是卖家
    @Extra
    String good_img_url = ""; //商品图片url

    @AfterViews
    public void initView() {
        setGridView(noScrollgridview);
        initTopBar(topBar);

        // Sellers get no picture grid and no visible anonymity box. INVISIBLE still reserves the
        // box's space in the layout, unlike GONE on the grid.
        if (isSeller) {
            noScrollgridview.setVisibility(View.GONE);
            hide_check.setVisibility(View.INVISIBLE);
        } else {
            hide_check.setVisibility(View.VISIBLE);
        }
        // Without a URL, the bundled placeholder image is shown instead of loading one.
        if (!TextUtils.isEmpty(good_img_url)) {
            ImageLoaderUtil.SetImgView(good_img_url, goods_img);
        } else {
            goods_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
    }

    @Click({R.id.submit_butt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt: //提交
                submit();
                break;
        }
    }

    /**
     * Only the trimmed content must be non-empty. Pending pictures in BitmapUtil.drr then decide
     * between the base class upload and a direct ok_submit.
     */
    private void submit() {
        String content = evaluate_content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "请输入评价内容！");
            return;
        }

        if (BitmapUtil.drr.size() > 0) {
            uploadImg();
        } else {
            ok_submit();
        }

    }

    @Override
    public void ok_submit() {
        // For order_id "1024", the request goes to URL_SH.commit_score + "1024/evaluates.json".
        String url = URL_SH.commit_score + order_id + "/evaluates.json";
        // Sends the text untrimmed, even though submit checked the trimmed version.
        String evaluate_content = evaluate_content_et.getText().toString();
        boolean is_hide = hide_check.isChecked();
        RequestParams params = MyRequestParams.getMyParams();
        params.put("reply_id", order_evaluate_id);
        params.put("content", evaluate_content);
        params.put("image_codes", image_code);
        // The checkbox is read even for sellers, where it is hidden, so its current checked state
        // is still sent.
        params.put("is_anonymous", Boolean.valueOf(is_hide));
        params.put("fields", "order_evaluate_id,create_time,content");
        LogUtil.e("BaseActivity", "url :" + url + "  reply_id :" + order_evaluate_id);

        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // An error_code of 0 means success and closes the screen. Any other code shows the
                // server's error_description and keeps the form for another try.
                if (entity.getError_code() == 0) {
                    showToastInfo("评价成功");
                    finish();
                } else {
                    showToastInfo(entity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }
}
