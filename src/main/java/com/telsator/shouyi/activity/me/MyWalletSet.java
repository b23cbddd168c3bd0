/*
 * Wallet settings menu whose three rows open the payment account screen, the withdrawal password
 * change screen, or the SMS-based password reset. Only the reset screen receives data: the phone
 * extra, forwarded under the key "phone" that MyWalletForgetPasswd reads as its own extra.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 设置
 */
@EActivity(R.layout.activity_my_wallet_set)
public class MyWalletSet extends BaseActivity {
    @ViewById
    LinearLayout forget_passwd_layout;
    /**
     * Phone number from the launching screen, passed unchanged to the reset screen; nothing here
     * checks it for null.
     */
    @Extra
    String phone;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    LinearLayout modify_passwd_layout;
    @ViewById
    LinearLayout alipay_layout;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
    }

    @Click({R.id.alipay_layout, R.id.modify_passwd_layout, R.id.forget_passwd_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_layout:
                PaymentInfo_.intent(context).start();
                break;
            case R.id.modify_passwd_layout:
                modify_passwd();

                break;
            case R.id.forget_passwd_layout:
                forget_passwd();

                break;
            default:
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void forget_passwd() {
        Bundle bundle = new Bundle();
        // The key must match the name of the phone extra in MyWalletForgetPasswd for the value to
        // arrive there.
        bundle.putString("phone", phone);
        openActivity(MyWalletForgetPasswd_.class, bundle);

    }

    /**
     * 修改支付密码
     */
    private void modify_passwd() {
        openActivity(ModifyGetCashPasswd_.class);
    }


}
