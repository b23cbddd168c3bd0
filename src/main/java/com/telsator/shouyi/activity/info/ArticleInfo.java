/*
 * Shows one topic's detail screen. After the views are bound it requests the topic by topic_id,
 * fills the title, time, view count and comment count from the reply, then builds the article
 * fragment and attaches it, with the comment-list fragment, to the two pages of the DragLayout.
 * Comments are posted through the bottom input. reply_id is shared state that replyComm sets from
 * an event and that a successful send or a drag to the comment page clears, so a send with no
 * reply target goes out with an empty reply_id. The top bar's right button opens a share panel
 * whose collect and report actions post to the server and toast the returned message. The emoji
 * panel and the keyboard are shown one at a time, and the back key closes the emoji panel before
 * it closes the screen.
 */
package com.telsator.shouyi.activity.info;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.android.emoji.SelectFaceHelper;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.adapter.ContentFragmentAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.event.ArticleVideoEvent;
import com.telsator.shouyi.fragment.ArticleInfoCommentList_Fragment_;
import com.telsator.shouyi.fragment.ArticleInfo_Fragment_;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.raltalia.ui.verticalslide.DragLayout;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/*文章详情*/
@EActivity(R.layout.activity_article_info)
public class ArticleInfo extends BaseFragmentActivity {

    private static final String TAG = "ArticleInfo";
    /**
     * Topic id from the launching intent; every URL built here contains it, and it is also passed
     * to the comment list, the share helper and the full comment screen.
     */
    @Extra
    String topic_id;
    @ViewById
    MyMultipleTopBar topBar;//标题栏
    @ViewById
    DragLayout draglayout;//拖动

    ContentFragmentAdapter contentFragmentAdapter = null;

    @ViewById
    TextView title_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView see_num_tv;
    @ViewById
    TextView comment_num_tv;//评论数量

    @ViewById
    ImageView comment_num_iv;//评论图标，展示列表

    @ViewById
    LinearLayout bottom_layout;

    /**
     * Created in initView, before the topic loads, so event handlers can reach it early; it is
     * only added to the layout in initDragView.
     */
    ArticleInfoCommentList_Fragment_ articleInfoCommentList_Fragment;

    /**
     * Stays null until getTopicInfo succeeds, and initDragView adds it in a transaction, so
     * initDragView must run only after it is set.
     */
    ArticleInfo_Fragment_ articleInfoFragment = null;

    private UMSocialService mController = null;
    /**
     * Taken from the topic reply and null until that reply arrives; it is handed to the share
     * helper at click time.
     */
    private SnsShareEntity snsShareEntity = null;
    private Context context;
    private boolean collected = false;

    @ViewById
    EditText content_et;

    /**
     * Holds what JsonUtils.PareJson returned for the last topic reply; when that is null the reply
     * is not shown.
     */
    private String result_json = "";

    /**
     * Target comment id for the next send; empty means a plain comment on the topic.
     */
    private String reply_id = "";

    /**
     * Order matters: the comment fragment gets topic_id before any event can ask it to refresh,
     * and context is assigned before initTopBar and getTopicInfo because their handlers and
     * requests use it. Page dragging starts switched off.
     */
    @AfterViews
    public void initView() {
        draglayout.setDragEnable(false);
        articleInfoCommentList_Fragment = new ArticleInfoCommentList_Fragment_();//评论列表添加fragment
        articleInfoCommentList_Fragment.setTopicId(topic_id);//设置id
        context = this;
        initTopBar(topBar);
        initEmoji();
        // The request is asynchronous; the fragments and the drag listener are set up only in its
        // success callback.
        getTopicInfo();
        mController = ShareUtils.initUmengShare(this);//分享
    }

    //初始化
    private void initDragView() {
        // Runs only from getTopicInfo's success handler, once articleInfoFragment exists: the
        // article goes into R.id.first and the comments into R.id.second.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.first, articleInfoFragment)//文章展示
                .add(R.id.second, articleInfoCommentList_Fragment)//评论列表
                .commit();
        // Moving to the comment page resets the input to a plain comment by clearing the hint and
        // reply_id, then reloads the comment fragment.
        DragLayout.ShowNextPageNotifier nextPageInfo = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                content_et.setHint("");
                reply_id = "";
                articleInfoCommentList_Fragment.initView();
            }
        };
        draglayout.setNextPageListener(nextPageInfo);//监控拖拉操作
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {
            }

            @Override
            public void rightBtnClick() {
                // The panel is anchored to bottom_layout; mController and snsShareEntity are read
                // when the button is pressed, so they carry whatever the topic load has set by
                // then.
                ShareUtils.sendShare(context, bottom_layout, new ArticleShareInterFace(mController, snsShareEntity, context, topic_id));
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
    }

    /**
     * Share-panel actions for this topic with type "topic": collect and report reuse this screen's
     * POST helpers, and delete does nothing.
     */
    class ArticleShareInterFace extends ShareInterFaceUtil {
        public ArticleShareInterFace(UMSocialService mController, SnsShareEntity snsShareEntity, Context context, String obj_id) {
            super(mController, snsShareEntity, context, obj_id, "topic");
        }

        @Override
        public void share_collect() {
            collect();
        }

        @Override
        public void share_del() {

        }

        @Override
        public void share_report() {
            report();
        }
    }

    /**
     * Dispatches ArticleVideoEvent by tag: refresh reloads the comment list, reply prepares the
     * input, and a sort change is passed to the comment fragment. Any other tag is ignored.
     */
    public void onEventMainThread(ArticleVideoEvent event) {
        switch (event.getTag()) {
            case ArticleVideoEvent.RefreshCommentList://刷新
                articleInfoCommentList_Fragment.UpdateData();
                break;
            case ArticleVideoEvent.ReplyComm://回复评论
                replyComm(event.getReplyId(), event.getReplyerName());
                break;
            case ArticleVideoEvent.ChangeSortby://热门评论
                articleInfoCommentList_Fragment.changeSortby(event.getSortby(), event.getSortby_tx());
                break;
        }

    }


    /**
     * Stores the comment id to reply to, shows a "回复name :" hint and opens the keyboard; the
     * stored id goes out with the next commentTopic call.
     */
    public void replyComm(String reply_id, String name) {
        this.reply_id = reply_id;//评论id
        content_et.setHint("回复" + name + " :");
        EditInputShowHideUtils.show(content_et, context);//弹出
    }

    @Click({R.id.express_iv, R.id.comment_num_iv, R.id.send_tv, R.id.comment_num_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_num_iv://展示评论
                draglayout.switchToBottom();
                break;
            case R.id.send_tv:
                commentTopic();//发送评论
                break;
            case R.id.comment_num_tv://全部评论
                // Opens the full comment list as a separate screen for the same topic.
                ArticleCommentList_.intent(context).topic_id(topic_id).start();
                break;
            case R.id.express_iv:
                faceClick();//表情面板
                break;
        }
    }

    /**
     * Collect and report share one response handler, so both show only the server's
     * error_description.
     */
    private void report() {
        String url = URL_SH.reportTopic + topic_id + "/complaint.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, collectionMyTextHttpResponseHandler);
    }

    private void collect() {
        String url = URL_SH.collectTopic + topic_id + "/collect.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, collectionMyTextHttpResponseHandler);
    }

    /**
     * Parses the body into BaseEntity and toasts its error_description whatever the code; no local
     * state changes.
     */
    MyTextHttpResponseHandler collectionMyTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            ToastUtils.show(ArticleInfo.this.context, baseEntity.getError_description());
        }
    };

    /**
     * Whitespace-only input counts as empty and stops with a toast. Example: after replyComm("42",
     * name), a send posts reply_id=42, and on error_code 0 it clears the input and reply_id, so
     * the next send is a plain comment.
     */
    private void commentTopic() {
        String comment_content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(comment_content)) {
            showToastInfo("请先输入评论内容！");
        } else {
            // The trimmed string is used only for the empty check. The posted text comes from the
            // untrimmed Editable, so emoji spans can be converted, and is then re-encoded by
            // EmojiUtil.toISO8859_1.
            String msgStr = ParseEmojiMsgUtil.convertToMsg(content_et.getText(), context);
            msgStr = EmojiUtil.toISO8859_1(msgStr);
            String url = URL_SH.commentTopic + topic_id + "/comments.json";
            RequestParams params = MyRequestParams.getMyParams();
            params.put("content", msgStr);
            params.put("reply_id", reply_id);//回复评论id
            // Asks the server to return only comment_id and create_time.
            params.put("fields", "comment_id,create_time");
            AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    ArticleInfo.this.showToastInfo(baseEntity.getError_description());
                    // Only error_code 0 clears the input and refreshes the list; any other code
                    // keeps the text and the reply target so the user can resend.
                    if (baseEntity.getError_code() == 0) {//评论成功
                        content_et.setText("");
                        reply_id = "";
                        articleInfoCommentList_Fragment.UpdateData();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    private void getTopicInfo() {
        String url = URL_SH.recommendedTopic + topic_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "topic_id,title,content_html,summary,create_time,latest_response_time,is_top,is_best,author.uid,author.nickname,author.avatar.middle(100x0),cover.middle(320x0),view_count,comment_count,praised,collected,praise_users[].uid,praise_users[].nickname,praise_count,collect_count,video.url,video.cover,play_count,tags[].tag_id,tags[].name,tags[].icon.middle(320x0),tags[].desc,type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // PareJson may throw JSONException, which is caught below. A null result skips
                    // the whole update, leaving the fragments unattached.
                    result_json = JsonUtils.PareJson(context, responseString);//初始化赋值
                    if (result_json != null) {
                        TopicEntity articleEntity = GsonUtil.GetFromJson(result_json, TopicEntity.class);
                        snsShareEntity = articleEntity.getSns_share_entity();
                        title_tv.setText(articleEntity.getTitle());//标题
                        time_tv.setText(articleEntity.getLatest_response_time());//时间
                        see_num_tv.setText(articleEntity.getView_count() + "");//观看数量
                        // The count is shown only when it is above zero; otherwise the view keeps
                        // its layout visibility.
                        if (articleEntity.getComment_count() > 0) {
                            comment_num_tv.setVisibility(View.VISIBLE);//评论
                            comment_num_tv.setText(articleEntity.getComment_count() + "");
                        }

                        articleInfoFragment = new ArticleInfo_Fragment_();//文章内容
                        // The content is set before initDragView attaches the fragment.
                        articleInfoFragment.setWebViewContent(articleEntity.getContent_html());//内容
                        initDragView();//初始化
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

    //表情面板
    @ViewById(R.id.emoji_layout)
    View addFaceToolView;
    /**
     * Created on the first faceClick and reused afterwards.
     */
    private SelectFaceHelper mFaceHelper;
    /**
     * Whether the emoji panel is showing; faceClick, the input's touch listener and onBackPressed
     * keep it in step with the panel's visibility.
     */
    private boolean isVisbilityFace;

    public void initEmoji() {
        // Touching the input hides the emoji panel. Returning false lets the EditText still handle
        // the touch for focus, cursor and keyboard.
        content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });

    }

    /**
     * Toggles the panel. Showing it also hides the keyboard, so the two never overlap.
     */
    private void faceClick() {
        if (mFaceHelper == null) {
            mFaceHelper = new SelectFaceHelper(context, addFaceToolView);
            mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }

        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            isVisbilityFace = true;
            addFaceToolView.setVisibility(View.VISIBLE);
            EditInputShowHideUtils.hide(context);
        }
    }

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                content_et.append(spanEmojiStr);
            }
        }

        // Backspace removes a whole "[...]" token when the character before the cursor is ']' and
        // a '[' precedes it. Example: in "hi[smile]" with the cursor at 9, index 8 is ']',
        // lastIndexOf gives 2, and 2..9 is deleted, leaving "hi". With no '[' it falls through to
        // a one-character delete; at cursor 0 nothing happens.
        @Override
        public void onFaceDeleted() {
            int selection = content_et.getSelectionStart();
            String text = content_et.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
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

    /**
     * The first back press closes an open emoji panel; otherwise the screen finishes and the
     * keyboard is hidden.
     */
    @Override
    public void onBackPressed() { // 捕获返回键按下的事件
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            finish();
            EditInputShowHideUtils.hide(context);
        }
    }
}
