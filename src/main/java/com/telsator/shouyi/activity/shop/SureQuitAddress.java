/*
 * Lets the user choose a return address and add a remark, then posts agreement to the refund of
 * one order. Tapping the address row opens the address list for a result. onActivityResult shows
 * the picked address as one joined string and keeps its id in the TextView tag. Tapping submit
 * sends nothing until that text is non-empty, then posts the tag id and the trimmed remark to a
 * URL built from order_id. A reply with error_code 0 closes the screen, and any other code shows
 * the server's error_description.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.AddressList_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ShippingAddress;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_sure_quit_address)
public class SureQuitAddress extends BaseActivity {
    /**
     * Order id supplied through the launching intent and placed in the middle of the refund URL
     * path.
     */
    @Extra
    String order_id = "";

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    TextView address_tv;
    @ViewById
    RelativeLayout address_layout;
    @ViewById
    EditText quit_content;

    @ViewById
    Button submit_butt;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
    }

    @Click({R.id.submit_butt, R.id.address_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;

            case R.id.address_layout:
                // Request code 111 must match the case in onActivityResult, which is where the
                // chosen address comes back.
                openActivityForResult(AddressList_.class, null, 111);
                break;

            default:
                break;
        }
    }

    /**
     * Only the visible address text is checked here; the id sent to the server is whatever
     * onActivityResult last stored in the tag.
     */
    private void submit() {
        String address = address_tv.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToastInfo("请先选择退货地址");
        } else {
            // For example, order_id 42 gives the base URL followed by 42/refunds/agree.json.
            String url = URL_SH.AgreeQuitMoneny + order_id + "/refunds/agree.json";
            RequestParams params = MyRequestParams.getMyParams();
            params.put("address_id", String.valueOf(address_tv.getTag()));
            // The remark is optional, and an empty trimmed string is still sent.
            params.put("remark", quit_content.getText().toString().trim());
            AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    // error_code 0 means the server accepted the agreement, so the screen
                    // finishes; otherwise the server's own message is shown and the user stays
                    // here to retry.
                    if (entity.getError_code() == 0) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 is handled, and the returned intent is read whenever data is
        // non-null.
        switch (requestCode) {
            case 111:
                if (data != null) {
                    ShippingAddress select_address = (ShippingAddress) data.getExtras().getSerializable("select_address");
                    // Province, city, district and detail are joined with no separator to form the
                    // displayed line.
                    address_tv.setText(select_address.getProvince() + select_address.getCity() + select_address.getDistrict() + select_address.getDetail());
                    // The id is kept in the tag so submit can send it without parsing the
                    // displayed text.
                    address_tv.setTag(select_address.getAddress_id());
                }
                break;

            default:
                break;
        }
    }
}
