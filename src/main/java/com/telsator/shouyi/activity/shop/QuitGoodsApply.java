/*
 * Lets a buyer file a refund request for one order, or edit an existing one, with a service type,
 * a reason, an amount, a remark and up to nine photos. initView reads the order id from the
 * intent. When a refund_service_id extra is present, it switches to edit mode, prefills the form
 * and downloads the earlier photos into local files before the photo grid is redrawn. Two GET
 * requests are both started from initView and handled in whatever order they answer: one fills the
 * service-type list, where each type carries its own reasons, and the other shows the order's
 * maximum refundable sum. On submit, photos still pending go through the inherited uploadImg;
 * otherwise ok_submit posts the form to the apply or modify endpoint chosen by apply_tyle.
 */
package com.telsator.shouyi.activity.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.adapter.QuitReasonsAdapter;
import com.telsator.shouyi.adapter.QuitTypeAdapter;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.entity.QuitType;
import com.telsator.shouyi.entity.RefundReason;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.raltalia.pictures.FileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 退货申请
 */
@EActivity(R.layout.activity_quit_goods)
public class QuitGoodsApply extends GridViewApplyBuyBaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    Button submit_butt;
    //退款服务
    @ViewById
    LinearLayout quit_type_layout;
    @ViewById
    TextView quit_type_tv;
    //退货原因
    @ViewById
    LinearLayout quit_reason_layout;
    @ViewById
    TextView quit_reason_tv;
    //退款金额
    @ViewById
    EditText quit_count_et;
    //最多退货多少元 含运费
    @ViewById
    TextView quit_about_tv;
    @ViewById
    GridView noScrollgridview;
    //退款说明
    @ViewById
    EditText quit_content_et;


    @Bean
    QuitReasonsAdapter quitReasonAdapter;
    @Bean
    QuitTypeAdapter quitTypeAdapter;


    ArrayList<ImageCollection> refund_images;
    private String order_id = "";
    private ArrayList<QuitType> entity = new ArrayList<>();
    private ArrayList<RefundReason> reasons = new ArrayList<>();
    /**
     * Trimmed amount text captured in submit_butt and read later by ok_submit, so ok_submit relies
     * on submit_butt having run first.
     */
    String  quit_count;
    /**
     * Holds the service id passed in the intent in edit mode; empty means a new application. Only
     * initView reads it, and afterwards the chosen id lives in quit_type_tv's tag.
     */
    String refund_service_id = "";
    /**
     * Prefill values from the intent, copied into the form views only in edit mode.
     */
    String refund_service = "";
    String refund_reason = "";
    String refund_amount = "";
    String refund_remark = "";

    /**
     * These two count the non-empty earlier photo URLs queued for download and the download
     * callbacks seen so far. When the two counts become equal, the grid is redrawn once.
     */
    private int loadImgeCount = 0;
    private int loadedImgNow = 0;
    /**
     * Earlier photo URLs from the intent extra "redund_imgages". getStringArrayList can replace
     * the initial empty list with null, which the loop in initView checks for.
     */
    ArrayList<String> refund_imgages_str = new ArrayList<>();
    /**
     * Either "apply" or "modifyApply". ok_submit picks its endpoint from this value and stops with
     * a toast on any other value.
     */
    private String apply_tyle = "";
    @AfterViews
    public void initView() {
        // Called first, ahead of the downloads that append paths to the static BitmapUtil.drr list
        // in saveImg.
        BitmapUtil.ClearDatas();
        initTopBar(topBar);
        setGridView(noScrollgridview);
        // Caps this screen's photo grid at nine images; the return-shipment and refusal screens
        // set three.
        CommConfig.setUplodIMG_SIZE(9);

        // getString with an empty default gives "" instead of null when the extra is missing, so
        // the URLs built later never contain the text "null".
        order_id = getIntent().getExtras().getString("order_id","");
        apply_tyle = "apply";

        refund_service_id = getIntent().getExtras().getString("refund_service_id", "");
        // A non-empty service id marks edit mode: the form is prefilled and apply_tyle becomes
        // modifyApply.
        if (!TextUtils.isEmpty(refund_service_id)) {
            refund_service = getIntent().getExtras().getString("refund_service", "");
            refund_reason = getIntent().getExtras().getString("refund_reason", "");
            refund_amount = getIntent().getExtras().getString("refund_amount", "");
            refund_remark = getIntent().getExtras().getString("refund_remark", "");
            refund_imgages_str = getIntent().getExtras().getStringArrayList("redund_imgages");


           //修改要先加载 已选择的图片

            if (refund_imgages_str != null && refund_imgages_str.size() > 0) {
                for (String img_url : refund_imgages_str) {
                    if (!TextUtils.isEmpty(img_url)) {
                        // Only non-empty URLs are counted and queued. For example, URLs [a, "", b]
                        // give loadImgeCount 2, so initPhote runs after the second callback.
                        loadImgeCount++;
                        ImageLoaderUtil.getImageload().loadImage(img_url, imageLoadingListener);
                    }
                }
            }
            // The tag, not the text, carries the service id that ok_submit sends as
            // refund_service_id.
            quit_type_tv.setTag(refund_service_id);
            quit_type_tv.setText(refund_service);
            quit_reason_tv.setText(refund_reason);
            quit_count_et.setText(refund_amount);
            quit_content_et.setText(refund_remark);
            apply_tyle = "modifyApply";

        }

        // Both requests run independently; neither waits for the other or for the photo downloads.
        getQuitInfo();

        getOrderInfo();


    }


    /**
     * Turns each downloaded earlier photo into a local file through saveImg. A failed load
     * substitutes the init_img drawable, so the callback count still advances.
     */
    ImageLoadingListener  imageLoadingListener  = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtil.e("BaseActivity","onLoadingFailed");

            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.init_img);
            saveImg(b);

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            LogUtil.e("BaseActivity","onLoadingComplete");
            saveImg(loadedImage);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };


    /**
     * Called once per finished download, whether it succeeded or failed. loadedImgNow is
     * incremented first, so a null bitmap still counts toward loadImgeCount. A non-null bitmap is
     * written under a millisecond-timestamp name, and its path SDPATH + name + IMG_SUFFIX is
     * appended to BitmapUtil.drr, where submit_butt later sees it as a pending image.
     */
    private void saveImg( Bitmap loadedImage) {
        loadedImgNow ++;
        if(loadedImage!=null) {
            String save_img_name = "" + System.currentTimeMillis();
            LogUtil.e("BaseActivity","save_img_name :"+save_img_name);
            FileUtils.saveBitmap(loadedImage, save_img_name);
            BitmapUtil.drr.add(FileUtils.SDPATH + save_img_name + FileUtils.IMG_SUFFIX);
        }else{
            LogUtil.e("BaseActivity","loadedImage is null...");
        }

        // Equality is reached only on the last callback, so the grid is refreshed once with all
        // saved paths.
        if(loadedImgNow == loadImgeCount){
            initPhote();
        }

    }

    /**
     * Each row's layout and its label share one case, so tapping either opens the same dialog.
     */
    @Click({R.id.submit_butt, R.id.quit_type_layout, R.id.quit_type_tv, R.id.quit_reason_layout,
            R.id.quit_reason_tv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit_butt();
                break;
            case R.id.quit_type_layout:
            case R.id.quit_type_tv:
                quit_type();
                break;
            case R.id.quit_reason_layout:
            case R.id.quit_reason_tv:
                quit_reason();
                break;
        }
    }

    /**
     * Checks only that an amount was entered; the amount is not compared with the order maximum
     * shown in quit_about_tv. If images are pending in BitmapUtil.drr, uploadImg runs; otherwise
     * the form is posted directly.
     */
    private void submit_butt() {
        quit_count = quit_count_et.getText().toString().trim();
        if (TextUtils.isEmpty(quit_count)) {
            ToastUtils.show(context, "请输入退款金额！");
            return;
        }else if(BitmapUtil.drr.size()>0){
            uploadImg();
        } else {
            ok_submit();
        }
    }

    /**
     * Builds the POST from the current view state: the service id from quit_type_tv's tag, the
     * reason label, the amount saved in quit_count, the remark and the inherited image_code. The
     * server's error description is always shown, and only error_code 0 closes the screen, so a
     * rejected request leaves the form open for another try.
     */
    @Override
    public void ok_submit() {
        String url;
        // For example, order_id "123" in apply mode posts to URL_SH.quitSubmit +
        // "123/refunds.json".
        if("apply".equals(apply_tyle)){
            url = URL_SH.quitSubmit + order_id + "/refunds.json";
        }else if("modifyApply".equals(apply_tyle)){
            url = URL_SH.modifyRevokeApply + order_id + "/refunds.json";
        }else{
            showToastInfo("参数错误。。。");
            return;
        }
        RequestParams params = MyRequestParams.getMyParams();
        params.put("refund_service_id", quit_type_tv.getTag());
        params.put("refund_reason", quit_reason_tv.getText().toString().trim());
        params.put("refund_amount", quit_count);
        params.put("refund_remark", quit_content_et.getText().toString().trim());
        params.put("image_codes", image_code);

        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                showToastInfo(entity.getError_description());
                if (entity.getError_code() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }


    /**
     * Shows the service types loaded by getQuitInfo. Choosing one sets the label, stores the
     * type's id in the tag and replaces reasons with that type's reason list.
     */
    private void quit_type() {
        quitTypeAdapter.setDatas(entity);
        MyAlertDialog.AlertDialogListShow(context, "退款服务:", quitTypeAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parenAdapter, View view, int position, long id) {
                QuitType quitType = (QuitType) parenAdapter.getItemAtPosition(position);
                quit_type_tv.setText(quitType.getName());
                quit_type_tv.setTag(quitType.getRefund_service_id());
                // reasons is filled only here, so the reason dialog stays unavailable until a type
                // is picked, even in edit mode where the reason label is already prefilled.
                reasons = quitType.getReasons();
                MyAlertDialog.Dismiss();
            }
        });
    }

    private void quit_reason() {
        // With no reasons loaded yet, a toast asks the user to choose the refund service first.
        if (reasons.size() <= 0) {
            ToastUtils.show(context, "请先选择 退款服务！");
        } else {
            quitReasonAdapter.setDatas(reasons);
            MyAlertDialog.AlertDialogListShow(context, "退款原因:", quitReasonAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parenAdapter, View view, int position, long id) {
                    RefundReason quitReason = (RefundReason) parenAdapter.getItemAtPosition(position);
                    // Only the title text is kept, and ok_submit sends this label text as
                    // refund_reason.
                    quit_reason_tv.setText(quitReason.getTitle());
                    MyAlertDialog.Dismiss();
                }
            });
        }
    }

    /**
     * 退货原因
     */
    private void getQuitInfo() {
        //v1/refund_services.json  GET
        RequestParams params = MyRequestParams.getMyParams();
        // The fields filter asks only for each type's id, name and reason titles.
        params.put("fields", "list[].refund_service_id,list[].name,list[].reasons[].title");
        AsyncHttpUtil.get_cookie(context, URL_SH.quit_type, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // PareListJson yields the list JSON or null. On null or a JSONException,
                    // entity keeps its earlier value, which is the empty list at start, so the
                    // type dialog then has no rows.
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        entity = (ArrayList<QuitType>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<QuitType>>() {
                        }.getType());

                        quitTypeAdapter.setDatas(entity);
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
     * 获取订单的 最多金额
     */
    private void getOrderInfo() {
        // For example, order_id "123" requests URL_SH.getOrderDeail + "123.json".
        String  url = URL_SH.getOrderDeail + order_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        // Only the order id, paid price and shipping fee are requested.
        params.put("fields", "order_id,pay_price,shipment_fee");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {

                        OrderEntity orderInfo = GsonUtil.GetFromJson(result_json, OrderEntity.class);
                        if(orderInfo!=null){
                            // The hint shows pay_price as the maximum and notes the shipping fee
                            // included in it. It is text only and places no limit on
                            // quit_count_et.
                            quit_about_tv.setText("(最多"+orderInfo.getPay_price()+"元,含发货邮费"+orderInfo.getShipment_fee()+"元)");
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

}
