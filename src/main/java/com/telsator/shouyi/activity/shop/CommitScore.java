/*
 * Collects a review for one order (text, a high, medium or bad choice, product and service star
 * ratings, an anonymous flag and up to three pictures) and posts it to that order's evaluates
 * endpoint. initView wires the picture grid, sets the upload limit and calls initData. initData
 * attaches listeners that keep chanping_score, fuwu_score and praise_type current and refresh the
 * combined score label. The submit button runs submit, which checks those values. It then calls
 * uploadImg from the base class when BitmapUtil.drr is non-empty, or calls ok_submit directly
 * otherwise. ok_submit sends image_code, which is held by the base class, along with the other
 * inputs.
 */
package com.telsator.shouyi.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 提交评价
 */
@EActivity(R.layout.activity_score)
public class CommitScore extends GridViewApplyBuyBaseActivity {

    @ViewById
    TextView score_tv;
    @ViewById
    MyMultipleTopBar topBar;
    /**
     * Order id from the launching intent. It becomes the path segment of the review URL, so the
     * empty default gives a URL with no id in it.
     */
    @Extra
    String order_id = "";
    @ViewById
    ImageView goods_img;
    @ViewById
    CheckBox hide_check;
    @ViewById
    Button submit_butt;
    @ViewById
    RatingBar chanping_rb, fuwu_rb;
    @ViewById
    RadioGroup radio_group;
    @Extra
    String goods_img_url = "";
    @ViewById
    EditText comment_content_et;
    @ViewById
    RadioButton high_radio,medium_radio,bad_radio;
    @ViewById
    public GridView noScrollgridview;

    /**
     * Values as last reported by the two RatingBars. A 0 means not yet rated, which submit
     * rejects. all_score is only used for the label.
     */
    private float all_score = 0, chanping_score = 0, fuwu_score = 0;
    /**
     * Stays 0 until a radio button is checked. The group listener maps high, medium and bad to 3,
     * 2 and 1.
     */
    private int praise_type = 0; // 好中差评

    @AfterViews
    public void initView(){
        setGridView(noScrollgridview); // 传入图片GridView
        // The limit is set through a static call on CommConfig, so it applies wherever that value
        // is read afterwards, not only in this screen.
        CommConfig.setUplodIMG_SIZE(3); // 只传入3张图片
        initTopBar(topBar);
        initData();
    }

    @Click({R.id.submit_butt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;
        }
    }

    /**
     * The checks run in this order and only the first failing one is shown: empty text, then no
     * praise type chosen, then a missing product or service rating.
     */
    private void submit(){
        String commit_content = comment_content_et.getText().toString();
        if( TextUtils.isEmpty(commit_content)){
            showToastInfo("请填写商品评价！");
        }else if ( praise_type == 0){
            showToastInfo("请选择好中差评！");
        }else if( chanping_score == 0 || fuwu_score == 0){
            showToastInfo("请对产品或者服务进行评分！");
        }else {
            // With pictures in BitmapUtil.drr, uploadImg from the base class runs, and ok_submit
            // is not called from this method. With none, the review is posted at once with
            // whatever image_code already holds.
            if( BitmapUtil.drr.size() > 0 ){
                uploadImg();
            }else{
                ok_submit();
            }
        }
    }

    @Override
    public void ok_submit() {
        // For example, an order_id of 15 gives URL_SH.commit_score followed by 15/evaluates.json.
        String url = URL_SH.commit_score + order_id + "/evaluates.json";
        String commit_content = comment_content_et.getText().toString();
        boolean is_hide = hide_check.isChecked();
        RequestParams params = MyRequestParams.getMyParams();
        params.put("content",commit_content);
        params.put("image_codes",image_code); // 图片ID
        params.put("product_star",chanping_score); // 产品评价
        params.put("service_star",fuwu_score); // 服务评价
        params.put("is_anonymous", is_hide); // 是否匿名
        params.put("praise_type", praise_type); // 好中差评
        params.put("fields","order_evaluate_id,create_time,content");
        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // An error_code of 0 means the review was accepted, so the screen closes. Any
                // other code keeps the form filled in and shows the server's description.
                if( entity.getError_code() == 0 ){
                    ToastUtils.show(context, "评价成功");
                    finish();
                }else{
                    showToastInfo(entity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void getAllScore(){
        // Each star is worth 10 points on either bar. So 4 product stars and 3.5 service stars
        // give 40 + 35 = 75, and the int cast drops any fraction left over.
        all_score = chanping_score * 10 + fuwu_score * 10;
        score_tv.setText(""+(int)all_score);
    }

    private void initData(){
        ImageLoaderUtil.SetImgView(goods_img_url,goods_img);
        chanping_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                 chanping_score = rating;
                getAllScore();
            }
        });
        fuwu_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                fuwu_score = rating;
                getAllScore();
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than these three leaves praise_type as it was.
                switch (checkedId) {
                    case R.id.high_radio:
                        praise_type = 3;
                        break;
                    case R.id.medium_radio:
                        praise_type = 2;
                        break;
                    case R.id.bad_radio:
                        praise_type = 1;
                        break;
                }
            }
        });
    }
}
