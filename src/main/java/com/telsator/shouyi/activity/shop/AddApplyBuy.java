/*
 * Collects a purchase request (goods name, description, price range, category, location and
 * pictures) and passes it to a confirmation screen instead of posting it. Once the views are
 * bound, a map location callback starts filling coordinates, province, city and district. Picking
 * a place or a category in a child screen overwrites these through onActivityResult. The top bar's
 * right button runs validation, which then goes either through the base class's image upload or
 * straight to ok_submit. The confirmation screen's result can close this form as well.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.applybuy.SureApplyBuy_;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.activity.map.LocationUtils;
import com.telsator.shouyi.activity.map.PoiKeywordSearchActivity_;
import com.telsator.shouyi.activity.me.Table_;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollGridView;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发布求购
 */
@EActivity(R.layout.activity_apply_buy)
public class AddApplyBuy extends GridViewApplyBuyBaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    NoScrollGridView noScrollgridview;
    @ViewById
    LinearLayout choice_category_layout, price_layout, location_layout;

    @ViewById
    TextView city_tv, choice_cate_tv;

    @ViewById
    EditText price_mini_et, price_max_et, goods_name_et, goods_desc_et;

    /**
     * Stays empty until the category screen returns a value, and submit refuses to continue while
     * it is empty.
     */
    private String category_id = "";

    private double longitude = 0;  //经度
    private double latitude = 0; //纬度
    private String province = "";  //省
    private String city = ""; //城市
    private String district = ""; //城区
    private String address = ""; //具体街道地址
    /**
     * Created in initMap during view setup, so it is already set when onPause stops location
     * updates.
     */
    private LocationUtils locationUtils = null; //高德地图

    @AfterViews
    public void initView() {
        initMap();
        setGridView(noScrollgridview, 9);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                // The right button is this class's only path into submit.
                submit();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
    }


    /**
     * Both child screens are started for a result, so their request codes 262 and 259 must match
     * the cases in onActivityResult.
     */
    @Click({R.id.location_layout, R.id.choice_category_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_layout: //位置选择
                Intent locationIntent = new Intent(context, PoiKeywordSearchActivity_.class);
                startActivityForResult(locationIntent, 262);
                break;
            case R.id.choice_category_layout: //类别选择
                Intent categoryIntent = new Intent(context, Table_.class);
                // The category screen receives this flag, and the picked category comes back in
                // onActivityResult under 259.
                categoryIntent.putExtra("isStartActivityForResult", true);
                startActivityForResult(categoryIntent, 259);
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, description,
     * location text, price format, price order, then category.
     */
    private void submit() {
        String goods_name = goods_name_et.getText().toString().trim();
        String goods_desc = goods_desc_et.getText().toString().trim();
        String location = city_tv.getText().toString().trim();
        String price_min = price_mini_et.getText().toString().trim();
        String price_max = price_max_et.getText().toString().trim();
        if (TextUtils.isEmpty(goods_name)) {
            showToastInfo("请输入商品名称!");
            return;
        }
        if (TextUtils.isEmpty(goods_desc)) {
            showToastInfo("请输入商品描述!");
            return;
        }
        // Checks the displayed city text rather than the city field, so either the map callback or
        // a picked place can satisfy it.
        if (TextUtils.isEmpty(location)) {
            showToastInfo("请选择位置!");
            return;
        }

        // 未填写的价格不参与顺序比较
        double min;
        double max;
        try {
            // Blank bounds are replaced only for this check. For example, min "50" with a blank
            // max compares 50 against Double.MAX_VALUE and passes, while min "80" with max "30" is
            // rejected below. ok_submit still sends the raw, possibly empty, strings.
            min = TextUtils.isEmpty(price_min) ? 0 : Double.valueOf(price_min);
            max = TextUtils.isEmpty(price_max) ? Double.MAX_VALUE : Double.valueOf(price_max);
        } catch (NumberFormatException e) {
            showToastInfo("请输入正确的价格!");
            return;
        }

        if (min > max) {
            showToastInfo("价格顺序不对!");
            return;
        }

        if (TextUtils.isEmpty(category_id)) {
            ToastUtils.show(context, "请选择商品分类!");
            return;
        }

        // Pending pictures in the shared BitmapUtil.drr list send the flow through the base
        // class's uploadImg. With none, the request goes straight to ok_submit.
        if (BitmapUtil.drr.size() > 0) {
            uploadImg();
        } else {
            ok_submit();
        }


    }

    /**
     * 初始化地图
     */
    private void initMap() {
        locationUtils = new LocationUtils();
        locationUtils.initMap(context, new LocationUtils.LocationInterFace() {
            @Override
            public void onBackLocation(AMapLocation amapLocation) {
                // Each location fix overwrites coordinates, province, city and district and shows
                // the city, which also satisfies the location check in submit.
                latitude = amapLocation.getLatitude(); //获取纬度
                longitude = amapLocation.getLongitude(); //获取经度

                province = amapLocation.getProvince(); //省信息
                city = amapLocation.getCity(); //城市信息
                district = amapLocation.getDistrict(); //城区信息

                city_tv.setText(city);

            }
        });
    }

    @Override
    public void ok_submit() {
        String goods_name = goods_name_et.getText().toString().trim();
        String goods_desc = goods_desc_et.getText().toString().trim();
        String price_min = price_mini_et.getText().toString().trim();
        String price_max = price_max_et.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("goods_name", goods_name);
        bundle.putString("goods_desc", goods_desc);
        bundle.putString("image_codes", image_code); // 图片
        bundle.putString("min_price", price_min); //最低价格
        bundle.putString("max_price", price_max); //最高价格
        bundle.putString("category_id", category_id);
        bundle.putString("category_name", choice_cate_tv.getText().toString().trim()); //类别信息
        bundle.putDouble("latitude", latitude); //纬度
        bundle.putDouble("longitude", longitude); //经度
        bundle.putString("province", province); //省信息
        bundle.putString("city", city); //城市信息
        bundle.putString("district", district); //城区信息
        bundle.putString("address", address); //具体街道地址
        openActivityForResult(SureApplyBuy_.class, bundle, 264);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case changes state only when the child returned extras, so a result without data
        // leaves the previous category or location as it was.
        switch (requestCode) {
            case 259: //类别选择
                if (data != null && data.getExtras() != null) {
                    category_id = data.getExtras().getString("category_id");
                    choice_cate_tv.setText(data.getExtras().getString("category_name"));
                }
                break;
            case 262://位置选择
                if (data != null && data.getExtras() != null) {
                    city_tv.setText(data.getExtras().getString("city", "请选择位置"));

                    // These values replace what the map callback set, so the request now carries
                    // the picked place's coordinates and address.
                    longitude = data.getExtras().getDouble("longitude", 0); //经度
                    latitude = data.getExtras().getDouble("latitude", 0); //纬度
                    province = data.getExtras().getString("province", ""); //省
                    city = data.getExtras().getString("city", ""); //城市
                    address = data.getExtras().getString("address", ""); //address

                }
                break;
            case 264: //确认求购
                if (data != null && data.getExtras() != null) {
                    // The confirmation screen reports through this flag whether the request is
                    // done. True closes this form too; false or a missing flag keeps it open for
                    // edits.
                    boolean finish = data.getExtras().getBoolean("finish");
                    if (finish) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("BaseActivity", "onPause");
        // Stops location updates whenever the activity leaves the foreground, including when a
        // child screen such as the place search is opened.
        locationUtils.stopLocation();
    }

}
