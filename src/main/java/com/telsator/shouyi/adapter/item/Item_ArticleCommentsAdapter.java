/*
 * Shows one article comment with avatar, name, time, emoji-decoded text, a like icon and its
 * replies. The first row also carries a header with the comment count and a sort toggle. A tap on
 * the avatar opens UserInfo_ for the author. The like icon sends DELETE or POST to the comment's
 * praise URL, depending on its tag. The sort controls flip between ascending and descending
 * creation time. A tap on a reply posts a reply event with that reply's id and nickname. All
 * results go out as ArticleVideoEvent, which the list's owner acts on.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ArticleCommentEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.event.ArticleVideoEvent;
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

@EViewGroup(R.layout.item_article_comments)
public class Item_ArticleCommentsAdapter extends RelativeLayout {

    /**
     * The two sort values sent in the ChangeSortby event; changeSort switches between them.
     */
    private static final String TIME_ASC = "create_time:asc";
    private static final String TIME_DESC = "create_time:desc";

    @ViewById
    RoundedImageView comment_img_iv;
    @ViewById
    TextView name_tv, time_tv, one_comment_tv, comment_num;
    @ViewById
    LinearLayout two_comment_layout, video_comm_sort_layout;
    @ViewById
    ImageView like_iv,sort_iv;//点赞
    @ViewById
    TextView sort_tv;
    @ViewById
    View sort_line_v;

    private String uid;
    private String comm_id = "";
    /**
     * Set only when row 0 is bound. The sort controls are visible only on that row, so only the
     * header row reads a meaningful value.
     */
    private String sortby = "";

    private Context context;

    public Item_ArticleCommentsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * position 0 turns this row into the header. comm_size is the total shown there, sortby the
     * current order, and setSortby_tx the label for it. Other rows ignore the last three.
     */
    public void bind(ArticleCommentEntity entity, int position, int comm_size, String sortby, String setSortby_tx) {
        if (position == 0) {
            video_comm_sort_layout.setVisibility(View.VISIBLE);
            sort_line_v.setVisibility(View.VISIBLE);
            // Example: comm_size 12 shows "共有12条评论".
            comment_num.setText("共有" + comm_size + "条评论");
            sort_tv.setText(setSortby_tx);
            this.sortby = sortby;
        } else {
            video_comm_sort_layout.setVisibility(View.GONE);
            sort_line_v.setVisibility(View.GONE);
        }
        uid = entity.getUser().getUid();
        comm_id = entity.getComment_id();
        name_tv.setText(entity.getUser().getNickname());
        time_tv.setText(entity.getCreate_time());

        if (entity.getUser().getAvatar() != null && entity.getUser().getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getUser().getAvatar().getMiddle().getUrl(), comment_img_iv);
        } else {
            comment_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

        // The tag mirrors the praise state and is set in both branches; onClick casts it to
        // Boolean to pick unpraise (DELETE) or praise (POST).
        if (entity.isPraised()) {
            like_iv.setTag(true);
            like_iv.setImageResource(R.drawable.home_praise_sel);
        } else {
            like_iv.setTag(false);
            like_iv.setImageResource(R.drawable.home_page_praise);
        }

        one_comment_tv.setText(EmojiParser.DecodeContent(context, entity.getContent()));
        // Reused rows would otherwise keep the replies of earlier comments, so old reply views are
        // removed before new ones are added.
        two_comment_layout.removeAllViews();
        if (entity.getSub_comments() != null && entity.getSub_comments().size() > 0) {
            two_comment_layout.setVisibility(View.VISIBLE);
            List<ArticleCommentEntity> sub_comment = entity.getSub_comments();
            // Each reply gets its own TextView, showing the nickname followed by ": " and the
            // emoji-converted content.
            for (int i = 0; i < sub_comment.size(); i++) {
                TextView textView = new TextView(context);
                SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText().toString());
                ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_5c5a5a));
                SpannableString nameSpanString = new SpannableString(sub_comment.get(i).getUser().getNickname() + ": ");
                SpannableString ss = getExpressionString(sub_comment.get(i).getContent());
                ss.setSpan(nameColorSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(nameSpanString);
                ssb.append(ss);
                textView.setText(ssb);
                // The tag packs "id#nickname" for the click handler, which splits it at the first
                // '#', so the nickname may be empty or contain '#'.
                textView.setTag(sub_comment.get(i).getComment_id() + "#" + sub_comment.get(i).getUser().getNickname());
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = v.getTag().toString();
                        ArticleVideoEvent event = new ArticleVideoEvent();
                        event.setTag(ArticleVideoEvent.ReplyComm);
                        // split("#")[0] keeps everything before the first '#' as the reply id; the
                        // two-part split keeps the rest, including any further '#', as the
                        // nickname.
                        event.setReplyId(s.split("#")[0]);
                        event.setReplyerName(s.split("#", 2)[1]);
                        EventBus.getDefault().post(event);
                    }
                });
                two_comment_layout.addView(textView);
            }
        } else {
            two_comment_layout.setVisibility(View.GONE);
        }
    }

    @Click({R.id.comment_img_iv, R.id.like_iv, R.id.sort_iv, R.id.sort_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_iv:
            case R.id.sort_tv:
                changeSort();
                break;

            case R.id.like_iv:
                // Passes the state shown at bind time; the icon itself changes only after the list
                // refreshes on success.
                praiseHandler((Boolean) like_iv.getTag());
                break;
            case R.id.comment_img_iv:
                // Opens the profile of the author stored by the latest bind, passed as the
                // "userId" extra.
                Intent intent = new Intent(context, UserInfo_.class);
                intent.putExtra("userId", uid);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void changeSort() {
        ArticleVideoEvent event = new ArticleVideoEvent();
        // Any value other than TIME_DESC, including the initial empty string, switches to
        // descending. Example: desc becomes asc with the label "由旧到新", and the event carries both
        // the new order and its label.
        if (TextUtils.equals(sortby, TIME_DESC)) {
            event.setSortby_tx("由旧到新");
            sortby = TIME_ASC;
        } else {
            event.setSortby_tx("由新到旧");
            sortby = TIME_DESC;
        }
        event.setTag(ArticleVideoEvent.ChangeSortby);
        event.setSortby(sortby);
        EventBus.getDefault().post(event);
    }

    /**
     * Converts the text to unicode, replaces emoji codes through EmojiParser, then builds a
     * SpannableString of expression images for display.
     */
    private SpannableString getExpressionString(String content) {

        String unicode = EmojiParser.getInstance(context).parseEmoji(EmojiUtil
                .toUnicode(content));
        return ParseEmojiMsgUtil.getExpressionString(
                context, unicode);
    }

    private void praiseHandler(boolean isPraised) {
        // Example: comment id "7" gives topic_comment_praise + "7/praise.json"; praise and
        // unpraise differ only in HTTP method.
        String myUrl = URL_SH.topic_comment_praise + comm_id + "/praise.json";
        RequestParams params = MyRequestParams.getMyParams();
        if (isPraised) {
            AsyncHttpUtil.delete_cookie_show(context, myUrl, params, myTextHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie_show(context, myUrl, params, myTextHttpResponseHandler);
        }
    }

    /**
     * Shared by praise and unpraise. An error_code of 0 asks the list to reload through
     * RefreshCommentList. Any other code shows the server's error_description.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            super.onSuccess(arg0, arg1, arg2);
            BaseEntity entity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
            if (entity.getError_code() == 0) {
                ArticleVideoEvent event = new ArticleVideoEvent();
                event.setTag(ArticleVideoEvent.RefreshCommentList);
                EventBus.getDefault().post(event);
            } else {
                ToastUtils.show(context, entity.getError_description());
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
            // Unlike the success path, a failed request shows a fixed network message rather than
            // server text.
            ToastUtils.show(context, R.string.network_unavailable);
        }
    };

}
