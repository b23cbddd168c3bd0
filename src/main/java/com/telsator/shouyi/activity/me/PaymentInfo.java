/*
 * Shows and edits the user's payment account: a holder name and an account number, saved with the
 * platform "alipay". When the views are bound it fetches the current record with a cookie GET and
 * fills both fields, and it relabels the button "修改" when both values are already set. Pressing
 * the button checks the fields and PUTs them to the same endpoint, closing the screen on error
 * code 0.
 */
package com.telsator.shouyi.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.PaymentEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 支付宝信息
 */
@EActivity(R.layout.activity_alipay_info)
public class PaymentInfo extends BaseActivity {
    @ViewById
    EditText acount_name_et;
    @ViewById
    EditText alipay_acount_et;
    @ViewById
    Button submit_butt;
    @ViewById
    MyMultipleTopBar topBar;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        // The fetch starts as soon as the views exist, so the fields open holding the saved
        // values.
        getPayMentInfo();
    }
    /**
     * 获取支付信息
     */
    private void getPayMentInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Only these four fields are requested; submit sends the same list with the update.
        params.put("fields", "payment_id,account,name,platform");

        AsyncHttpUtil.get_cookie_show(context, URL_SH.payment, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // result_json is the field inherited from BaseActivity; when PareJson returns
                    // null, both fields stay as they were.
                    result_json = JsonUtils.PareJson(context, responseBody, false);
                    if (result_json != null) {
                        PaymentEntity paymentEntity = GsonUtil.GetFromJson(result_json, PaymentEntity.class);
                        String account = paymentEntity.getAccount();
                        String name = paymentEntity.getName();
                        alipay_acount_et.setText(account);
                        acount_name_et.setText(name);
                        // The label changes only when both values are non-empty; an account with
                        // just one of them keeps the layout's default label.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)) {
                            submit_butt.setText("修改");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                showToastInfo(R.string.network_unavailable);
            }
        });
    }

    @Click({R.id.submit_butt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();

                break;
            default:
                break;
        }
    }
    /**
     * 提交
     */
    private void submit() {
        // Neither value is trimmed, so a field holding only spaces is not treated as empty by the
        // checks below.
        String alipay_acount = alipay_acount_et.getText().toString();
        String acount_name = acount_name_et.getText().toString();

        // The name is checked before the account, so when both are empty only the name prompt
        // shows.
        if (TextUtils.isEmpty(acount_name)) {
            showToastInfo("请输入支付帐号名称！");
        } else if (TextUtils.isEmpty(alipay_acount)) {
            showToastInfo("请输入支付帐号！");
        } else {
            RequestParams params = MyRequestParams.getMyParams();
            params.put("platform", "alipay");
            params.put("account", alipay_acount);
            params.put("name", acount_name);
            params.put("fields", "payment_id,account,name,platform");
            // Same URL as the fetch, sent as a PUT with cookies; the platform is always "alipay".
            AsyncHttpUtil.put_cookie_show(context, URL_SH.payment, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    BaseEntity entity = GsonUtil.GetFromJson(responseBody, BaseEntity.class);
                    // The server description is shown for success and failure alike; only error
                    // code 0 closes the screen.
                    showToastInfo(entity.getError_description());
                    if (entity.getError_code() == 0) {
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBody, throwable);
                    showToastInfo(R.string.network_unavailable);
                }
            });

        }
    }

}
