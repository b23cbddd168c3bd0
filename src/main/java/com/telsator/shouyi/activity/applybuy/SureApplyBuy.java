/*
 * Shows a confirmation screen for a purchase request and submits it from a map marker. It first
 * requests the current user's avatar. Once that request ends, whether it succeeds or fails, it
 * fills the text views from the intent extras and places one marker at the request's coordinates
 * on a 2D AMap. Tapping the marker's info window posts every extra to the send_want endpoint. When
 * error_code is 0, it returns result 264 with finish=true and closes. initData must run before
 * initMap, because initMap reads location_mark, and the info window reads buyer_pic, which the
 * user request sets.
 */
package com.telsator.shouyi.activity.applybuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.skyfishjy.library.RippleBackground;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_sure_apply_buy)
public class SureApplyBuy extends BaseActivity {
    @ViewById
    MapView mapView;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    TextView goods_name_tv, goods_desc_tv, goods_price_tv, category_name_tv, province_tv, city_tv;
    @ViewById
    ImageView buyer_iv;
    @ViewById
    LinearLayout top_layout;

    private AMap aMap;
    /**
     * Stays at (0,0) until initData replaces it, and both the marker and the map-loaded camera
     * move read it.
     */
    private LatLng location_mark = new LatLng(0, 0);
    private String goods_name = "", goods_desc = "", price_min = "", price_max = "", category_id = "", category_name = "";
    private double longitude = 0, latitude = 0;
    private String province = "", city = "", address = "", district = "";
    /**
     * An empty buyer_pic makes the info window fall back to init_img; image_codes is passed
     * through from the extras to the request unchanged.
     */
    private String buyer_pic = "", image_codes = "";

    private Bundle savedInstanceState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for mapView.onCreate, which runs in initView once the views are bound.
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras; the fields
        // already loaded by initData are not read again here.
        setIntent(intent);
    }

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        // The map view has to receive onCreate before its onResume and before getMap() in initMap.
        mapView.onCreate(savedInstanceState);
        // The map is set up only after the user request returns, so that buyer_pic is known
        // before the marker's info window is built.
        getUserInfo();
    }

    private void initData() {
        // getExtras() is dereferenced on every line, so the launching intent must carry extras; a
        // missing key falls back to "" or 0.
        goods_name = getIntent().getExtras().getString("goods_name", "");
        goods_desc = getIntent().getExtras().getString("goods_desc", "");
        price_min = getIntent().getExtras().getString("min_price", "");
        price_max = getIntent().getExtras().getString("max_price", "");
        category_id = getIntent().getExtras().getString("category_id", "");
        category_name = getIntent().getExtras().getString("category_name", "");
        longitude = getIntent().getExtras().getDouble("longitude", 0);
        latitude = getIntent().getExtras().getDouble("latitude", 0);

        province = getIntent().getExtras().getString("province", "");
        city = getIntent().getExtras().getString("city", "");
        district = getIntent().getExtras().getString("district", "");
        address = getIntent().getExtras().getString("address", "");

        image_codes = getIntent().getExtras().getString("image_codes", "");
        goods_name_tv.setText(goods_name);
        // Shows the range as "￥min-max": min "10" and max "50" give "￥10-50", and absent extras
        // give "￥-".
        goods_price_tv.setText("￥" + price_min + "-" + price_max);
        goods_desc_tv.setText(goods_desc);
        category_name_tv.setText(category_name);
        province_tv.setText(province);
        city_tv.setText(city);
        // LatLng takes latitude first, so the two extras are swapped relative to the order in
        // which they are read above.
        location_mark = new LatLng(latitude, longitude);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initMap() {
        aMap = mapView.getMap();
        // When getMap() returns null, no listeners or marker are set, and the user only sees a
        // toast.
        if (aMap != null) {
            aMap.setOnMapLoadedListener(myOnMapLoadedListener);
            aMap.setInfoWindowAdapter(myInfoWindowAdapter);
            addMarkersToMap();
        } else {
            ToastUtils.show(context, "初始化地图失败!");
        }
    }

    AMap.OnMapLoadedListener myOnMapLoadedListener = new AMap.OnMapLoadedListener() {

        @Override
        public void onMapLoaded() {
            // Runs after the map tiles load: it centres on the marker, then applies a separate
            // zoom to level 16.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(location_mark));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    };


    /**
     * 向地图添加Marker点
     */
    public void addMarkersToMap() {

        // The transparent icon hides the marker itself, so only the custom info window shows at
        // the point.
        Marker marker = aMap.addMarker(new MarkerOptions().position(location_mark).title("确定下单")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.transparent_point))
                .draggable(true));
        // Opening the window right away makes the map call myInfoWindowAdapter.getInfoWindow for
        // this marker.
        marker.showInfoWindow();

    }

    AMap.InfoWindowAdapter myInfoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // A fresh view is inflated on each call, so the ripple is started on the new view and
            // the click listener is attached anew each time.
            View infoContent = getLayoutInflater().inflate(R.layout.marker_sure_apply, null);
            RippleBackground rippleBackground = (RippleBackground) infoContent.findViewById(R.id.img_ripple_background);
            if (!rippleBackground.isRippleAnimationRunning()) {
                rippleBackground.startRippleAnimation();
            }
            infoContent.findViewById(R.id.marker_apply_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body is built when the user clicks, from the fields initData filled;
                    // "fields" asks the server to return want_id.
                    RequestParams params = MyRequestParams.getMyParams();
                    params.put("title", goods_name);
                    params.put("desc", goods_desc);
                    params.put("image_codes", image_codes);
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
                    AsyncHttpUtil.post_cookie_show(context, URL_SH.send_want, params, new MyTextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            super.onSuccess(statusCode, headers, response);
                            // The parsed result is used without a null check, so the response must
                            // be JSON that maps to BaseEntity.
                            BaseEntity receinceResult = GsonUtil.GetFromJson(response, BaseEntity.class);
                            // An error_code of 0 counts as success; any other code shows the
                            // server's error_description and keeps the screen open.
                            if (receinceResult.getError_code() == 0) {
                                showToastInfo("发布成功");
                                Intent intent = new Intent();
                                intent.putExtra("finish", true);
                                // The caller receives result code 264 with the boolean extra
                                // "finish" set to true.
                                setResult(264, intent);
                                finish();
                            } else {
                                showToastInfo(receinceResult.getError_description());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });
                }
            });
            final RoundedImageView applyer_pic = (RoundedImageView) infoContent.findViewById(R.id.apply_pic_iv);
            // buyer_pic is set only by a successful user request that has a middle avatar;
            // otherwise the placeholder image is used.
            if (!TextUtils.isEmpty(buyer_pic)) {
                ImageLoaderUtil.SetImgView(buyer_pic, applyer_pic);
            } else {
                applyer_pic.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
            }
            return infoContent;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * 获取当前用户信息
     */
    private void getUserInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Asks the server for only the uid and the middle avatar, with the avatar sized 100x0.
        params.put("fields", "uid,avatar.middle(100x0)");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A null result skips the header and avatar, but initData and initMap still
                    // run below; a JSONException is only printed.
                    String result_json = JsonUtils.PareJson(SureApplyBuy.this.context, response);
                    if (result_json != null) {
                        // The top layout is shown only after a parsed user result arrives.
                        top_layout.setVisibility(View.VISIBLE);
                        UserEntity data = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        // Both avatar and middle are checked before getUrl() is called, because
                        // either can be absent.
                        if (data.getAvatar() != null && data.getAvatar().getMiddle() != null) {
                            buyer_pic = data.getAvatar().getMiddle().getUrl();
                            ImageLoaderUtil.SetImgView(buyer_pic, buyer_iv);
                        } else {
                            buyer_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The data and the map are set up once the response is in, and on failure too.
                initData();
                initMap();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure buyer_pic stays empty, so the marker's window shows the placeholder
                // image.
                initData();
                initMap();
            }
        });
    }

}
