/*
 * Lets the user set a new withdrawal password after confirming an SMS code sent to the phone
 * number passed in by the launching screen. Tapping get_code_tv requests a code. On success it
 * starts a background thread that posts a TAKETIME message each second, and the handler built in
 * initView hands those messages to myHandleMsgInterface, which updates the label and clickability
 * of get_code_tv. Tapping submit_butt first verifies the code with the server and only then sends
 * the new password, closing the screen when the server answers with error code 0.
 */
package com.telsator.shouyi.activity.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyHandlerUtil;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 修改取现密码
 */
@EActivity(R.layout.activity_my_wallet_forget_passwd)
public class MyWalletForgetPasswd extends BaseActivity {
    /**
     * Message what-code for countdown ticks; msg.obj carries the remaining seconds as an Integer.
     */
    private static final int TAKETIME = 0x11;
    @ViewById
    EditText phone_et;
    @ViewById
    EditText set_code_et;
    @ViewById
    TextView get_code_tv;
    @ViewById
    EditText reset_passwd_et;
    @ViewById
    Button submit_butt;
    @ViewById
    MyMultipleTopBar topBar;
    /**
     * Phone number from the launching screen, which MyWalletSet supplies under the key "phone"; it
     * is shown in phone_et with the cursor hidden and is read back from that field for both
     * requests.
     */
    @Extra
    String phone;

 
    @AfterViews
    public void initView() {
        initTopBar(topBar);
        phone_et.setCursorVisible(false);
        phone_et.setText(phone);
        // A handler of its own: the shared MyHandlerUtil callback belongs to MainActivity.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The handler is created in initView on the UI thread, so each tick sent from the
                // countdown thread is applied to the views on the UI thread; returning true marks
                // the message as consumed.
                myHandleMsgInterface.onHandleMessage(msg);
                return true;
            }
        });
    }

    @Click({R.id.submit_butt, R.id.get_code_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                // 验证验证码
                verifyCode();
                break;
            case R.id.get_code_tv:
                // 发送验证码
                sendCode();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown thread may still be running and sending TAKETIME messages.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Assigned only in initView; onDestroy and the countdown thread both dereference it, so they
     * rely on initView having run.
     */
    private Handler handler = null;
    /**
     * Countdown display: while m > 0 it shows "再次发送(m)" and blocks taps, and at m == 0 it restores
     * the plain text and re-enables the view; the ticks go 60, 59, ... 0, one per second.
     */
    MyHandlerUtil.HandleMsgInterface myHandleMsgInterface = new MyHandlerUtil.HandleMsgInterface() {

        @Override
        public void onHandleMessage(Message msg) {
            switch (msg.what) {
                case TAKETIME:

                    // The thread assigns an int to msg.obj, which autoboxes to Integer, so this
                    // cast holds for TAKETIME messages.
                    Integer m = (Integer) msg.obj;
                    if (m > 0) {
                        get_code_tv.setClickable(false);
                        get_code_tv.setText("再次发送("+m + ")");
                    } else {
                        get_code_tv.setText("再次发送");
                        get_code_tv.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 验证
     */
    private void verifyCode() {
        // Each value is trimmed, so input made only of spaces counts as empty and is rejected by
        // the check below.
        final String passwd = reset_passwd_et.getText().toString().trim();
        // Reads the number shown in phone_et, not the phone extra; this local hides the field of
        // the same name.
        String phone = phone_et.getText().toString().trim();
        final String check_code = set_code_et.getText().toString().trim();

        if (TextUtils.isEmpty(passwd) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(check_code)) {
            ToastUtils.show(context,"手机号码、验证码或者密码不能为空！");
            return;
        }
        // The check request carries only phone, code and usage; its usage value matches the one
        // sent by sendCode.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", check_code);
        params.put("usage", "reset_pay_password");
        AsyncHttpUtil.get(context, URL_SH.VerificationCode, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                BaseEntity entity = GsonUtil.GetFromJson(responseBody, BaseEntity.class);
                if (entity.getError_code() == 0) {
                    LogUtil.e("BaseActivity", "验证验证码成功。。。");
                    // The new password is sent only after the server accepts the code, and the
                    // same code is passed on as verification_code.
                    submit(passwd, check_code);
                } else {
                    showToastInfo(entity.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                ToastUtils.show(context,"验证验证码失败，请稍后重试！");
            }
        });
    }




    private void submit(String passwd, String check_code) {

        // Unlike the check request, this one starts from MyRequestParams.getMyParams() and goes
        // out as a PUT through put_cookie_show.
        RequestParams params = MyRequestParams.getMyParams();
        params.put("password", passwd);
        params.put("verification_code", check_code);
        LogUtil.e("BaseActivity", "submit reset pay password");
        AsyncHttpUtil.put_cookie_show(context, URL_SH.resetPayPasswd, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                BaseEntity entity = GsonUtil.GetFromJson(responseBody, BaseEntity.class);
                // The server reply is shown either way; only error code 0 closes the screen, so
                // after a rejection the form keeps its input for another try.
                showToastInfo(entity);
                if (entity.getError_code() == 0) {
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = phone_et.getText().toString().trim();
        // Only a number that CheckUtil.isMobile accepts reaches the network; otherwise a toast
        // asks for a valid number.
        if (CheckUtil.isMobile(phone)) {
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("usage", "reset_pay_password");
            AsyncHttpUtil.get(URL_SH.getVerificationCode, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    BaseEntity entity = GsonUtil.GetFromJson(responseBody, BaseEntity.class);
                    if (entity.getError_code() == 0) {
                        ToastUtils.show(getApplicationContext(),"验证码已经发送");
                        // The countdown sends m = 60, sleeps one second, decrements, and repeats
                        // through m = 0; when m reaches -1 the loop ends, so 61 messages go out
                        // over about 61 seconds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int m = 60;
                                while (m > -1) {
                                    Message msg = new Message();
                                    msg.what = TAKETIME;
                                    msg.obj = m;
                                    handler.sendMessage(msg);
                                    try {
                                        Thread.sleep(1000);
                                        m = m - 1;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                LogUtil.e("BaseActivity", "子线程      m  :"+m);
                            }
                        }).start();

                    } else {
                        ToastUtils.show(context,entity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                    ToastUtils.show(context,"验证码发送失败，请稍后重试！");
                }
            });

        } else {
            ToastUtils.show(context,"请输入合法的手机号码");
        }


    }

}
