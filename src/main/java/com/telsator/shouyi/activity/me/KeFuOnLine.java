/*
 * Shows the customer-service contact list and lets the user send written feedback with optional
 * images. On view binding, the activity disables the top bar's right-side submit text, wires the
 * top bar, hands the image grid to the base class and requests the contact list. A text watcher
 * then enables the submit text only while the feedback box has text. Tapping submit goes through
 * submit(), which either hands off to the base class's uploadImg() when BitmapUtil.drr holds
 * images or calls ok_submit() directly; ok_submit() posts the text together with the base class's
 * image_code. Contacts arrive asynchronously and become one row each in kefu_info_layout.
 */
package com.telsator.shouyi.activity.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CustomerServiceContactEntity;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollGridView;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 客服在线
 */
@EActivity(R.layout.activity_kefu_online)
public class KeFuOnLine extends GridViewApplyBuyBaseActivity {

    /**
     * Container that receives one inflated row per contact returned by the server; rows are only
     * appended here, never removed.
     */
    @ViewById
    LinearLayout kefu_info_layout;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    EditText content_et;
    @ViewById
    NoScrollGridView noScrollgridview;

    @AfterViews
    public void afterView() {
        // Submit starts disabled because the feedback box is empty when the screen opens; only the
        // watcher below re-enables it.
        topBar.right_text.setEnabled(false);
        initTopBar();
        setGridView(noScrollgridview);
        customer_service_contacts();
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives grey and disabled, anything else gives green and enabled.
                // TextUtils.isEmpty does not trim, so text of only spaces enables the button, and
                // submit() then rejects it after trimming.
                if (TextUtils.isEmpty(s)) {
                    topBar.right_text.setTextColor(getResources().getColor(R.color.color_ababac));
                    topBar.right_text.setEnabled(false);
                } else {
                    topBar.right_text.setTextColor(getResources().getColor(R.color.color_44cc52));
                    topBar.right_text.setEnabled(true);
                }
            }
        });
    }

    private void initTopBar() {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // Closes the screen first and then hides the soft keyboard through the shared
                // context.
                finish();
                EditInputShowHideUtils.hide(context);
            }

            @Override
            public void rightBtnClick() {
                submit();
            }

            @Override
            public void titleClick() {

            }
        });
    }

    private void submit() {
        String feed_content = content_et.getText().toString().trim();
        // The check runs on trimmed text, so whitespace-only content shows the prompt instead of
        // sending.
        if (TextUtils.isEmpty(feed_content)) {
            ToastUtils.show(context, "请输入反馈内容");
        } else if (BitmapUtil.drr.size() > 0) {
            uploadImg();
        } else {
            ok_submit();
        }
    }

    /**
     * Overrides the base-class hook; image_code is a base-class field that this file never sets,
     * so whatever it holds at call time is sent as image_codes.
     */
    @Override
    public void ok_submit() {
        // Reads the box again rather than taking a parameter, so the text sent is the box content
        // at the moment of posting.
        String feed_content = content_et.getText().toString().trim();
        RequestParams params = MyRequestParams.getMyParams();
        params.put("content", feed_content);
        params.put("image_codes", image_code);
        AsyncHttpUtil.post_cookie_show(context, URL_SH.feedbacks, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // Error code 0 closes the screen; any other code shows the server's
                // error_description and keeps the screen open for another try.
                if (entity.getError_code() == 0) {
                    ToastUtils.show(context, "提交反馈成功");
                    finish();
                } else {
                    ToastUtils.show(context, entity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void customer_service_contacts() {
        RequestParams params = MyRequestParams.getMyParams();
        // Asks the server for only the name, contact, icon and type of each list entry.
        String fields = "list[].name,list[].contact,list[].icon,list[].type";
        params.put("fields", fields);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.customer_service_contacts, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // result_json is a base-class field; PareListJson yields the list JSON or
                    // null, and null skips building rows.
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<CustomerServiceContactEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<CustomerServiceContactEntity>>() {
                        }.getType());
                        if (entity != null && entity.size() > 0) {
                            for (int i = 0; i < entity.size(); i++) {
                                // Each row is inflated without a parent and attached at the end,
                                // so rows follow the server's order; a second call would append a
                                // second set.
                                View view = LinearLayout.inflate(context, R.layout.item_kefu_online_layout, null);
                                RoundedImageView img = (RoundedImageView) view.findViewById(R.id.img_iv);
                                TextView name = (TextView) view.findViewById(R.id.name_tv);
                                TextView kefu_connect = (TextView) view.findViewById(R.id.kefu_connect_tv);
                                // A null icon falls back to the bundled init_img drawable; a
                                // non-null but empty icon still goes to the image loader.
                                if (entity.get(i).getIcon() != null) {
                                    ImageLoaderUtil.SetImgView(entity.get(i).getIcon(), img);
                                } else {
                                    img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
                                }
                                // Only entries of type "phone" become tappable; other types show
                                // their contact as plain text in the default color.
                                if ("phone".equals(entity.get(i).getType())) {
                                    kefu_connect.setTextColor(getResources().getColor(R.color.contract));
                                    // The contact is kept in the view's tag and read back from the
                                    // clicked view; a contact value N becomes the URI "tel:N".
                                    kefu_connect.setTag(entity.get(i).getContact());
                                    kefu_connect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag()));
                                            // ACTION_CALL dials directly and is started only when
                                            // CALL_PHONE is already granted; otherwise the tap
                                            // does nothing and no permission request is made.
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                name.setText(entity.get(i).getName());
                                kefu_connect.setText(entity.get(i).getContact());
                                kefu_info_layout.addView(view);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, leaving the contact area empty.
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
