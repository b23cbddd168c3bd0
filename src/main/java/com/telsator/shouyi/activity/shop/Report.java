/*
 * Lets the user report a goods item. It loads report reason titles from the server into a
 * single-choice list, tracks the tapped row, and on the top bar's right button posts the chosen
 * title plus free text to the item's complaint endpoint. getReportReason keeps the loaded list in
 * entity so submit can look up the title by the tapped position. The left button closes the
 * screen, and a successful post (error_code 0) shows a toast and closes it too.
 */
package com.telsator.shouyi.activity.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.ReportReasonListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.ReportReasonEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 举报
 */
@EActivity(R.layout.activity_report)
public class Report extends BaseActivity{

    /**
     * Id of the item being reported. It forms the middle of the complaint URL, so the starting
     * Intent must supply it.
     */
    @Extra
    String good_id;

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    ListView report_reason_list;

    @Bean
    ReportReasonListAdapter reportReasonListAdapter;

    @ViewById
    EditText other_reason_et;

    /**
     * Index of the tapped reason row, or -1 while none is chosen; submit treats -1 as no preset
     * reason.
     */
    private int choicePosition = -1;


    /**
     * Reasons from the last successful load. It stays null until then, which submit checks before
     * indexing.
     */
    private ArrayList<ReportReasonEntity> entity = null;


    @AfterViews
    public void initView(){
        initTopBar(topBar);
        report_reason_list.setAdapter(reportReasonListAdapter);
        report_reason_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choicePosition = position;
                // Hands the same index to the adapter so the list display and submit agree on the
                // chosen row.
                reportReasonListAdapter.setChoice_position(position);
            }
        });
        getReportReason();
    }

    private void getReportReason(){
        RequestParams params = MyRequestParams.getMyParams();
        // Asks the server for only each reason's title, the single field this screen shows and
        // sends.
        params.put("fields","list[].title");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getReportReason,params,new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // A null result means no list could be parsed, and the adapter is left
                    // unchanged.
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if(result_json != null){
                        entity = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ReportReasonEntity>>(){}.getType());
                        reportReasonListAdapter.setDatas(entity);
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


    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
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

    private void submit(){
        String other_reason = other_reason_et.getText().toString().trim();
        // Refuses to send only when both are missing: no row is chosen and the trimmed text is
        // empty. Either one alone is enough.
        if(choicePosition == -1 && TextUtils.isEmpty(other_reason)){
            showToastInfo("请选择或者填写理由!");
        }else{
            String url = URL_SH.reportGood+good_id+"/complaint.json";
            RequestParams params = MyRequestParams.getMyParams();
            // Sends the chosen title only if the index is in range of the loaded list; for
            // example, index 2 with five reasons sends the third title. Otherwise reason goes out
            // as an empty string and desc carries the typed text.
            if(choicePosition >= 0 && entity != null && entity.size()>choicePosition){
                params.put("reason", entity.get(choicePosition).getTitle());
            }else{
                params.put("reason","");
            }
            params.put("desc",other_reason);
            AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
                    // error_code 0 means success: show a toast and close. Any other code shows the
                    // server's description and keeps the screen open for another try.
                    if(entity.getError_code() == 0){
                        ToastUtils.show(context,"举报成功");
                        finish();
                    }else{
                        showToastInfo(entity.getError_description());
                    }
                }
            });
        }
    }
}
