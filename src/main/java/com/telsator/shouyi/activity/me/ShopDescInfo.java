/*
 * Edits the store description. The current text arrives as the shop_desc extra and is shown with
 * the cursor at its end; the top bar's right button trims it and sends it as store_desc in a PUT
 * to the profile endpoint. The screen closes only when the reply's error_code is 0; otherwise the
 * toast shows the server's message and the edit stays open.
 */
package com.telsator.shouyi.activity.me;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_shop_desc_info)
public class ShopDescInfo extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    EditText shop_desc_content_et;
    @Extra
    String shop_desc;

    @AfterViews
    public void initView() {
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
        // setText must come first so that the cursor can be placed after the loaded text.
        shop_desc_content_et.setText(shop_desc);
        setEditIndex(shop_desc_content_et);
    }

    private void setEditIndex(EditText et) {
        CharSequence text = et.getText();
        // An EditText's text is editable and so normally Spannable; setting the selection to the
        // length, for example 12 for a 12-character text, puts the cursor after the last character
        // with nothing selected.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private void submit() {
        RequestParams params = MyRequestParams.getMyParams();
        // Leading and trailing spaces are trimmed, so an empty or blank box sends an empty
        // description.
        params.put("store_desc", shop_desc_content_et.getText().toString().trim());
        modifyUserInfo(params);
    }

    /**
     * 修改个人信息
     */
    private void modifyUserInfo(RequestParams params) {
        // Names the profile fields the server includes in its reply; only error_code and
        // error_description are read from it here.
        params.put("fields", "uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");
        AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The description toast appears for every reply, and only error_code 0 closes the
                // screen.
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

}
