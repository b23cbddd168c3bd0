/*
 * Lets the user pick or create a tag and returns it to the calling activity as a result. After the
 * views are injected it caps the input length and sends two GET requests, one for hot tags and one
 * for tags the user has already used, each turning the response into clickable chips. Tapping a
 * chip closes the screen with that tag right away. Typed text is first POSTed to create a tag, and
 * the server's reply supplies the returned name and id. `maxlength` is shared by the input watcher
 * and the counter text.
 */
package com.telsator.shouyi.qupai.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ImageTagsEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_add_lable)
public class AddLable extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    EditText input_lable_et;
    @ViewById
    LinearLineWrapLayout history_label_wraplayout;
    @ViewById
    LinearLineWrapLayout hot_table_layout;
    @ViewById
    LinearLayout history_lable_layout;
    @ViewById
    TextView limit_num_tv;

    /**
     * Maximum characters allowed in the input; the counter shows progress against it, e.g. "7/10".
     */
    private int maxlength = 10;

    @AfterViews
    public void afterView() {
        // Runs after view injection, so every @ViewById field is set here. The two requests run
        // asynchronously, and their callbacks fill their layouts in whatever order the responses
        // arrive.
        initTopBar(topBar);
        input_lable_et.addTextChangedListener(mTextWatcher);
        getHotTable();
        getUserTags();
    }

    private void getUserTags() {
        RequestParams params = MyRequestParams.getMyParams();
        // Asks for these fields on every list element; only tag_name and tag_id are read below.
        params.put("fields", "list[].tag_id,list[].tag_name,list[].top,list[].left,list[].is_deviate_left");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getUserUsedTags, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);
                try {
                    // A null result means the response was not usable, and no chips are added. A
                    // JSONException is only printed.
                    String result_json = JsonUtils.PareListJson(context, s);
                    if (result_json != null) {
                        ArrayList<ImageTagsEntity> imgTags = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ImageTagsEntity>>() {
                        }.getType());
                        // The history section is made visible only when at least one tag came
                        // back. Otherwise it keeps the visibility set by the layout.
                        if (imgTags.size() > 0) {
                            history_lable_layout.setVisibility(View.VISIBLE);
                        }
                        // Each chip is inserted at index 0, so the on-screen order is reversed. A
                        // server list A, B, C shows as C, B, A.
                        for (int i1 = 0; i1 < imgTags.size(); i1++) {
                            addTagToHistoryTagLayout(imgTags.get(i1).getTag_name(), imgTags.get(i1).getTag_id());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request shows nothing extra here, unlike the create-tag request.
                super.onFailure(i, headers, s, throwable);
            }
        });
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        // Cursor positions captured on each change, used to remove the character that pushed the
        // text over the limit.
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = input_lable_et.getSelectionStart();
            editEnd = input_lable_et.getSelectionEnd();
            // For example, with 10 characters already entered and an 11th typed at the end, the
            // cursor is at 11. The call delete(10, 11) removes exactly that new character.
            if (s.toString().length() > maxlength) {
                ToastUtils.show(context, "你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // The trimmed text is written back and the cursor is restored from the position
                // saved before the deletion.
                input_lable_et.setText(s);
                input_lable_et.setSelection(tempSelection);
            }
            // The counter is refreshed on every change, whether or not the text was trimmed.
            limit_num_tv.setText(s.toString().length() + "/" + maxlength);
        }
    };

    @Click(R.id.add_lable_tv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_lable_tv:
                // The raw text is sent without trimming or an empty check at this point.
                String lableName = input_lable_et.getText().toString();
                addLabelHttp(lableName);
                break;
        }
    }

    private void addLabelHttp(final String lableName) {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("tag_name", lableName);
        // Requests a single tag object rather than a list, matching the single-entity parse below.
        params.put("fields", "tag_id,tag_name,top,left,is_deviate_left");
        AsyncHttpUtil.post_cookie_show(context, URL_SH.addTag, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);
                try {
                    // When parsing yields null, nothing happens and the screen stays open.
                    result_json = JsonUtils.PareJson(AddLable.this.context,s);
                    if (result_json != null) {
                        ImageTagsEntity entity = GsonUtil.GetFromJson(result_json, ImageTagsEntity.class);
                        // Closes with the name and id from the server response, not the text the
                        // user typed.
                        addLable(entity.getTag_name(),entity.getTag_id());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
                // Only the create request reports a network failure to the user.
                ToastUtils.show(AddLable.this.context,R.string.network_unavailable);
            }
        });

    }

    /**
     * Result contract for the caller: the tag name is under "PARAM_EDIT_TEXT" and the id is under
     * "PARAM_LABELID", with RESULT_OK.
     */
    private void addLable(String lableName,String labelId) {
        Intent intent = new Intent();
        intent.putExtra("PARAM_EDIT_TEXT", lableName);
        intent.putExtra("PARAM_LABELID", labelId);
        // The result must be set before finish() so the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getHotTable() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].tag_id,list[].tag_name,list[].top,list[].left,list[].is_deviate_left");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.getHotTags, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);
                try {
                    String result_json = JsonUtils.PareListJson(context, s);
                    if (result_json != null) {
                        ArrayList<ImageTagsEntity> imgTags = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ImageTagsEntity>>() {
                        }.getType());
                        // Hot tags are also reversed by the index-0 inserts. This section's
                        // visibility is never changed here.
                        for (int i1 = 0; i1 < imgTags.size(); i1++) {
                            addTagToHotTagLayout(imgTags.get(i1).getTag_name(), imgTags.get(i1).getTag_id());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        });
    }

    private void addTagToHistoryTagLayout(final String tagName,final String labelId) {
        // hot_table_layout only supplies layout params (attachToRoot is false). The chip is
        // actually added to the history layout below.
        LinearLayout currentView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_add_table_hot_tables, hot_table_layout, false);
        TextView label_name_tv = currentView.findViewById(R.id.label_name_tv);
        label_name_tv.setText(tagName);
        // The tag name is stored as the view tag, so a chip can be identified by its name.
        currentView.setTag(tagName);
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a history chip returns that existing tag directly, with no request.
                addLable(tagName, labelId);
            }
        });
        history_label_wraplayout.addView(currentView, 0);
    }

    private void addTagToHotTagLayout(final String tagName,final String labelId) {
        LinearLayout currentView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_add_table_hot_tables, hot_table_layout, false);
        TextView label_name_tv = currentView.findViewById(R.id.label_name_tv);
        label_name_tv.setText(tagName);
        currentView.setTag(tagName);
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLable(tagName, labelId);
            }
        });
        // Same as the history helper, but adds to the hot-tag layout.
        hot_table_layout.addView(currentView, 0);
    }

}
