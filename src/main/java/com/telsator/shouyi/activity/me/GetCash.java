/*
 * Checks the withdrawal amount the user typed and shows a confirmation dialog when it is a number
 * from 1 to 50000 inclusive; any other input only shows a toast with the reason.
 */
package com.telsator.shouyi.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.cyromex.mayi.ui.MyMultipleTopBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_get_cash)
public class GetCash extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView cash_num_tv;

    @ViewById
    Button submit_butt;

    @AfterViews
    public void initView(){
        initTopBar(topBar);
    }

    @Click(R.id.submit_butt)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.submit_butt:
                submit();
                break;
        }
    }

    /**
     *提现
     */
    private void submit(){

        // The amount is taken as raw text from cash_num_tv and checked in steps: empty, then not
        // numeric, then out of range.
        String cashText = cash_num_tv.getText().toString();

        if (TextUtils.isEmpty(cashText)){
            showToastInfo("请输入提现金额！");
            return;
        }

        // Empty input is rejected above; any text that is not a number is
        // rejected here as well.
        Double cashNum;
        try {
            cashNum = Double.valueOf(cashText);
        } catch (NumberFormatException e) {
            showToastInfo("请输入提现金额！");
            return;
        }

        // Both bounds are inclusive: 1 and 50000 pass, while 0.5 and 50000.01 are refused, each
        // with its own message.
        if(cashNum <  1){
            showToastInfo("最少提现1元");
        }else if(cashNum > 50000){
            showToastInfo("最多提现50000元");
        }else {
            // The amount reaches the dialog as a Double turned into text, so input "100" is passed
            // as "100.0".
            MyAlertDialog.getCashShow(context,cashNum  +"");
        }

    }
}
