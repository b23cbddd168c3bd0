/*
 * Lets the user report another user, named by the uid extra, by ticking one or more complaint
 * reasons. After the views are bound it starts two independent requests: one fills the header with
 * that user's avatar, nickname, province and introduction, and the other loads the reason list and
 * builds checkbox rows holding two reasons each. Each checkbox listener adds or removes its reason
 * id in ids, and the report button posts those ids joined by commas, closing the screen when the
 * server answers with error code 0.
 */
package com.telsator.shouyi.activity.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ComplaintReasonEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 举报
 */
@EActivity(R.layout.activity_report_user)
public class ReportUser extends BaseActivity {
    @ViewById
    MyMultipleTopBar topBar;
    /**
     * Id of the reported user; it forms part of the URL path for both the profile request and the
     * complaint post.
     */
    @Extra
    String uid;
    @ViewById
    ImageView heard_img_iv;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView place_tv;
    @ViewById
    TextView sign_tv;
    @ViewById
    TextView appoint_username_tv;
    @ViewById
    LinearLayout report_choice_layout;
    /**
     * Ids of the ticked reasons, in tick order; only MyOnCheckedChangeListener changes it, and
     * report reads it.
     */
    ArrayList<String> ids = new ArrayList<String>();

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        // The two requests are independent and may finish in either order; each one fills only its
        // own views.
        getUserInfo(uid);
        getComplaintReasons();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 获取举报列表
     */
    private void getComplaintReasons() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].complaint_reason_id,list[].title");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getReportReason, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    result_json = JsonUtils.PareListJson(context, responseBody);
                    if (result_json != null) {
                        // 初始化举报列表
                        ArrayList<ComplaintReasonEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<ComplaintReasonEntity>>() {
                        }.getType());
                        // A null or empty list hides the reason area instead of leaving an empty
                        // box.
                        if (entity != null && entity.size() > 0) {
                            report_choice_layout.setVisibility(View.VISIBLE);
                            // The index steps by two because each inflated row holds two options.
                            // With 5 reasons, i takes the values 0, 2 and 4, giving three rows; in
                            // the last row i+1 = 5 is out of range, so only its first option is
                            // filled and two_layout keeps its default visibility.
                            for (int i = 0; i < entity.size(); i=i+2) {
                                // Inflated with attachToRoot false so that the row takes its
                                // layout params from report_choice_layout and is attached once, by
                                // addView below.
                                View item = getLayoutInflater().inflate(R.layout.item_report_reason, report_choice_layout, false);
                                CheckBox one_option_check = (CheckBox) item.findViewById(R.id.one_option_check);
                                TextView one_option_name_tv = (TextView) item.findViewById(R.id.one_option_name_tv);
                                LinearLayout two_layout = (LinearLayout) item.findViewById(R.id.two_layout);
                                CheckBox two_option_check = (CheckBox) item.findViewById(R.id.two_option_check);
                                TextView two_option_name_tv = (TextView) item.findViewById(R.id.two_option_name_tv);
                                // Each checkbox gets its own listener bound to that reason's id,
                                // so a tick maps straight to an id without looking up the row
                                // again.
                                one_option_check.setOnCheckedChangeListener(new MyOnCheckedChangeListener(entity.get(i).getComplaint_reason_id()));
                                one_option_name_tv.setText(entity.get(i).getTitle());
                                if ((i+1) < entity.size()) {
                                    two_layout.setVisibility(View.VISIBLE);
                                    two_option_check.setOnCheckedChangeListener(new MyOnCheckedChangeListener(entity.get(i+1).getComplaint_reason_id()));
                                    two_option_name_tv.setText(entity.get(i + 1).getTitle());
                                }
                                report_choice_layout.addView(item);
                            }
                        } else {
                            report_choice_layout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building rows ends the loop; rows already
                    // added stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param uid
     */
    private void getUserInfo(String uid) {
        // The uid goes into the path, e.g. uid "42" gives OhterUserInfo + "42.json".
        String url = URL_SH.OhterUserInfo + uid + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "uid,nickname,avatar.middle(100x0),introduce,location.province,location.city");
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    result_json = JsonUtils.PareJson(context, responseBody);
                    if (result_json != null) {
                        UserEntity userEntity = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        // When the avatar or its middle size is missing, the bundled init_img
                        // drawable is shown.
                        if (userEntity.getAvatar() != null && userEntity.getAvatar().getMiddle() != null) {
                            ImageLoaderUtil.SetImgView(userEntity.getAvatar().getMiddle().getUrl(), heard_img_iv);
                        } else {
                            heard_img_iv.setImageResource(R.drawable.init_img);
                        }
                        // Only the province is shown, although the city is also requested; with no
                        // location the label is cleared.
                        if (userEntity.getLocation() != null && userEntity.getLocation().getProvince() != null) {
                            place_tv.setText(userEntity.getLocation().getProvince() + "");
                        } else {
                            place_tv.setText("");
                        }
                        // The nickname fills two views, the header name and appoint_username_tv.
                        appoint_username_tv.setText(userEntity.getNickname());
                        name_tv.setText(userEntity.getNickname());
                        sign_tv.setText(userEntity.getIntroduce());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    @Click(R.id.report_butt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_butt:
                report(uid);
                break;

            default:
                break;
        }
    }

    private void report(String uid) {
        // Nothing is sent until at least one reason is ticked.
        if (ids.size() <= 0) {
            ToastUtils.show(context,"请至少选择一个举报理由");
        } else {
            // Ids are joined with a comma after each one, e.g. ids ["3","7"] gives "3,7,".
            StringBuffer complaint_reason_ids = new StringBuffer();
            for (String s : ids) {
                complaint_reason_ids.append(s + ",");
            }
            // The uid sits between complaintUser and "/complaint.json", e.g. uid "42" gives
            // complaintUser + "42/complaint.json".
            String url = URL_SH.complaintUser + uid + "/complaint.json";
            RequestParams params = MyRequestParams.getMyParams();
            params.put("complaint_reason_ids", complaint_reason_ids.toString());
            AsyncHttpUtil.post(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    BaseEntity entity = GsonUtil.GetFromJson(responseBody, BaseEntity.class);
                    // Only error code 0 shows the success toast and closes the screen; otherwise
                    // the server's description is shown and the ticked reasons are kept.
                    if (entity.getError_code() == 0) {
                        ToastUtils.show(context,"举报成功");
                        finish();

                    } else {
                        ToastUtils.show(context,entity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBody, throwable);
                    ToastUtils.show(context,R.string.network_unavailable);
                }
            });

        }
    }

    /**
     * Inner rather than static so that it can reach the activity's ids list; one instance is bound
     * to each checkbox.
     */
    public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        String Complaint_reason_id = "";

        public MyOnCheckedChangeListener(String Complaint_reason_id) {
            this.Complaint_reason_id = Complaint_reason_id;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A tick adds the id and an untick removes the first equal entry, so turning one box
            // off and on again leaves a single copy of its id.
            if (isChecked) {
                ids.add(Complaint_reason_id);
            } else {
                ids.remove(Complaint_reason_id);
            }

        }

    }

}
