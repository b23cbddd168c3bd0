/*
 * Refuses a refund request on one order, with a reason, a required explanation and up to three
 * photos. The reason can be picked from a list loaded from the server or typed, since its field is
 * an EditText. initView starts the GET for refusal reasons, which fills both refuseReasonAdapter
 * and the refuseReasonList kept beside it. The reason dialog writes the chosen title into
 * refuse_reason_tv. submit checks both texts, then sends pending photos through the inherited
 * uploadImg or calls ok_submit, which posts to the order's refunds/refuse endpoint.
 */
package com.telsator.shouyi.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.GridViewApplyBuyBaseActivity;
import com.telsator.shouyi.adapter.RefuseReasonAdapter;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.RefuseReasonList;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_refuse_apply)
public class RefuseApply extends GridViewApplyBuyBaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    Button submit_butt;

    @ViewById
    LinearLayout refuse_reason_layout;
    @ViewById
    EditText refuse_reason_tv;
    @ViewById
    GridView noScrollgridview;
    @ViewById
    EditText refuse_content_tv;

    @Bean
    RefuseReasonAdapter refuseReasonAdapter;

    private String order_id = "";
    /**
     * Holds the same list that is given to refuseReasonAdapter. The dialog looks up titles here by
     * clicked position, so the two must stay in step.
     */
    private ArrayList<RefuseReasonList> refuseReasonList = new ArrayList<>();

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        setGridView(noScrollgridview);
        // Three-image cap for this screen's photo grid.
        CommConfig.setUplodIMG_SIZE(3);

        order_id = getIntent().getExtras().getString("order_id");

        // Runs once at start; until it answers, the reason dialog has no rows.
        getRefuseInfo();

    }

    @Click({R.id.submit_butt,   R.id.refuse_reason_layout, R.id.refuse_reason_tv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_butt:
                submit();
                break;
            case R.id.refuse_reason_layout:
            case R.id.refuse_reason_tv:
                refuseReason();
                break;

        }
    }




    /**
     * Both texts are sent as typed, without trimming, along with the inherited image_code. Only
     * error_code 0 closes the screen.
     */
    @Override
    public void ok_submit() {
        String refuse_reason = refuse_reason_tv.getText().toString();
        String refuse_content = refuse_content_tv.getText().toString();

        // For example, order_id "123" posts to URL_SH.refuseApply + "123/refunds/refuse.json".
        String url = URL_SH.refuseApply + order_id + "/refunds/refuse.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("refuse_reason",refuse_reason);
        params.put("refuse_remark",refuse_content);
        params.put("image_codes",image_code);
        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
                showToastInfo(entity);
                if(entity.getError_code()==0){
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
     * Indexes refuseReasonList by the clicked position instead of asking the adapter for the item.
     * This relies on the adapter showing that list in the same order.
     */
    private void refuseReason() {

        MyAlertDialog.AlertDialogListShow(context, "拒绝理由", refuseReasonAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parenAdapter, View view, int position, long id) {
                MyAlertDialog.Dismiss();
                refuse_reason_tv.setText(refuseReasonList.get(position).getTitle());

            }
        });

    }


    /**
     * Both texts must be non-empty, the reason checked first and then the explanation. With photos
     * pending in BitmapUtil.drr, uploadImg runs; otherwise ok_submit runs.
     */
    private void submit(){

        String refuse_reason = refuse_reason_tv.getText().toString();
        String refuse_content = refuse_content_tv.getText().toString();


        if(TextUtils.isEmpty(refuse_reason)){
            showToastInfo("请选择拒绝原因！");
        }else if(TextUtils.isEmpty(refuse_content)){
            showToastInfo("请填写拒绝原因");
        }else if(BitmapUtil.drr.size()>0){
            uploadImg();
        }else{
            ok_submit();
        }

    }


    private void getRefuseInfo() {
        //v1/refuse_refund_reasons.json      GET
        RequestParams params = MyRequestParams.getMyParams();
        // Only each reason's title is requested.
        params.put("fields", "list[].title");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.refuseApplyReasonList, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // PareListJson returns the list JSON or null. On null or a JSONException, the
                    // list and the adapter keep their previous contents, which are empty at first.
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        refuseReasonList = (ArrayList<RefuseReasonList>) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<RefuseReasonList>>() {
                        }.getType());

                        refuseReasonAdapter.setDatas(refuseReasonList);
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
