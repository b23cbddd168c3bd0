/*
 * Sign-in screen that sends a sign-in request either when the phone image is tapped or when the
 * accelerometer detects a shake. start_sign first starts a two-frame lamp animation, then posts
 * the request; the reply callbacks clear horse_race_run, which ends the animation loop and lets
 * shakes trigger again. The accelerometer listener is registered once the views are injected and
 * unregistered in onDestroy.
 */
package com.telsator.shouyi.activity.find;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.MyRequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * Des 签到
 */

@EActivity(R.layout.activity_sign_in)
public class Sign_In extends BaseActivity {

    /**
     * Kept so onDestroy can unregister the same listener; it is null until initSensorManager runs,
     * hence the check there.
     */
    private SensorManager mSensorManager;
    //跑马灯
    private int horse_race_one_two = 1;
    /**
     * True keeps the lamp loop rescheduling itself; the sign-in reply sets it back to false.
     */
    private boolean horse_race_run = false;
    @ViewById
    ImageView sign_mobile_img;
    @ViewById
    ImageView sign_horse_race_lamp_img;

    @AfterViews
    public void afterView() {
        initSensorManager();
    }

    //传感器
    private void initSensorManager() {
        mSensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
        // Readings at the normal delay rate are delivered to mySensorEventListener, which is
        // enough for spotting a shake.
        mSensorManager.registerListener(mySensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mySensorEventListener);
        }
        super.onDestroy();
    }

    @Click({R.id.sign_mobile_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_mobile_img://签到动画
                start_sign();
                break;
        }
    }

    private void start_sign() {
        animatorRotation();
        // The request goes out with the shared base params; the lamp keeps running until a reply
        // callback clears the flag.
        AsyncHttpUtil.post_cookie(context, URL_SH.user_sign, MyRequestParams.getMyParams(), new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Cleared before the body is parsed, so the lamp stops as soon as the reply
                // arrives.
                horse_race_run = false;
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                // Error code 0 means the sign-in worked; any other code shows the server's error
                // description instead.
                showToastInfo(entity.getError_code() == 0 ? "签到成功" : entity.getError_description());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared here as well, so a failed request also stops the lamp and re-enables
                // shake detection.
                horse_race_run = false;
            }
        });
    }

    /**
     * 没有添加判断是否可签到
     */
    private void animatorRotation() {
        //启动跑马灯
        horse_race_run = true;
        // Each run swaps the frame and reposts itself 200 ms later while horse_race_run is true;
        // once it is false, the next run does nothing and the loop ends.
        sign_horse_race_lamp_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (horse_race_run) {
                    // An odd counter shows frame 1 and an even one frame 2; starting from 1, the
                    // frames go 1, 2, 1, 2 at 200 ms steps.
                    if (horse_race_one_two % 2 > 0) {
                        sign_horse_race_lamp_img.setImageResource(R.drawable.img_horse_race_lamp_1);
                    } else {
                        sign_horse_race_lamp_img.setImageResource(R.drawable.img_horse_race_lamp_2);
                    }
                    horse_race_one_two++;
                    sign_horse_race_lamp_img.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    SensorEventListener mySensorEventListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            //用于存放三个方向上的加速度
            float[] value = new float[3];
            //获取当前传感器类型
            int sensorType = event.sensor.getType();
            //把三个方向上加速度加到values
            value = event.values;
            //判断当前是加速度传感器
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // A reading above 17 on any axis counts as a shake; a phone lying still reads
                // about 9.8 from gravity and does not trigger. The horse_race_run check keeps
                // further readings during one shake from sending more requests while one is
                // pending.
                if (!horse_race_run && (Math.abs(value[0]) > 17 || Math.abs(value[1]) > 17 || Math.abs(value[2]) > 17)) {
                    ToastUtils.show(context, "摇一摇");
                    start_sign();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };
}
