/*
 * Collects the return shipment for a refund order: the courier company, the waybill number, an
 * optional remark and up to three photos, then posts them to the order's return_goods endpoint.
 * The courier is picked on ExpressCompanyList_, whose result puts the company name in the label
 * and stores the logistics id in its tag. submit checks the two required fields in turn, then
 * either hands pending photos to the inherited uploadImg or calls ok_submit directly.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewBaseActivity;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 填写退货物流流水号有关信息
 */
@EActivity(R.layout.activity_quit_goods_choice_express)
public class QuitGoods_ChoiceExpress extends GridViewBaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    Button submit_butt;
    @ViewById
    LinearLayout express_company_layout;

    @ViewById
    TextView express_company_tv;
    @ViewById
    EditText express_num_tv;
    @ViewById
    GridView noScrollgridview;
    @ViewById
    EditText quit_content_et;



    private String order_id = "";

    @AfterViews
    public void initView(){
        initTopBar(topBar);
        setGridView(noScrollgridview);
        // Limits this screen's photo grid to three images.
        CommConfig.setUplodIMG_SIZE(3);
        order_id = getIntent().getExtras().getString("order_id");
    }

    @Click({R.id.submit_butt,   R.id.express_company_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;
            case R.id.express_company_layout:
                // Opens the courier list with request code SendGoods.EXPRESS_COMPANY; the choice
                // comes back through onActivityResult.
                openActivityForResult(ExpressCompanyList_.class,null,SendGoods.EXPRESS_COMPANY);
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure: the company, then the waybill number; the
     * remark is optional. Photos waiting in BitmapUtil.drr go through uploadImg; otherwise
     * ok_submit posts at once.
     */
    public void submit(){
        String express_company = express_company_tv.getText().toString().trim();
        String express_num = express_num_tv.getText().toString().trim();

        if(TextUtils.isEmpty(express_company)){
            showToastInfo("请选择物流公司");
        }else if(TextUtils.isEmpty(express_num)){
            showToastInfo("请填写物流单号");
        }else if(BitmapUtil.drr.size()>0){
            uploadImg();
        }else{
            ok_submit();
        }
    }

    @Override
    public void ok_submit() {
        String express_num = express_num_tv.getText().toString().trim();

        String quit_content = quit_content_et.getText().toString().trim();

        // For example, order_id "123" posts to URL_SH.quitGoods + "123/refunds/return_goods.json".
        String  url = URL_SH.quitGoods + order_id + "/refunds/return_goods.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("logistics_id",express_company_tv.getTag());
        params.put("waybill_number",express_num);
        params.put("return_remark",quit_content);
        params.put("image_codes",image_code);
        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
                showToastInfo(entity.getError_description());
                if(entity.getError_code()==0){
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log("requestCode  :"+requestCode + " resultCode: "+resultCode);
            // The branch keys on resultCode, so the courier screen must return
            // SendGoods.EXPRESS_COMPANY as its result code. A null intent leaves the label
            // unchanged.
            switch (resultCode) {
                case SendGoods.EXPRESS_COMPANY:
                    if(data!=null){
                        // The name is shown to the user, while the id goes in the tag for
                        // ok_submit.
                        express_company_tv.setText(data.getExtras().getString("express_name"));
                        express_company_tv.setTag(data.getExtras().getString("logistics_id"));
                    }

                    break;
            }


    }
}
