/*
 * Loads an existing buy request by want_id, fills the edit form with it, and sends the edited
 * values back with a PUT. afterView starts location tracking, wires the top bar and photo grid,
 * then fetches the record. Each of the record's images is downloaded, saved as a file, and its
 * path is added to BitmapUtil.drr; the grid is refreshed once every requested image has been
 * handled. The user can change category and place through child activities whose results come back
 * in onActivityResult. Submitting validates the form, then calls uploadImg when drr has paths, or
 * ok_submit directly.
 */
package com.telsator.shouyi.activity.applybuy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.activity.map.LocationUtils;
import com.telsator.shouyi.activity.map.PoiKeywordSearchActivity_;
import com.telsator.shouyi.activity.me.Table_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.raltalia.pictures.FileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollGridView;
import com.cyromex.mayi.ui.TopBarClickListener;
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
import org.json.JSONException;

/**
 * 修改求购
 *
 */
@EActivity(R.layout.activity_apply_buy_edit)
public class ApplyBuyEdit extends GridViewApplyBuyBaseActivity {
    @ViewById
    EditText good_name_tv;
    @ViewById
    EditText good_desc_tv;
    @ViewById
    TextView cate_tv;
    @ViewById
    TextView place_tv;
    @ViewById
    EditText max_price_et;
    @ViewById
    EditText min_price_et;
    @ViewById
    LinearLayout cate_layout;
    @ViewById
    LinearLayout location_layout;

    @ViewById
    MyMultipleTopBar topBar;
    @Extra
    String want_id;

    /**
     * Trimmed form values captured by submit and read later by ok_submit, so submit must run first
     * to fill them.
     */
    private String goods_name_txt;
    private String price_min;
    private String price_max;
    private String goods_desc_txt;
    /**
     * Starts empty so that submit blocks until either the loaded record or the category picker
     * fills it.
     */
    private String category_id = "";
    /**
     * Null means no position is known yet, and submit treats that as a GPS failure. The location
     * callback, the loaded record and the place picker all write these values, and the last one to
     * write wins.
     */
    private Double latitude = null;
    private Double longitude = null;

    /**
     * The place picker result sets province, city and address but not district, and the loaded
     * record sets district but not address.
     */
    private String province;
    private String city;
    private String district;
    private String address;

    /**
     * loadImgeCount counts image downloads started and loadedImgNow counts images handled; saveImg
     * refreshes the grid when the two are equal.
     */
    private int loadImgeCount = 0;
    private int loadedImgNow = 0;

    /**
     * Created in initMap, which afterView runs, and stopped in onPause.
     */
    private LocationUtils locationUtils = null;
    @ViewById
    ScrollView all_layout;
    @ViewById
    NoScrollGridView noScrollgridview;

    @AfterViews
    public void afterView() {
        // The location callback and the record fetch both write the coordinates, so whichever
        // finishes later decides the submitted position.
        initMap();
        initTopBar();

        setGridView(noScrollgridview);
        getApplyBuynfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("BaseActivity", "onPause");
        locationUtils.stopLocation();
    }

    private void initMap() {
        locationUtils = new LocationUtils();
        locationUtils.initMap(context, new LocationUtils.LocationInterFace() {

            @Override
            public void onBackLocation(AMapLocation amapLocation) {
                // Each callback overwrites the coordinates and region, including values taken from
                // the loaded record or a picked place.
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                province = amapLocation.getProvince();
                city = amapLocation.getCity();
                district = amapLocation.getDistrict();
            }
        });
    }

    private void initTopBar() {
        // The right button submits the form and the left one closes the screen without saving.
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                submit();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
    }

    @Click({ R.id.location_layout, R.id.cate_layout })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_layout:
                // The request codes 0x106 and 0x103 must match the cases in onActivityResult,
                // where the picked place and category are read back.
                Intent locationIntent = new Intent(context, PoiKeywordSearchActivity_.class);
                startActivityForResult(locationIntent, 0x106);

                break;
            case R.id.cate_layout:
                Intent cateIntent = new Intent(context, Table_.class);
                // The category comes back in onActivityResult under 0x103 as the extras
                // category_id and category_name.
                cateIntent.putExtra("isStartActivityForResult", true);
                startActivityForResult(cateIntent, 0x103);
                break;

            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    public void submit() {
        // Trimming makes input that is only whitespace count as empty in the checks below.
        goods_name_txt = good_name_tv.getText().toString().trim();
        goods_desc_txt = good_desc_tv.getText().toString().trim();
        price_min = min_price_et.getText().toString().trim();
        price_max = max_price_et.getText().toString().trim();

        // The checks run in a fixed order: prices, name, category, description, then location.
        // Only the first failure is reported, so with both name and prices empty the user sees
        // only the price message. Prices are checked only for emptiness and are never parsed.
        if (TextUtils.isEmpty(price_min) || TextUtils.isEmpty(price_max)) {
            ToastUtils.show(context, "请填写商品价格");
            return;
        }
        if (TextUtils.isEmpty(goods_name_txt)) {
            ToastUtils.show(context, "请填写商品名称");
            return;
        }
        if (TextUtils.isEmpty(category_id)) {
            ToastUtils.show(context, "请选择商品分类");
            return;
        }
        if (TextUtils.isEmpty(goods_desc_txt)) {
            ToastUtils.show(context, "请填写商品描述");
            return;
        }
        // This check fails only when no fix, no loaded location and no picked place has given
        // coordinates.
        if (longitude == null || latitude == null) {
            showGpsSet();
            return;
        }

        // drr is shared through BitmapUtil and also holds the images saved by saveImg, so editing
        // a record that has images always goes through uploadImg.
        if (BitmapUtil.drr.size() > 0)
            uploadImg();
        else
            ok_submit();
    }

    @Override
    public void ok_submit() {
        // image_code is an inherited field sent as image_codes.
        RequestParams params = MyRequestParams.getMyParams();
        params.put("title", goods_name_txt);
        params.put("desc", goods_desc_txt);
        params.put("image_codes", image_code);

        params.put("min_price", price_min);
        params.put("max_price", price_max);
        params.put("category_id", category_id);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("fields", "want_id");

        // The record id sits in the path, so want_id "42" gives modify_want followed by "42.json".
        String url = URL_SH.modify_want + want_id + ".json";
        AsyncHttpUtil.put_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // An error_code of 0 counts as success and closes the screen. Any other code shows
                // the server's error description and keeps the form open.
                if (entity.getError_code() == 0) {
                    ToastUtils.show(context, "修改成功");
                    finish();
                } else {
                    ToastUtils.show(context, entity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Every HTTP failure shows the same network message, whatever the status code.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the left top bar button and closes the screen without saving.
        finish();
    }

    private void showGpsSet() {

        // The negative button only dismisses the dialog, and the positive one opens the system
        // location settings.
        MyAlertDialog.AlertDialogShow(context, "定位", "手机GPS定位失败，请打开GPS并保持网络通畅。", "取消", "设置", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MyAlertDialog.Dismiss();

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles the location settings action, the same intent is resent
                // for the general settings screen.
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a result is applied whenever it has data with extras, and a
        // return without them leaves the earlier values as they were.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x103:

                if (data != null && data.getExtras() != null) {
                    category_id = data.getExtras().getString("category_id");
                    cate_tv.setText(data.getExtras().getString("category_name"));
                }
                break;
            case 0x106:
                if (data != null && data.getExtras() != null) {
                    // The place label shows the city, or the default text when the result has no
                    // city.
                    place_tv.setText(data.getExtras().getString("city", "请选择位置"));
                    // Bundle.getDouble returns 0.0 for a missing key, so a result without
                    // coordinates still sets them to non-null values that pass submit's location
                    // check.
                    longitude = data.getExtras().getDouble("longitude");
                    latitude = data.getExtras().getDouble("latitude");
                    province = data.getExtras().getString("province", "");
                    city = data.getExtras().getString("city", "");
                    address = data.getExtras().getString("address", "");
                }
                break;
        }
    }

    private void getApplyBuynfo() {
        // The detail URL is built the same way as the modify URL, from applyBuyDeail, want_id and
        // ".json".
        String url = URL_SH.applyBuyDeail + want_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();

        // Lists the record fields to return; the code below reads title, desc, location, prices,
        // category and images.
        params.put("fields",
                "want_id,title,desc,latest_response_time,user.uid,user.nickname,user.avatar.middle(100x0),images[].middle(320x0),cover.middle(320x0),view_count,min_price,max_price,sale_price,shipping_fee,status,is_owner,is_holder,category.category_id,category.name,location.province,location.city,max_holding_count,holding_count,holding_logs[].user.uid,holding_logs[].user.nickname,holding_logs[].user.avatar.middle(100x0),holding_logs[].user.location.city,holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type,holding_logs[].create_time");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The form becomes visible on any successful response, even when parsing
                    // yields nothing and the fields stay empty.
                    all_layout.setVisibility(View.VISIBLE);
                    String result_json = JsonUtils.PareJson(context, responseString);
                    if (null != result_json) {
                        ApplyBuyEntity entity = GsonUtil.getInstall().fromJson(result_json, ApplyBuyEntity.class);
                        good_name_tv.setText(entity.getTitle());
                        good_desc_tv.setText(entity.getDesc());

                        if (entity.getLocation() != null) {
                            // Province and city are joined with no separator, so "A" and "B" show
                            // as "AB".
                            place_tv.setText(entity.getLocation().getProvince() + entity.getLocation().getCity());
                            longitude = entity.getLocation().getLongitude();
                            latitude = entity.getLocation().getLatitude();
                            province = entity.getLocation().getProvince();
                            city = entity.getLocation().getCity();
                            district = entity.getLocation().getDistrict();
                        } else {
                            place_tv.setText("未知");
                        }

                        if (entity.getMin_price() != null) {
                            min_price_et.setText(entity.getMin_price());
                        }
                        if (entity.getMax_price() != null) {
                            max_price_et.setText(entity.getMax_price());
                        }

                        cate_tv.setText(entity.getCategory().getName());
                        // Loading category_id here lets submit pass the category check without the
                        // user opening the picker again.
                        category_id = entity.getCategory().getCategory_id();

                        if (entity.getImages() != null) {

                            // Only entries with a middle image are counted and loaded. With three
                            // images of which one has no middle entry, loadImgeCount becomes 2 and
                            // the grid refreshes after two callbacks.
                            for (int i = 0; i < entity.getImages().size(); i++) {
                                if (entity.getImages().get(i) != null && entity.getImages().get(i).getMiddle() != null) {
                                    loadImgeCount++;
                                    ImageLoaderUtil.getImageload().loadImage(entity.getImages().get(i).getMiddle().getUrl(), imageLoadingListener);

                                }
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * One listener serves every download. A failed load is replaced with the init_img drawable so
     * it is still counted and saved. Cancelled loads are not counted.
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtil.e("BaseActivity", "onLoadingFailed");
            Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.init_img);
            saveImg(loadedImage);

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            LogUtil.e("BaseActivity", "onLoadingComplete");
            saveImg(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    private void saveImg(Bitmap loadedImage) {
        // The count goes up before the null check, so a null bitmap still counts toward reaching
        // loadImgeCount.
        loadedImgNow++;
        if (loadedImage != null) {
            // The file name comes from the current time in milliseconds. The path added to drr is
            // built from the same name with SDPATH and IMG_SUFFIX, so it points at the file
            // saveBitmap writes.
            String save_img_name = System.currentTimeMillis() + "";
            LogUtil.e("BaseActivity", "save_img_name :" + save_img_name);
            FileUtils.saveBitmap(loadedImage, save_img_name);
            BitmapUtil.drr.add(FileUtils.SDPATH + save_img_name + FileUtils.IMG_SUFFIX);
        } else {
            LogUtil.e("BaseActivity", "loadedImage is null...");
        }
        // once every requested image has been saved, refresh the photo grid
        if (loadedImgNow == loadImgeCount)
            initPhote();
    }
}
