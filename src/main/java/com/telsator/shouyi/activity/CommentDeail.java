/*
 * Shows one goods comment with its replies and lets the user post a reply that may contain emoji.
 * The header fields are filled in initView from intent extras, and getCommData then fetches the
 * replies using the goods_comment_id from those extras and loads them into a
 * RecommendGoodsAdapter. Sending turns the emoji spans back into message text, posts it as a reply
 * on the goods id, and fetches the list again. The emoji panel's visibility is tracked in
 * isVisbilityFace: the express button toggles it, touching the input hides it, and back closes it
 * before it closes the screen.
 */
package com.telsator.shouyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.android.emoji.SelectFaceHelper;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.adapter.RecommendGoodsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodsComment;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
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
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_comment_deail)
public class CommentDeail extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    LinearLayout top_layout;
    @ViewById
    RoundedImageView personal_imge;
    @ViewById
    TextView comment_content, comment_num, create_time, comment_name;
    @ViewById
    ListView list_comment;
    @ViewById(R.id.emoji_layout)
    View addFaceToolView;
    @ViewById
    EditText content_et;
    @ViewById
    RelativeLayout comitem_relayout;
    @ViewById
    ImageView express_iv;

    /**
     * Starts empty and is replaced by the goods_comment_id extra; it goes into both the fetch URL
     * and the reply_id of a sent reply.
     */
    private String good_comment_id = "";

    private String good_id;

    private SelectFaceHelper mFaceHelper;

    private boolean isVisbilityFace;

    /**
     * Private and never reassigned in this class, so every fetch takes the setDatas branch and
     * replaces the list.
     */
    private int page = 0;

    /**
     * Passed to UserInfo when the avatar is tapped; it stays "" if the extra is absent.
     */
    private String userId = "";

    @AfterViews
    public void afterView() {
        // initView has to run before getCommData because it reads the comment id from the extras
        // that the fetch URL is built from.
        initTopBar(topBar);
        initEmoji();
        initView();
        getCommData();
    }

    private void initView() {
        commAdapter = new RecommendGoodsAdapter(context);
        list_comment.setAdapter(commAdapter);

        // Without extras, the header keeps its layout defaults, good_comment_id stays "" and
        // good_id stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            userId = bundle.getString("userId", "");
            good_comment_id = bundle.getString("goods_comment_id");
            good_id = bundle.getString("good_id");
            if (!TextUtils.isEmpty(bundle.getString("pic_url"))) {
                ImageLoaderUtil.SetImgView(bundle.getString("pic_url"), personal_imge);
            } else {
                personal_imge.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
            }
            comment_name.setText(bundle.getString("nickName"));
            // The stored comment text goes through EmojiUtil, then EmojiParser, then
            // ParseEmojiMsgUtil, in that order, to become the styled SpannableString shown in the
            // header.
            String str = EmojiUtil.toUnicode(bundle.getString("comm_content", ""));
            str = EmojiParser.getInstance(context).parseEmoji(str);
            SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, str);
            comment_content.setText(spannableString);
            comment_num.setText(bundle.getString("comm_count"));
            create_time.setText(bundle.getString("creat_time"));
        }
    }

    private void getCommData() {
        // The URL is built by concatenation: an id of "42" gives URL_SH.sub_comm +
        // "42/sub_comments.json".
        String url = URL_SH.sub_comm + good_comment_id + "/sub_comments.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "list[].goods_comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[]" +
                ".user.introduce,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].reply_comment.goods_comment_id,list[].goods_id,list[].comment_count");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        // The header is shown only once a non-null reply list arrives, so a failed
                        // parse leaves it in its layout state.
                        top_layout.setVisibility(View.VISIBLE);
                        ArrayList<GoodsComment> newgoodsCommList = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodsComment>>() {
                        }.getType());
                        // An empty result leaves the adapter untouched, so any replies already on
                        // screen stay.
                        if (newgoodsCommList != null && newgoodsCommList.size() > 0) {
                            if (page == 0) {
                                commAdapter.setDatas(newgoodsCommList);
                            } else {
                                commAdapter.updateListView(newgoodsCommList);
                            }
                        }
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

    @Click({R.id.send_tv, R.id.express_iv, R.id.personal_imge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_tv:
                sendComm();
                break;
            case R.id.express_iv:
                faceClick();
                break;
            case R.id.personal_imge:
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                Intent intent = new Intent(context, UserInfo_.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    private void sendComm() {
        // The trimmed text is used only for the emptiness check; the text actually sent is rebuilt
        // from the untrimmed editable.
        String comm_content = content_et.getText().toString().trim();

        if (TextUtils.isEmpty(comm_content)) {
            ToastUtils.show(context, "请输入评论内容！");

        } else {
            // Reverses the display path: the spans are turned back into message text, and
            // EmojiUtil then converts that text to its ISO-8859-1 form for the server.
            String msgStr = ParseEmojiMsgUtil.convertToMsg(content_et.getText(), context);
            msgStr = EmojiUtil.toISO8859_1(msgStr);

            String str = URL_SH.sendComm + good_id + "/comments.json";
            RequestParams params = MyRequestParams.getMyParams();
            // reply_id attaches the new comment to the one shown here, while the URL places it
            // under the goods id.
            params.put("reply_id", good_comment_id);
            params.put("content", msgStr);
            params.put("fields", "goods_comment_id");

            AsyncHttpUtil.post_cookie_show(context, str, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    // On success the input is cleared and the list fetched again; because page is
                    // 0, the new result replaces the old one.
                    if (entity.getError_code() == 0) {
                        content_et.setText("");
                        getCommData();
                    } else {
                        ToastUtils.show(context, entity.getError_description());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    RecommendGoodsAdapter commAdapter;

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceDeleted() {
            // Deletes backward from the cursor. If the character before it is "]" and there is a
            // "[" at or before that point, everything from that "[" up to the cursor is removed as
            // one face code; otherwise a single character is removed. For example, "hi[smile]"
            // with the cursor at 9 gives start 2 and leaves "hi". With the cursor at 0, nothing
            // happens.
            int selection = content_et.getSelectionStart();
            String text = content_et.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    content_et.getText().delete(start, end);
                    return;
                }
                content_et.getText().delete(selection - 1, selection);
            }
        }

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                // The chosen face is appended at the end of the text, whatever the cursor
                // position.
                content_et.append(spanEmojiStr);
            }
        }
    };

    public void initEmoji() {
        content_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input closes the panel; returning false lets the EditText still
                // handle the touch for the cursor and keyboard.
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });

    }

    /**
     * 显示表情
     */
    private void faceClick() {
        // The helper is created lazily on the first press and bound to the panel view and the
        // delete/select listener.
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
            // The keyboard is hidden when the panel opens so the two do not show together.
            hideInputManager(context);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputManager(Context ct) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null, and the cast assumes ct is an Activity; any exception
            // here is caught and logged instead of stopping the toggle.
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("BaseActivity", "hideInputManager Catch error,skip it!", e);
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel takes the first back press; only when it is closed does back finish the
        // screen.
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
