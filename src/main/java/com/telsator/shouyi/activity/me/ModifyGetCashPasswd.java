/*
 * Drives a six-digit cash-withdrawal password screen: a hidden EditText feeds a TextWatcher that
 * copies each typed character into one of six square boxes, and filling the sixth box triggers
 * submit. On start the user profile is fetched to learn whether a pay password already exists. If
 * it does, the first six digits are checked against the server, and on success the screen switches
 * to set mode. In set mode the code is entered twice, compared locally, and sent with the verified
 * old code in a PUT request that closes the screen on success. The fields input_position,
 * inputPasswdNum, verifyPasswd and is_set_pay_password carry this state across the async
 * callbacks.
 */
package com.telsator.shouyi.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.SquareTextView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 设置/修改 提现密码
 */
@EActivity(R.layout.activity_modify_get_cash_passwd)
public class ModifyGetCashPasswd extends BaseActivity {
    @ViewById
    TextView hint_tv;
    @ViewById
    SquareTextView passwd_1_tv, passwd_2_tv, passwd_3_tv, passwd_4_tv, passwd_5_tv, passwd_6_tv;
    @ViewById
    EditText passwd_et;
    @ViewById
    MyMultipleTopBar topBar;
    /**
     * Index of the last filled box: -1 when none is filled, 0 to 5 for the six boxes, and 6 after
     * a seventh character that no box shows.
     */
    private int input_position = -1;
    /**
     * Code from the first of the two set-mode entries, compared against the confirmation entry.
     */
    private String inputFirstPasswd = "";
    /**
     * 0 while the first set-mode entry is typed and 1 during confirmation; it stays 1 after a
     * mismatch, so the next entry is compared again.
     */
    private int inputPasswdNum = 0;
    /**
     * True while the screen checks the existing password rather than setting a new one; it follows
     * is_set_pay_password once the profile loads.
     */
    private boolean verifyPasswd = false;
    /**
     * Holds the verified existing code and is sent as old_password; it stays empty when no pay
     * password existed.
     */
    private String oldPasswd = "";
    boolean is_set_pay_password;//是否设置了支付密码

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        // The EditText only collects keystrokes while the square boxes display them, so its cursor
        // is hidden.
        passwd_et.setCursorVisible(false);
        passwd_et.addTextChangedListener(myTextWatcher);
        // The hint text is set only once this request returns, because it depends on
        // is_set_pay_password.
        getUserInfo();
    }

    TextWatcher myTextWatcher = new TextWatcher() {
        CharSequence before_CharSequence = "";
        // Number of characters about to be replaced, saved by beforeTextChanged for comparison in
        // onTextChanged.
        int before_count = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // More characters were inserted than replaced, so this counts as typing; anything
            // else, including a replacement of equal length, counts as deletion.
            if (before_count < count) {
                // Caps advancement at 6: a seventh character moves to position 6, which matches no
                // box, and later characters are ignored here.
                if (input_position < 6) {
                    input_position++;
                    // Takes the tail of s starting one index before the saved sequence's length;
                    // for example, with a saved length of 3 and s of length 3 this is s[2..3], the
                    // single last character.
                    CharSequence nextPasswd = s.subSequence(before_CharSequence.length() - 1, s.length());
                    writePasswdToTextView(input_position, nextPasswd);
                }
            } else {
                if (input_position >= 0) {
                    // Coming back from the overflow position 6, first step to 5 so that the sixth
                    // box is the one cleared.
                    if (input_position > 5) {
                        input_position--;
                    }
                    writePasswdToTextView(input_position, "");
                    input_position--;
                } else {
                    // Deleting with no box filled keeps the position pinned at -1.
                    input_position = -1;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before_CharSequence = s;
            before_count = count;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置数据到textview
     *
     * @param input_position
     * @param passwd
     */
    private void writePasswdToTextView(int input_position, CharSequence passwd) {
        LogUtil.e("BaseActivity", "writePasswdToTextView   input_position:" + input_position);
        // Positions outside 0 to 5, such as the overflow value 6, fall through without touching
        // any box.
        switch (input_position) {
            case 0:
                passwd_1_tv.setText(passwd);
                break;
            case 1:
                passwd_2_tv.setText(passwd);
                break;
            case 2:
                passwd_3_tv.setText(passwd);
                break;
            case 3:
                passwd_4_tv.setText(passwd);
                break;
            case 4:
                passwd_5_tv.setText(passwd);
                break;
            case 5:
                passwd_6_tv.setText(passwd);
                // Only a non-empty sixth character submits; clearing the sixth box on deletion
                // passes an empty string and does not.
                if (!TextUtils.isEmpty(passwd)) {
                    submit();
                }
                break;
        }
    }

    /**
     * 提交密码
     */
    private void submit() {
        String passwd_1 = passwd_1_tv.getText().toString();
        String passwd_2 = passwd_2_tv.getText().toString();
        String passwd_3 = passwd_3_tv.getText().toString();
        String passwd_4 = passwd_4_tv.getText().toString();
        String passwd_5 = passwd_5_tv.getText().toString();
        String passwd_6 = passwd_6_tv.getText().toString();
        StringBuffer sb = new StringBuffer();
        sb.append(passwd_1 + passwd_2 + passwd_3 + passwd_4 + passwd_5 + passwd_6);
        if (verifyPasswd) {//验证密码
            verifyPasswd(sb.toString());
        } else {//设置密码
            // First set-mode entry: remember it, reset the boxes and switch the hint to the
            // confirmation prompt.
            if (inputPasswdNum == 0) {
                inputFirstPasswd = sb.toString();
                input_position = -1;
                inputPasswdNum++;
                clearAllPasswd();
                initHintText();
            } else {
                String surePasswd = sb.toString();
                // Matching entries go to the server; both branches end in setPasswdSubmit with the
                // same arguments.
                if (surePasswd.equals(inputFirstPasswd)) {
                    if (is_set_pay_password) {
                        modifyPasswd(oldPasswd, surePasswd);
                    } else {
                        setPasswdSubmit(oldPasswd, surePasswd);
                    }
                } else {
                    // On a mismatch the first entry is kept and inputPasswdNum stays 1, so the
                    // user only retypes the confirmation.
                    showToastInfo("两次密码不一致,请重新输入！");
                    input_position = -1;
                    clearAllPasswd();
                }
            }
        }
    }

    /**
     * 验证密码
     *
     * @param passwd
     */
    private void verifyPasswd(final String passwd) {
        // Stored before the request so that a later set submission can send it as old_password.
        oldPasswd = passwd;
        RequestParams params = MyRequestParams.getMyParams();
        params.put("password", passwd);
        AsyncHttpUtil.post_cookie_show(context, URL_SH.verifyPayPasswd, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                showToastInfo(entity);
                // error_code 0 means the code was accepted and the screen moves to set mode.
                // Clearing is_set_pay_password makes initHintText show the set prompt and makes
                // submit take the setPasswdSubmit branch.
                if (entity.getError_code() == 0) {
                    verifyPasswd = false;
                    is_set_pay_password = false;
                    input_position = -1;
                    inputPasswdNum = 0;
                    clearAllPasswd();
                    initHintText();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param oldPasswd
     * @param newPassword
     */
    private void modifyPasswd(String oldPasswd, String newPassword) {
        LogUtil.e("BaseActivity", "modifyPasswd");
        setPasswdSubmit(oldPasswd, newPassword);
    }

    /**
     * 提交设置密码
     */
    private void setPasswdSubmit(String oldPasswd, String newPassword) {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("old_password", oldPasswd);
        params.put("new_password", newPassword);
        // PUT to resetPayPasswd with the old and new codes; the activity closes only when
        // error_code is 0, and otherwise the toast shows the server's message.
        AsyncHttpUtil.put_cookie_show(context, URL_SH.resetPayPasswd, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                showToastInfo(entity);
                if (entity.getError_code() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showToastInfo(R.string.network_unavailable);
            }
        });
    }

    /**
     * 清空输入密码框
     */
    private void clearAllPasswd() {
        // Only the six display boxes are cleared; each caller resets input_position separately.
        passwd_1_tv.setText("");
        passwd_2_tv.setText("");
        passwd_3_tv.setText("");
        passwd_4_tv.setText("");
        passwd_5_tv.setText("");
        passwd_6_tv.setText("");
    }

    /**
     * 设置提示文字
     */
    private void initHintText() {
        // Three prompts: verify the existing code, first entry of a new code, or confirmation when
        // inputPasswdNum is 1.
        if (is_set_pay_password) {
            hint_tv.setText("请输入提现密码，以验证身份。");
        } else {
            if (inputPasswdNum == 0) {
                hint_tv.setText("请设置提现密码，用于提现验证。");
            } else {
                hint_tv.setText("请再次填写以确认。");
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Of the many requested fields, only is_set_pay_password is read in this screen.
        String fields = "uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed," +
                "bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank," +
                "finish_order_count,"
                + "store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude," +
                "location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance," +
                "background_image.middle()," +
                "wait_for_balance," +
                "goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend";
        params.put("fields", fields);
        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    String result_json = JsonUtils.PareJson(context, responseString);
                    // A null parse result leaves the mode flags and the hint unchanged.
                    if (result_json != null) {
                        UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        is_set_pay_password = entity.isIs_set_pay_password();
                        // An existing pay password starts the screen in verify mode; otherwise it
                        // goes straight to setting a new one.
                        if (is_set_pay_password) {
                            verifyPasswd = true;
                        } else {
                            verifyPasswd = false;
                        }
                        LogUtil.e("BaseActivity", "is_set_pay_password  :" + is_set_pay_password);
                        initHintText();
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
