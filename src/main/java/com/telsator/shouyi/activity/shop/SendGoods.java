/*
 * Lets a seller ship an order. It shows the receiver's name and address from the starting Intent,
 * lets the user pick a courier in ExpressCompanyList_ and type a waybill number, then posts both
 * to the order's ship endpoint. The picked courier's id is carried on the express_company view's
 * tag from onActivityResult to sendGoods. A reply with error_code 0 closes the screen.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 卖家发货
 */
@EActivity(R.layout.activity_send_goods)
public class SendGoods extends BaseActivity{

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView name,address,express_company;

    @ViewById
    EditText edit_express_num;

    @ViewById
    Button submit_butt;

    @ViewById
    LinearLayout choice_express_layout;

    /**
     * Code used both to start the courier picker and to recognise its returned data.
     */
    public static final int EXPRESS_COMPANY = 111;

    private String order_id = "";

    @AfterViews
    public void initView(){
        initTopBar(topBar);
        // Expects the Intent extras to carry receipter_name, address and order_id. order_id later
        // becomes part of the ship URL.
        Bundle bundle = getIntent().getExtras();
        name.setText("收货人："+bundle.getString("receipter_name"));
        address.setText(bundle.getString("address"));
        order_id = bundle.getString("order_id");
    }

    @Click({R.id.submit_butt,R.id.choice_express_layout,R.id.express_company})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_butt:
                sendGoods();
                break;
            case R.id.choice_express_layout:
            // Tapping the row or the company text both open the courier list.
            case R.id.express_company:
                openActivityForResult(ExpressCompanyList_.class,null, EXPRESS_COMPANY);
                break;
        }
    }

    private void sendGoods(){
        String express_num = edit_express_num.getText().toString().trim();
        // An empty trimmed waybill number stops the request with a toast.
        if(TextUtils.isEmpty(express_num)){
            ToastUtils.show(context, "请填写快递单号！");
        }else{
            String url = URL_SH.sendGoods+order_id+"/ship.json";
            RequestParams params = MyRequestParams.getMyParams();
            // logistics_id is whatever tag onActivityResult stored, and it is unset if no courier
            // has been picked yet.
            params.put("logistics_id",express_company.getTag());
            params.put("waybill_number",express_num);
            AsyncHttpUtil.post_cookie_show(context,url,params,new MyTextHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
                    // The server's description is shown whether or not the call succeeded; only
                    // code 0 closes the screen.
                    ToastUtils.show(context, entity.getError_description());
                    if(entity.getError_code() == 0){
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log("requestCode  :"+requestCode+" resultCode: "+resultCode);
        switch (resultCode){
            case EXPRESS_COMPANY:
                if(data != null){
                    // Shows the returned courier name, keeps its logistics_id in the tag for
                    // sendGoods, and switches the text to a darker color to mark a real choice.
                    express_company.setText(data.getExtras().getString("express_name"));
                    express_company.setTag(data.getExtras().getString("logistics_id"));
                    express_company.setTextColor(getResources().getColor(R.color.color_555555));
                }
                break;
        }
    }
}
