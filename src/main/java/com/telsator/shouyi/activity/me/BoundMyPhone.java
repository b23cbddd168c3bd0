/*
 * Binds a phone number to the account through two steps: request a verification code, then verify
 * it and submit the binding. sendCode checks the number locally, asks the server for a code with
 * usage bind_phone and, on success, starts a background thread. That thread posts a 60-second
 * countdown to handler, which disables and relabels get_code_tv until the count reaches 0. submit
 * first checks the code against the verification endpoint and sends the PUT that binds the number
 * only after error code 0, closing the screen when that also succeeds.
 */
package com.telsator.shouyi.activity.me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.CheckUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_bound_phone)
public class BoundMyPhone extends BaseActivity {


    @ViewById
    Button submit_butt;
    @ViewById
    EditText phone_num_et;
    @ViewById
    EditText check_code_et;
    @ViewById
    TextView get_code_tv;
    @ViewById
    MyMultipleTopBar topBar;
    /**
     * Message what code that handler recognises as a countdown tick; msg.obj carries the remaining
     * seconds as an Integer.
     */
    private final static int TAKETIME = 17;


    @AfterViews
    public void initView() {
        initTopBar(topBar);
        phone_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when exactly 11 characters are present; shorter or longer
                // input is neither highlighted nor warned about.
                if (s.length() == 11) {
                    if (CheckUtil.isMobile(s.toString()))
                    {
                        // Switches get_code_tv to the highlighted style to show that a code can be
                        // requested. This is visual only, because sendCode validates the number
                        // again.
                        get_code_tv.setBackground(getResources().getDrawable(R.drawable.shape_round_stroke_deep_red_bg));
                        get_code_tv.setTextColor(getResources().getColor(R.color.deep_red));
                    } else {
                        ToastUtils.show(context, "请输入合法的手机号码！");
                    }
                }
            }
        });
    }

    /**
     * AndroidAnnotations wires this to both views, and the clicked view's id decides which action
     * runs.
     */
    @Click(value = {R.id.submit_butt, R.id.get_code_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;
            case R.id.get_code_tv:
                sendCode();
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAKETIME:
                    // Values from 60 down to 0 arrive once per second. While the value is
                    // positive, the button is locked and shows the count in its label; at 0 it is
                    // unlocked with the plain label.
                    Integer m = (Integer) msg.obj;
                    if (m > 0) {
                        get_code_tv.setClickable(false);
                        get_code_tv.setText("再次发送(" + m + ")");
                    } else {
                        get_code_tv
                                .setText("再次发送");
                        get_code_tv.setClickable(true);
                    }
                    break;
            }
        }
    };

    private void submit() {
        final String phone, check_code_str;
        phone = phone_num_et.getText().toString().trim();
        check_code_str = check_code_et.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(check_code_str)) {
            ToastUtils.show(context, "手机号码或者验证码不能为空！");
        } else {
            LogUtil.e("BaseActivity", "check_code_str  :" + check_code_str.length());
            //先校验验证码是否正确
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("code", check_code_str);
            params.put("usage", "bind_phone");

            AsyncHttpUtil.get(context, URL_SH.VerificationCode, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString,
                            BaseEntity.class);
                    // Error code 0 means the code matched. phone and check_code_str are final so
                    // that this nested callback can reuse them.
                    if (baseEntity.getError_code() == 0) {
                        RequestParams myParams = MyRequestParams.getMyParams();
                        myParams.put("phone", phone);
                        myParams.put("verification_code", check_code_str);
                        // The binding goes out as a PUT with cookies, and the same code is sent
                        // again as verification_code.
                        AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyBoundPhone, myParams, new
                                MyTextHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        super.onSuccess(statusCode, headers, responseString);

                                        BaseEntity baseEntity = GsonUtil.GetFromJson(responseString,
                                                BaseEntity.class);
                                        if (baseEntity.getError_code() == 0) {
                                            ToastUtils.show(context, "绑定手机成功");
                                            // finish is called only after the server confirms the
                                            // binding, so a failure leaves the user on the form to
                                            // retry.
                                            finish();
                                        } else {
                                            showToastInfo(baseEntity.getError_description());
                                        }
                                    }

                                    @Override
                                    public void onFailure
                                            (int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        super.onFailure(statusCode, headers, responseString, throwable);
                                    }
                                });
                    } else {
                        showToastInfo(baseEntity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastUtils.show(context, "验证码发送失败，请重试");
                }
            });

        }
    }


    /**
     * 发送验证码
     */
    private void sendCode() {

        final String phone;
        phone = phone_num_et.getText().toString().trim();

        // The full trimmed number is validated again, since the text watcher checks only at 11
        // characters and does not block the click.
        if (CheckUtil.isMobile(phone)) {
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("usage", "bind_phone");
            AsyncHttpUtil.get(URL_SH.getVerificationCode, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString,
                            BaseEntity.class);

                    if (baseEntity.getError_code() == 0) {
                        ToastUtils.show(getApplicationContext(), "验证码已经发送");

                        // The countdown runs on its own thread, which sleeps between ticks and
                        // hands each value to handler, keeping the main thread free.
                        new Thread(new Runnable() {
                            public void run() {

                                // The count starts at 60 and the loop runs while i > -1, so 61
                                // messages go out. The last one carries 0 and re-enables the
                                // button about 60 seconds later.
                                int i = 60;
                                while (i > -1) {
                                    Message msg = new Message();
                                    msg.what = TAKETIME;
                                    msg.obj = i;
                                    handler.sendMessage(msg);

                                    try {
                                        Thread.sleep(1000);
                                        // i is decreased only after a full sleep, so an
                                        // interrupted sleep sends the same value again.
                                        i--;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }).start();

                    } else {
                        ToastUtils.show(context, baseEntity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.show(context, "验证码发送失败，请重试");
                }
            });
        } else {
            ToastUtils.show(context, "请输入合法的手机号码");
        }
    }


}
