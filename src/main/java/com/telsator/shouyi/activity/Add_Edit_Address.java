/*
 * Lets the user create a shipping address, or edit or delete an existing one, depending on the
 * "type" extra. initView reads the extras and, in edit mode, fills the form from the passed
 * address. Province, city and district come back from a separate picker through onActivityResult
 * into proName, cityName and areaName. smubitAddress checks the form, then POSTs a new address or
 * PUTs an edited one, with the address id kept as area_tv's tag. myResHandler closes the screen
 * when error_code is 0, and deletion sends a DELETE built from the same tagged id.
 */
package com.telsator.shouyi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ShippingAddress;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CheckUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * AndroidAnnotations generates the subclass Add_Edit_Address_, which binds this layout and the
 * views below; other screens open that generated class.
 */
@EActivity(R.layout.add_edit_address)
public class Add_Edit_Address extends BaseActivity{

    @ViewById
    MyMultipleTopBar topBar;


    @ViewById
    LinearLayout delete_layout;
    @ViewById
    LinearLayout consignee_layout;
    @ViewById
    EditText consignee_et;
    @ViewById
    LinearLayout phone_layout;
    @ViewById
    EditText addressphone_et;
    @ViewById
    LinearLayout area_layout;
    @ViewById
    TextView area_tv;
    @ViewById
    LinearLayout detail_layout;
    @ViewById
    EditText detail_et;

    @ViewById
    Button default_address;

    /**
     * Only "add" and "edit" lead smubitAddress to send a request; any other value gets the
     * edit-style screen but no save.
     */
    private String type = "";

    /**
     * Trimmed copies of the form fields, refreshed by smubitAddress before it checks them.
     */
    private String consignee_et_txt , addressphone_et_txt , detail_et_txt;

    @AfterViews
    public void initView(){
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                // The top-bar save sends is_default "0"; the default_address button saves the same
                // form with "1".
                smubitAddress("0");
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        // Expects a non-null bundle holding "type"; AddressList passes "add" from its add button
        // and "edit" from a row tap.
        type = getIntent().getExtras().getString("type");
        if ("add".equals(type)){
            // In add mode there is nothing to delete, so the delete row is hidden. The default
            // button is shown here; in edit mode it keeps the visibility set in the layout.
            delete_layout.setVisibility(View.GONE);
            default_address.setVisibility(View.VISIBLE);
            topBar.title_text.setText("添加收货地址");
        }else {
            topBar.title_text.setText("修改收货地址");
            // Edit mode also needs a serializable "shippAddress" extra, or the reads below fail on
            // null.
            ShippingAddress shippAddress =(ShippingAddress)getIntent().getExtras().getSerializable("shippAddress");
            consignee_et.setText(shippAddress.getName());
            addressphone_et.setText(shippAddress.getPhone());
            area_tv.setText(shippAddress.getProvince() + shippAddress.getCity() + shippAddress.getDistrict());
            detail_et.setText(shippAddress.getDetail());

            // Seeding the area parts lets the form pass the province and city check without
            // reopening the picker.
            proName = shippAddress.getProvince();
            cityName = shippAddress.getCity();
            areaName = shippAddress.getDistrict();
            // The server's address id rides on area_tv's tag and is read back for the delete URL
            // and the edit URL.
            area_tv.setTag(shippAddress.getAddress_id());
        }
    }

    @Click({R.id.area_layout , R.id.delete_layout, R.id.default_address})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.area_layout:
                // 0x107 is the request code that onActivityResult matches to pick up the chosen
                // province, city and district.
                startActivityForResult(new Intent(this , ProvinceCityAreaActivity_.class) , 0x107);
                break;
            case R.id.delete_layout:
                DeleteAddress(area_tv.getTag());
                break;
            case R.id.default_address:
                smubitAddress("1");
                break;
        }
    }

    /**
     * Builds the URL as deleteAddress + id + ".json", so id 42 ends in "42.json". It closes the
     * screen only when the reply's error_code is 0.
     */
    private void DeleteAddress(Object address_id){
        RequestParams params = MyRequestParams.getMyParams();

        AsyncHttpUtil.delete_cookie(context, URL_SH.deleteAddress + address_id + ".json", params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers,responseString);
                BaseEntity basebean =  GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // The server's message goes to the log only, so the user sees no text when
                // deletion is refused.
                Log(basebean.getError_description());
                if (basebean.getError_code() == 0){
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode , headers , responseString , throwable);
            }

        });
    }


    /**
     * Filled either from the edit extras or from the picker's result. areaName is sent but not
     * checked, so it may be empty.
     */
    private String proName,cityName,areaName;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log("onActivityResult  requestCode :" + requestCode);
        switch (requestCode){
            case 0x107:
                // Null data, with no result set by the picker, leaves the previous choice and the
                // label as they were.
                if (data != null){
                    proName = data.getStringExtra("proName");
                    cityName = data.getStringExtra("cityName");
                    areaName = data.getStringExtra("areaName");
                    // The parts are joined with no separator, matching how initView shows a saved
                    // address.
                    area_tv.setText(proName + cityName + areaName);
                }
                break;
        }
    }

    /**
     * Checks run in order: consignee, phone present, phone format, detail, then province and city.
     * The first failure shows a toast and nothing is sent. is_default is "0" or "1" depending on
     * which control called.
     */
    private void smubitAddress(String is_default){
        consignee_et_txt = consignee_et.getText().toString().trim();
        addressphone_et_txt = addressphone_et.getText().toString().trim();
        detail_et_txt = detail_et.getText().toString().trim();

        if (TextUtils.isEmpty(consignee_et_txt)){
            showToastInfo("请填写收货人");
        }else if (TextUtils.isEmpty(addressphone_et_txt)){
            showToastInfo("请填写收货手机号");
        }else if (!CheckUtil.isMobile(addressphone_et_txt)){
            showToastInfo("手机格式不正确!");
        }else if (TextUtils.isEmpty(detail_et_txt)){
            showToastInfo("请填写收货的详细地址");
        }else if(TextUtils.isEmpty(proName) |TextUtils.isEmpty(cityName)){
            showToastInfo("请选择省市区");
        }else{

            RequestParams params = MyRequestParams.getMyParams();
            params.put("name", consignee_et_txt);
            params.put("phone", addressphone_et_txt );
            params.put("province", proName);
            params.put("city", cityName);
            params.put("district", areaName);
            params.put("detail", detail_et_txt);
            params.put("is_default", is_default);
            // "fields" names the address properties the server should return in its reply.
            params.put("fields", "address_id,name,phone,province,city,district,detail,is_default");

            // Add POSTs to addAddress. Edit PUTs to editAddress + id + ".json", using the id
            // tagged in initView.
            if ("add".equals(type)){
                String url = URL_SH.addAddress;
                AsyncHttpUtil.post_cookie_show(context, url , params, myResHandler);
            }else if ("edit".equals(type)){
                String url = URL_SH.editAddress + area_tv.getTag() + ".json";
                AsyncHttpUtil.put_cookie_show(context, url , params, myResHandler);
            }
        }

    }


    /**
     * Shared by the add and edit requests. On error_code 0 it finishes back to AddressList, whose
     * onResume reloads the list.
     */
    MyTextHttpResponseHandler myResHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers,responseString);
            BaseEntity baseEntity =  GsonUtil.GetFromJson(responseString, BaseEntity.class);
            Log(baseEntity.getError_description());
            if (baseEntity.getError_code() == 0){
                finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode , headers , responseString , throwable);
            // Only a failed request shows the network message; a refusal from the server is only
            // logged in onSuccess.
            showToastInfo(R.string.network_unavailable);
        }

    };

}
