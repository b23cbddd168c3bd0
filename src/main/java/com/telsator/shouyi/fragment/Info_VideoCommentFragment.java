/*
 * Shows the comments for one topic in a pull-to-refresh list and lets the user post a comment or a
 * reply, with an emoji panel. The topic id from setTopicID and the sort order from changeSortby go
 * into every list request. getFirstPage resets the shared page counter and getMorePage continues
 * from it; both go through getCommentList, whose callback fills the adapter. Tapping a row or
 * calling replyComm stores a reply target that the next successful send clears. The
 * isVisbilityFace flag keeps the emoji panel and the soft keyboard from both being open.
 */
package com.telsator.shouyi.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.android.emoji.SelectFaceHelper;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.adapter.ArticleCommentsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ArticleCommentEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 视频列表的评论fragment
 * 
 * 
 */
@EFragment(R.layout.fragment_info_video_comment)
public class Info_VideoCommentFragment extends BaseFragment {
    @ViewById
    PullToRefreshListView pull_list;

    @ViewById
    TextView no_data_tv;

    @ViewById
    TextView send_tv;

    @ViewById
    ImageView express_iv;

    @ViewById
    EditText content_et;

    @ViewById(R.id.emoji_layout)
    View addFaceToolView;

    /**
     * Created lazily on the first emoji tap in faceClick and bound to addFaceToolView; it stays
     * null until then.
     */
    private SelectFaceHelper mFaceHelper;
    /**
     * True while the emoji panel is shown; faceClick, the input's touch listener and onBackPressed
     * each keep it in step with addFaceToolView's visibility.
     */
    private boolean isVisbilityFace;

    @Bean
    ArticleCommentsAdapter articleCommentsAdapter;

    /**
     * Empty until setTopicID is called. It is joined into both the list and the post URL, so it
     * must be set before views are bound, because initView requests the first page at once.
     */
    private String topic_id = "";// 话题ID
    /**
     * Empty means a top-level comment. replyComm sets it, and every post sends it; it is reset
     * only after a successful post, so a failed send still replies to the same comment.
     */
    private String reply_id = "";// 被回复评论ID
    /**
     * Sent unchanged as the sortby request parameter; changeSortby replaces it.
     */
    private String sortby = "create_time:desc";// 排序方式

    @AfterViews
    public void initView() {
        initEmoji();
        initPullList();
        getFirstPage();
    }

    /**
     * 回复评论
     */
    public void replyComm(String reply_id_param, String name) {

        // Only the target and the hint change; any text already typed stays in the box.
        reply_id = reply_id_param;
        content_et.setHint("回复" + name + " :");
        openKeyBoard();
    }

    /**
     * 修改排序方式
     * 
     * @param sortby_param
     */
    public void changeSortby(String sortby_param, String sortby_tx) {
        // A new order restarts paging, so when the response arrives it replaces the list instead
        // of appending to it. The adapter receives both the key and its display text.
        sortby = sortby_param;
        articleCommentsAdapter.setSortby_tx(sortby, sortby_tx);
        getFirstPage();
    }

    // 弹出软键盘
    private void openKeyBoard() {
        content_et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This call toggles the keyboard, so if the keyboard is already up it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initPullList() {
        pull_list.setAdapter(articleCommentsAdapter);
        // OnRefreshListener2 separates the gestures: pulling down reloads from the first page and
        // pulling up loads the next one.
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMorePage();
            }

        });
        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                ArticleCommentEntity entity = (ArticleCommentEntity) parentAdapter.getItemAtPosition(position);
                replyComm(entity.getComment_id(), entity.getUser().getNickname());
            }
        });
    }

    @Click({ R.id.express_iv, R.id.send_tv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.express_iv:// 表情
                faceClick();
                break;
            case R.id.send_tv:// 发送
                sendComm();
                break;

        }
    }

    /**
     * 发送评论
     */
    private void sendComm() {
        String comment_content = content_et.getText().toString().trim();
        // The check uses trimmed text, so input of only spaces is rejected. The posted content is
        // built from the untrimmed editable because its emoji spans are needed.
        if (TextUtils.isEmpty(comment_content)) {
            ToastUtils.show(getActivity(), "请先输入评论内容！");
        } else {
            // The editable and its emoji spans become message text, which then passes through
            // EmojiUtil.toISO8859_1 before it is posted.
            String msgStr = ParseEmojiMsgUtil.convertToMsg(content_et.getText(), context);
            msgStr = EmojiUtil.toISO8859_1(msgStr);
            String url = URL_SH.commentTopic + topic_id + "/comments.json";
            RequestParams params = MyRequestParams.getMyParams();
            params.put("content", msgStr);
            params.put("reply_id", reply_id);
            // Only comment_id and create_time are asked back; the response is read just for its
            // error code.
            params.put("fields", "comment_id,create_time");
            AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    // Error code 0 means success: the input and the reply target are cleared and
                    // the first page reloads so the new comment shows. Otherwise the server's
                    // error_description is shown and the input is kept.
                    if (entity.getError_code() == 0) {// 发送成功！刷新列表
                        content_et.setText("");
                        reply_id = "";
                        getFirstPage();
                    } else {
                        ToastUtils.show(getActivity(), entity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    public void getFirstPage() {
        // page is an inherited counter shared with the response callback; setting it to 0 makes
        // the next response replace the rows.
        page = 0;
        getCommentList();
    }

    private void getMorePage() {
        // Reuses page as it stands; the last response that returned rows has already advanced it.
        getCommentList();
    }

    private void getCommentList() {
        String url = URL_SH.topicCommentList + topic_id + "/comments.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put(
                "fields",
                "list[].comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0),"
                        + "list[].sub_comments[].comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content,"
                        + "list[].sub_comments[].user.uid,list[].sub_comments[].user.nickname,list[].sub_comments[].user.avatar.middle(100x0),"
                        + "list[].is_louzhu,list[].comment_count,list[].disliked,list[].praise_count,list[].praised");
        params.put("sortby", sortby);
        params.put("limit", limit);
        // The offset skips the pages already loaded: with a limit of 10 and page 2 the offset is
        // 20, so rows start at the 21st comment.
        params.put("offset", page * limit);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // pull_list and the other views may be null by the time the response arrives,
                // because the subclass clears them in onDestroyView.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
                try {
                    // result_json is an inherited field; a null result goes to the empty-state
                    // branch below.
                    result_json = JsonUtils.PareListJson(context, responseString);

                    if (result_json != null) {
                        ArrayList<ArticleCommentEntity> entity = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<ArticleCommentEntity>>() {
                                }.getType());
                        // Only the first page clears the old rows, and the no-data label is shown
                        // only when that first page is empty.
                        if (page == 0) {
                            articleCommentsAdapter.clearDatas();
                            if (entity == null || entity.size() <= 0) {
                                if(no_data_tv!=null){
                                    no_data_tv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if(no_data_tv!=null){
                                    no_data_tv.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (entity == null) {
                            entity = new ArrayList<ArticleCommentEntity>();
                        }
                        // page advances only when rows came back, so pulling up at the end asks
                        // for the same offset again rather than skipping one.
                        if (entity.size() > 0) {
                            page++;
                        }
                        articleCommentsAdapter.updateDatas(entity);
                    } else if (page == 0) {
                        if(no_data_tv!=null){
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                        articleCommentsAdapter.clearDatas();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the refresh indicator was already stopped
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the refresh indicator stops; page and the rows are left as they
                // were.
                if (pull_list != null) {
                    pull_list.onRefreshComplete();
                }
            }
        });
    }

    public void setTopicID(String topic_id) {
        this.topic_id = topic_id;
    }

    /********************** 表情处理过程 **********************/
    public void initEmoji() {
        // Touching the input closes the emoji panel. Returning false lets the EditText still
        // handle the touch for focus, cursor and keyboard.
        content_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void faceClick() {
        if (mFaceHelper == null) {
            mFaceHelper = new SelectFaceHelper(context, addFaceToolView);
            mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }
        // Showing the panel also hides the keyboard, so the two are not on screen together.
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            isVisbilityFace = true;
            addFaceToolView.setVisibility(View.VISIBLE);
            hideInputManager(context);
        }
    }

    public void hideInputManager(Context ct) {
        // Expects ct to be an Activity with a focused view. Any failure, such as a failed cast or
        // no focused view, is caught and logged, and the keyboard stays as it is.
        try {
            ((InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    ((Activity) ct).getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
            LogUtil.e("BaseFragment", "hideInputManager Catch error,skip it!", e);
        }

    }

    /**
     * Only closes the emoji panel when it is open; otherwise nothing happens.
     */
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        }
    }

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                // Appends the emoji at the end of the text, not at the cursor.
                content_et.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selection = content_et.getSelectionStart();
            String text = content_et.getText().toString();
            // A cursor at position 0 has nothing before it, so nothing is deleted.
            if (selection > 0) {
                // 光标前的字符是"]"时整段删除表情
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    // For "ab[x]" with the cursor at 5, the character before it is "]" and
                    // lastIndexOf("[", 4) gives 2, so delete(2, 5) leaves "ab". With no "[" found,
                    // only one character is deleted below.
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        content_et.getText().delete(start, end);
                        return;
                    }
                }
                content_et.getText().delete(selection - 1, selection);
            }
        }
    };
}
