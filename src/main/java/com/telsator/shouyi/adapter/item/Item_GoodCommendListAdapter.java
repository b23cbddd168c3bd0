/*
 * Row view for one goods comment: bind fills the avatar, nickname, time, praise icon and
 * emoji-rendered text, then rebuilds a nested list of reply lines. bind stores the comment id and
 * author uid in fields that the later click handlers read, so bind must run before any tap.
 * Tapping a reply line posts a ReplyComm GoodDetailEvent on the default EventBus, and tapping the
 * detail text opens CommentDeail_. Tapping the avatar opens UserInfo_, and tapping the like icon
 * sends a praise or unpraise request whose success posts an UpdateCommList event.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.CommentDeail_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodsComment;
import com.telsator.shouyi.event.GoodDetailEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_good_comment_list_layout)
public class Item_GoodCommendListAdapter extends LinearLayout {
    @ViewById
    RoundedImageView comment_img_iv;
    @ViewById
    TextView name_tv, time_tv, one_comment_tv;
    @ViewById
    ImageView like_iv;
    @ViewById
    LinearLayout two_comment_layout;
    /**
     * Kept from the constructor for starting activities, creating reply TextViews and emoji
     * parsing.
     */
    private Context context;
    /**
     * Both start empty and are overwritten on each bind; userInfo and praiseHandler read them, so
     * they refer to the most recently bound comment.
     */
    private String comm_id = "", userId = "";

    public Item_GoodCommendListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(final GoodsComment entity) {

        comm_id = entity.getGoods_comment_id();
        userId = entity.getUser().getUid();

        if (entity.getUser().getAvatar() != null && entity.getUser().getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getUser().getAvatar().getMiddle().getUrl(), comment_img_iv);
        } else {
            comment_img_iv.setImageResource(R.drawable.init_img);
        }
        name_tv.setText(entity.getUser().getNickname());
        time_tv.setText(entity.getCreate_time());

        // The praise state is stored as a Boolean tag on like_iv because onClick later casts that
        // tag to choose between unpraise and praise; the icon image itself carries no state.
        if (entity.isPraised()) {
            like_iv.setTag(true);
            like_iv.setImageResource(R.drawable.home_praise_sel);
        } else {
            like_iv.setTag(false);
            like_iv.setImageResource(R.drawable.home_page_praise);
        }

        one_comment_tv.setText(getExpressionString(entity.getContent()));

        // A new listener capturing this entity is set on every bind, replacing the one left by an
        // earlier bind of the same view.
        findViewById(R.id.comment_deail_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommentDeail(entity);
            }
        });

        //二级列表
        two_comment_layout.removeAllViews();
        // The reply container is cleared just above, so a view bound again shows only this
        // comment's replies. With a null or empty reply list the container is hidden rather than
        // left empty.
        if (entity.getSub_comments() != null && entity.getSub_comments().size() > 0) {
            two_comment_layout.setVisibility(VISIBLE);
            List<GoodsComment> sub_comment = entity.getSub_comments();
            for (int i = 0; i < sub_comment.size(); i++) {
                // Each reply becomes one TextView whose text is the nickname, then ": ", then the
                // emoji-rendered reply; for example nickname Tom and content hi give "Tom: hi".
                TextView textView = new TextView(context);
                SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText().toString());
                //创建一个 SpannableString对象
                ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_5c5a5a));
                SpannableString nameSpanString = new SpannableString(sub_comment.get(i).getUser().getNickname() + ": ");
                SpannableString ss = getExpressionString(sub_comment.get(i).getContent());
                //设置文字颜色
                ss.setSpan(nameColorSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(nameSpanString);
                ssb.append(ss);

                textView.setText(ssb);
                // Tag is "replyId#nickname", split at the first '#' by the click handler, so the
                // nickname may be empty or contain '#'.
                textView.setTag(sub_comment.get(i).getGoods_comment_id() + "#" + sub_comment.get(i).getUser().getNickname());
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads the tag instead of the loop index, so it does not
                        // depend on sub_comment after bind returns.
                        String s = v.getTag().toString();
                        GoodDetailEvent event = new GoodDetailEvent();
                        event.setTag(GoodDetailEvent.ReplyComm);
                        event.setReplyId(s.split("#", 2)[0]);
                        event.setReplyerName(s.split("#", 2)[1]);
                        // The event carries only the reply id and name, not this row, so whichever
                        // EventBus subscriber handles ReplyComm must work from those two strings.
                        EventBus.getDefault().post(event);
                    }
                });
                two_comment_layout.addView(textView);
            }
        } else {
            two_comment_layout.setVisibility(GONE);
        }

    }

    /**
     * Converts the content with EmojiUtil.toUnicode, lets EmojiParser replace emoji codes, then
     * builds a SpannableString through ParseEmojiMsgUtil. The top-level comment and each reply go
     * through this same path.
     */
    private SpannableString getExpressionString(String content) {
        String context_string = EmojiParser.getInstance(context).parseEmoji(EmojiUtil.toUnicode(content));
        return ParseEmojiMsgUtil.getExpressionString(context, context_string);
    }

    /**
     * Only like_iv and comment_img_iv are wired to this method, both by the annotation here and by
     * the generated subclass.
     */
    @Click({R.id.like_iv, R.id.comment_img_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_img_iv:
                userInfo();
                break;
            case R.id.name_tv:
                userInfo();
                break;
            case R.id.like_iv:
                // The tag set in bind holds the current praise state; a like tap before any bind
                // would find no tag to unbox.
                praiseHandler((Boolean) like_iv.getTag());
                break;
        }
    }

    /**
     * The comment's thread, with the extras CommentDeail reads.
     */
    private void toCommentDeail(GoodsComment entity) {
        // Every value is passed as a String, including comm_count via String.valueOf. pic_url is
        // put only when the avatar has a middle image, so the receiving screen finds no pic_url
        // otherwise.
        Bundle bundle = new Bundle();
        bundle.putString("userId", entity.getUser().getUid());
        bundle.putString("goods_comment_id", entity.getGoods_comment_id());
        bundle.putString("good_id", entity.getGoods_id());
        if (entity.getUser().getAvatar() != null && entity.getUser().getAvatar().getMiddle() != null) {
            bundle.putString("pic_url", entity.getUser().getAvatar().getMiddle().getUrl());
        }
        bundle.putString("nickName", entity.getUser().getNickname());
        bundle.putString("comm_content", entity.getContent());
        bundle.putString("comm_count", String.valueOf(entity.getComment_count()));
        bundle.putString("creat_time", entity.getCreate_time());
        Intent intent = new Intent(context, CommentDeail_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void userInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        Intent intent = new Intent(context, UserInfo_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void praiseHandler(final boolean isPraised) {
        // The URL joins goodCommPraise, the comment id and "/praise.json"; for example id 42 gives
        // goodCommPraise + "42/praise.json". An already praised comment gets a DELETE to unpraise,
        // any other gets a POST to praise.
        String url = URL_SH.goodCommPraise + comm_id +"/praise.json";
        com.loopj.android.http.RequestParams params = MyRequestParams.getMyParams();
        params.put("fields","goods_comment_id");
        if (isPraised) {
            AsyncHttpUtil.delete_cookie_show(context, url, params, myTextHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie_show(context, url, params, myTextHttpResponseHandler);
        }
    }

    /**
     * Shared by the praise and unpraise requests. like_iv is not changed here; on success only the
     * UpdateCommList event is posted.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            // An error_code of 0 means success; any other code shows the server's
            // error_description in a toast.
            if (entity.getError_code() == 0) {
                GoodDetailEvent event = new GoodDetailEvent();
                event.setTag(GoodDetailEvent.UpdateCommList);
                EventBus.getDefault().post(event);
            } else {
                ToastUtils.show(Item_GoodCommendListAdapter.this.context, entity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // A failure of either request shows the generic network message, whatever the status
            // code.
            ToastUtils.show(Item_GoodCommendListAdapter.this.context,R.string.network_unavailable);
        }
    };
}
