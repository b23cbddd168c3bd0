/*
 * Shows one article comment as a header, pages through its replies in a pull-to-refresh list, and
 * lets the user post a new reply to it. afterView fills the header from the articleCommentEntity
 * extra, wires the list and the emoji input, then loads the first page of replies through
 * getCommentInfo. Pull-down resets the shared page counter to 0 before reloading, and pull-up
 * reuses the current counter. A successful post also resets the counter and reloads, so the new
 * reply appears. The avatar click opens the user profile screen with the uid taken from the header
 * comment.
 */
package com.telsator.shouyi.activity.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.android.emoji.SelectFaceHelper;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.EmojiBaseActivity;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.adapter.ArticleCommentsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ArticleCommentEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_article_comment_deail)
public class ArticleCommentDeail extends EmojiBaseActivity{
    /**
     * Topic the shown comment belongs to; new replies are posted to this topic's comments
     * endpoint.
     */
    @Extra
    String topic_id;
    /**
     * Comment being shown; initView and both requests dereference it and its user without null
     * checks, so it must be set before afterView runs.
     */
    @Extra
    ArticleCommentEntity articleCommentEntity;
    @Bean
    ArticleCommentsAdapter articleCommentsAdapter;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv,comment_num_tv,time_tv,comment_content_tv,name_tv;
    @ViewById
    RoundedImageView head_img_iv;
    @ViewById
    LinearLayout bottom_layout;
    @ViewById(R.id.emoji_layout)
    View addFaceToolView;
    @ViewById
    EditText content_et;
    private SelectFaceHelper mFaceHelper;
    private boolean isVisbilityFace;
    /**
     * Author id of the shown comment; it stays empty until initView copies it in, and the avatar
     * click passes it on.
     */
    private String uid="";
    /**
     * initPullList attaches the adapter and refresh listeners, and initView fills the header,
     * before the first getCommentInfo request is sent.
     */
    @AfterViews
    public void afterView(){
        initTopBar(topBar);
        initPullList();
        initEmoji(addFaceToolView,content_et);
        initView();
        getCommentInfo();
    }
    /**
     * One handler serves three views; the avatar opens UserInfo_ with the stored uid under the key
     * "userId".
     */
    @Click({R.id.send_tv,R.id.express_iv,R.id.head_img_iv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.head_img_iv:
                Bundle bundle1=new Bundle();
                bundle1.putString("userId",uid);
                openActivity(UserInfo_.class,bundle1);
                break;
            case R.id.send_tv:
                commentTopic();
                break;
            case R.id.express_iv:
                faceClick();
                break;

        }
    }

    /**
     * Fills the header from the comment extra; the content is passed through
     * EmojiParser.DecodeContent before display, and the count is joined with "" so setText
     * receives text.
     */
    private void initView() {
        name_tv.setText(articleCommentEntity.getUser().getNickname());
        comment_num_tv.setText(articleCommentEntity.getComment_count()+"");
        time_tv.setText(articleCommentEntity.getCreate_time());
        comment_content_tv.setText(EmojiParser.DecodeContent(context,articleCommentEntity.getContent()));
        uid=articleCommentEntity.getUser().getUid();
        // The middle avatar URL is loaded only when both the avatar and its middle image exist;
        // otherwise the init_img placeholder is shown.
        if(articleCommentEntity.getUser().getAvatar()!=null&&articleCommentEntity.getUser().getAvatar().getMiddle()!=null) {
            ImageLoaderUtil.SetImgView(articleCommentEntity.getUser().getAvatar().getMiddle().getUrl(), head_img_iv);
        }else{
            head_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
    }

    /**
     * Pull-down reloads from the first page, and pull-up asks for the next page at the current
     * counter.
     */
    private void initPullList() {
        pull_list.setAdapter(articleCommentsAdapter);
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
    }

    private void getCommentInfo() {
        // Replies are fetched from the sub_comments endpoint keyed by this comment's id, not by
        // the topic.
        String url= URL_SH.subCommentList+articleCommentEntity.getComment_id()+"/sub_comments.json";
        RequestParams params= MyRequestParams.getMyParams();
        // selects which fields of the replies the server returns
        params.put("fields","list[].comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle" +
                "(100x0),list[].sub_comments[].comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content,list[].sub_comments[].user.uid" +
                ",list[].sub_comments[].user.nickname,list[].sub_comments[].user.avatar.middle(100x0),list[].is_louzhu," +
                "list[].comment_count,list[].disliked,list[].praise_count,list[].praised");
        params.put("limit", limit);
        // The offset is page*limit, so with limit 10 and page 2 the request starts at item 20.
        params.put("offset", page * limit);
        AsyncHttpUtil.get_cookie_show(context,url,params,new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Stops the refresh indicator before any parsing; onFailure does the same, so the
                // indicator never stays spinning after a response.
                pull_list.onRefreshComplete();
                try {
                    result_json= JsonUtils.PareListJson(context,responseString);
                    // A null list result is handled below as an empty first page.
                    if(result_json!=null){
                        ArrayList<ArticleCommentEntity> entity=GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<ArticleCommentEntity>>(){}.getType());
                        // Only the first page decides the empty label and clears the adapter, so a
                        // refresh replaces the old rows while later pages append; the clear
                        // happens only when new rows arrived.
                        if(page==0){
                            if(entity==null||entity.size()==0){
                                no_data_tv.setVisibility(View.VISIBLE);
                            }else{
                                no_data_tv.setVisibility(View.GONE);
                                articleCommentsAdapter.clearDatas();
                            }
                        }
                        // The counter advances only after a page that had rows, so an empty page
                        // makes the next pull-up repeat the same offset.
                        if(entity!=null&&entity.size()>0){
                            page++;
                        }
                        if(entity!=null){
                            articleCommentsAdapter.updateDatas(entity);
                        }
                    }else{
                        // Past the first page, a null result leaves the list and the label as they
                        // are.
                        if(page == 0) {
                            no_data_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The page counter is untouched on failure, so the next pull retries the same
                // offset.
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * Resetting page to 0 makes the response handler clear the adapter and re-evaluate the empty
     * label.
     */
    private void getFirstPage() {
        page=0;
        getCommentInfo();
    }
    private void getMorePage() {
        getCommentInfo();
    }

    /**
     * Posts the typed text as a reply to the shown comment, then reloads the replies from page 0
     * once the post succeeds.
     */
    private void commentTopic() {
        String comment_content=content_et.getText().toString().trim();
        // The emptiness check uses trimmed text, so whitespace-only input shows a toast and sends
        // nothing; the text that is sent is built from the untrimmed editable.
        if(TextUtils.isEmpty(comment_content)){
            showToastInfo("请先输入评论内容！");
        }else{
            // The editable's content is converted to message form by ParseEmojiMsgUtil, then
            // re-encoded with EmojiUtil.toISO8859_1 before it goes into the request.
            String msgStr= ParseEmojiMsgUtil.convertToMsg(content_et.getText(), context);
            Log.e("BaseActivity","   msgStr  :"+msgStr);
            msgStr = EmojiUtil.toISO8859_1(msgStr);
            Log.e("BaseActivity","msgStr  ISO8859_1 :"+msgStr);

            String url= URL_SH.commentTopic+topic_id+"/comments.json";
            RequestParams params= MyRequestParams.getMyParams();
            // reply_id ties the new comment to the shown comment; fields limits the response to
            // the new comment's id and creation time.
            params.put("reply_id", articleCommentEntity.getComment_id());
            params.put("content", msgStr);
            params.put("fields", "comment_id,create_time");
            AsyncHttpUtil.post_cookie_show(context,url,params,new MyTextHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity= GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    // The server's error_description is toasted whether or not the post succeeded.
                    showToastInfo(entity.getError_description());
                    // An error_code of 0 means success: the input is cleared, page is reset and
                    // the list is reloaded to show the new reply.
                    if(entity.getError_code()==0){
                        content_et.setText("");
                        page = 0;
                        getCommentInfo();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed post only runs the base handler and keeps the typed text.
                    super.onFailure(statusCode, headers, responseString, throwable);

                }
            });
        }

    }
}
