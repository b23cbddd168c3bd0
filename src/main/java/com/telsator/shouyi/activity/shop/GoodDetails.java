/*
 * Shows one goods item and lets the user act on it: like, collect, follow the owner, comment, buy,
 * share, edit, delete, report and play its video. initView sends the detail request at once and
 * asks for the first comment page 500 ms later. The detail response fills the header, the sale or
 * show-only bar, the liker avatars and either an image table or a video player. Comments load in
 * pages through page, limit and sortby; each later page is requested when the scroll view reports
 * its bottom, and is_load_comment turns false once a page comes back empty. Each action sends one
 * HTTP request, and on success its handler flips a local flag and redraws, or reloads the whole
 * detail. Video playback goes through the static ExoPlayerUtils.exoPlayerUtils instance, which is
 * released on destroy and when the like list opens.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.customview.LabelView;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.exoplayer.mayi.utils.ExoPlayerUtils;
import com.google.gson.reflect.TypeToken;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.EmojiBaseActivity;
import com.telsator.shouyi.activity.home.ZanList_;
import com.telsator.shouyi.activity.im.BuyChat_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.adapter.GoodCommendListAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.GoodsComment;
import com.telsator.shouyi.entity.Image;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.ImageTagEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.GoodDetailEvent;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.BuYao_ImageLoadingListener;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.telsator.shouyi.utils.SY_CommUtil;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.orhanobut.logger.Logger;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollListView;
import com.cyromex.mayi.ui.ScrollBottomScrollView;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MathUtils;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_good_details)
public class GoodDetails extends EmojiBaseActivity {
    /**
     * Values sent as the "sortby" parameter of the comment request: ascending lists the oldest
     * comment first, descending the newest first.
     */
    private static final String TIME_ASC = "create_time:asc";
    private static final String TIME_DESC = "create_time:desc";
    /**
     * Id of the goods, passed in as an intent extra. It is put into every request URL here
     * (detail, comments, like, delete, follow handlers reload) and into the bundles for the edit,
     * report, chat and like-list screens.
     */
    @Extra
    String good_id;
    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView comment_num, discus_tv, area_tv;
    @ViewById
    EditText content_et;
    @ViewById
    TextView good_sell_comment_num_tv, good_sell_right_tv;

    @ViewById
    TextView personal_name, goods_desc_tv, goods_price, create_time, sort_tv;
    @ViewById
    RoundedImageView personal_imge;
    @ViewById
    TextView no_comment, like_users_num_tv, send_tv, gooods_youfei, rank_tv;
    @ViewById
    NoScrollListView list_comment;
    @Bean
    GoodCommendListAdapter goodCommendListAdapter;
    @ViewById
    LinearLayout goods_imgs_layout, care_layout, only_show_layout, top_layout, good_sell_layout, good_price_layout, invitated_layout;
    @ViewById
    ScrollBottomScrollView topScrollBottomScroll;
    /**
     * Intent extra. When true, the first comment response opens the comment bar and scrolls down
     * to the comments; initScrollViewOrNoSell then sets it back to false.
     */
    @Extra
    boolean isScoller = false;
    @ViewById
    LinearLayout bottom_layout, send_linear, like_content_layout, scorll_layout;
    @ViewById
    LinearLayout like_users_layout;
    @ViewById
    LinearLineWrapLayout video_label_layout;
    @ViewById
    ImageView share_iv, collect_iv, sort_iv, like_iv, express_iv, good_sell_collect_iv, good_sell_like_iv, good_sell_comment_iv, good_sell_share_iv;

    /**
     * Emoji panel bound to content_et by initEmoji. onBackPressed hides it before it closes the
     * comment bar or the screen.
     */
    @ViewById(R.id.emoji_layout)
    View addFaceToolView;

    /**
     * Views of the video player. getGoodInfo sets them from the inflated item_goods_video_layout
     * when the goods is a video, and the play-status callbacks below change their visibility.
     */
    private SurfaceView surface_view = null;
    private RelativeLayout root_relativelayout;
    private AspectRatioFrameLayout video_frame;
    private ProgressBar play_progressbar;
    private LinearLayout seek_bar_layout;
    private TextView current_position_tv, duration_tv;
    private SeekBar video_seek_bar;
    /**
     * URL of the first video of the goods, or empty when there is none; openVideo shows a toast
     * instead of playing when it is empty.
     */
    private String video_path = "";
    private ProgressBar video_progress_bar_bottom;
    private SquareImageView good_img_iv = null;
    private LinearLayout video_play_time_layout = null, play_completion_layout, video_restart_layout, video_share_layout;

    /**
     * Set from the detail response. When true, only_show_layout is shown and the sale bar with
     * price and buy button is hidden.
     */
    boolean isShowOnly = false;

    /**
     * Uid and nickname of the goods owner, taken from the detail response and empty until it
     * arrives. They are used for follow and unfollow, the avatar click, and as chat target and
     * chat title in buy().
     */
    private String userId = "", userName = "";

    /**
     * Current comment order, newest first at start; changeSort swaps it and reloads from the first
     * page.
     */
    private String sortby = TIME_DESC;
    /**
     * is_like chooses between POST and DELETE in like(), is_in_cart does the same in addToCart(),
     * isSeller picks the share panel variant in the top bar, isCare picks follow or unfollow, and
     * is_load_comment lets the bottom-of-scroll listener ask for the next page.
     */
    private boolean is_like = false, is_in_cart = false, isSeller = false, isSellOut = false, isCare = false, is_load_comment = true;
    /**
     * Id of the comment being answered, sent as "reply_id" with a new comment; empty means a
     * top-level comment. replyComm sets it and closeComm clears it.
     */
    private String reply_id = "";
    /**
     * Like count shown in like_users_num_tv. It is set from collect_count on each detail load and
     * moved up or down by one after each successful like or unlike.
     */
    private int collect_num = 0;

    private PopupWindowUtil popWindowUtil;
    /**
     * Click handler for the popup menu of the owner's own goods: cancel closes the popup, delete
     * sends the delete request, edit opens the edit screen unless the goods is sold.
     */
    View.OnClickListener mySellOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_butt:
                    Dismiss();
                    break;
                case R.id.del_good_butt:
                    DelGood();
                    break;
                case R.id.edit_good_butt:
                    editGood();
                    break;
            }
        }

    };
    /**
     * Click handler for the popup menu of someone else's goods: cancel closes it, share opens the
     * video share panel, report opens the report screen and also closes the popup.
     */
    View.OnClickListener myBuyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_butt:
                    Dismiss();
                    break;
                case R.id.share_good_butt:
                    ShareUtils.sendVideoShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
                    break;
                case R.id.report_good_butt:
                    reportGood();
                    Dismiss();
                    break;
            }
        }

    };

    private UMSocialService mController = null;
    private SnsShareEntity snsShareEntity = null;

    @AfterViews
    public void initView() {
        // The emoji panel, top bar and comment adapter are set up before any request, so the
        // responses always find their views ready.
        initEmoji(addFaceToolView, content_et);
        initTopBar(topBar);
        initAdapter();
        list_comment.setFocusable(false);
        // The detail request starts here; the first comment page follows 500 ms later through a
        // Runnable posted on top_layout.
        getGoodInfo(good_id);
        top_layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                getGoodCommList(good_id);
            }
        }, 500);
        // Creates the share controller that every GoodDetailsShareInterFace built later receives.
        initShare();
    }

    private void initScrollViewOrNoSell() {
        // Sets the bottom-of-scroll callback; it only asks for the next page while is_load_comment
        // is true, so paging stops after an empty page, a server error or a parse error.
        topScrollBottomScroll.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

            @Override
            public void scrollBottom() {
                Logger.e("滑动到底端了");
                if (is_load_comment) {
                    getGoodCommList(good_id);
                }
            }
        });
        // This is called after every comment page response. With isScoller set, the first load
        // opens the comment bar through discus_iv and scrolls to the comments; isScoller is then
        // cleared so later loads neither toggle the bar nor jump.
        if (isScoller) {
            discus_iv();
        }
        if (isScoller) {
            // Scrolls so the bottom of scorll_layout lines up with the bottom of the visible area,
            // so the comments show first.
            topScrollBottomScroll.scrollTo(0, scorll_layout.getMeasuredHeight() - topScrollBottomScroll.getHeight());
            isScoller = false;
        }
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        // Left button hides the keyboard and closes the screen. Right button opens the owner's
        // share panel when isSeller is true, and the panel for other users' goods otherwise.
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                EditInputShowHideUtils.hide(context);
                finish();
            }

            @Override
            public void rightBtnClick() {
                if (isSeller) {
                    shareMyGood();
                } else {
                    shareOhterGood();
                }
            }

            @Override
            public void titleClick() {
            }
        });
    }

    // ---------------------------------事件总线=------------------------------
    public void onEventMainThread(GoodDetailEvent event) {//接收事件总线回来的消息
        // Bus messages: UpdateCommList reloads the comments from the first page, and ReplyComm
        // opens the comment bar addressed to the given comment and its author.
        switch (event.getTag()) {
            case GoodDetailEvent.UpdateCommList:
                getFirstGoodCommList();
                break;
            case GoodDetailEvent.ReplyComm:
                replyComm(event.getReplyId(), event.getReplyerName());
                break;
        }
    }

    private void replyComm(String reply_id, String name) {
        // Keeping the id makes the next sendComm post a reply; the hint shows "回复" plus the name
        // so the user sees whom they answer, and the keyboard is opened on content_et.
        this.reply_id = reply_id;
        openComm();
        content_et.setHint("回复" + name + " :");
        EditInputShowHideUtils.show(content_et, context);
    }

    private void editGood() {
        // A sold goods cannot be edited: a toast is shown and the popup closes. Otherwise the edit
        // screen opens with good_id and the popup closes.
        if (isSellOut) {
            ToastUtils.show(context, "商品已结缘");
            popWindowUtil.dismiss();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("good_id", good_id);
            openActivity(GoodEdit_.class, bundle);
            Dismiss();
        }

    }

    private void DelGood() {
        // Sends a DELETE for the goods. The server's description is shown in a toast whatever its
        // error code, and the screen closes only when the code is 0; a failed request shows the
        // network-unavailable toast.
        String url = URL_SH.delGood + good_id + ".json";
        AsyncHttpUtil.delete_cookie_show(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                if (entity != null) {
                    ToastUtils.show(context, entity.getError_description());
                    if (entity.getError_code() == 0) {
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });

    }

    private void reportGood() {
        // Opens the report screen with good_id in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        openActivity(Report_.class, bundle);
    }

    private void Dismiss() {
        // Closes the popup only when it is showing.
        if (popWindowUtil.isShowing()) {
            popWindowUtil.dismiss();
        }

    }

    /**
     * Several ids share one action: collect_iv, buy_layout, good_sell_collect_iv and buy_iv all
     * toggle the collection; like_iv, good_sell_like_iv and like_layout all toggle the like;
     * discus_tv, good_sell_comment_iv and good_sell_comment_num_tv all toggle the comment bar;
     * share_iv and good_sell_share_iv open the video share panel. more_btn always opens the
     * owner's share panel, whatever isSeller says.
     */
    @Click({R.id.express_iv, R.id.send_tv, R.id.collect_iv, R.id.buy_layout, R.id.good_sell_collect_iv, R.id.buy_iv, R.id.personal_imge, R.id.care_layout, R.id.like_users_num_tv, R.id.sort_iv, R.id.sort_tv,
            R.id.discus_tv, R.id.good_sell_comment_iv, R.id.good_sell_comment_num_tv, R.id.like_iv, R.id.good_sell_like_iv, R.id.like_layout, R.id.share_iv, R.id.good_sell_share_iv, R.id.good_sell_right_tv, R.id.buy_btn, R.id.more_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.express_iv:
                faceClick();
                break;
            case R.id.discus_tv:
                discus_iv();
                break;
            case R.id.good_sell_comment_num_tv:
                discus_iv();
                break;
            case R.id.like_users_num_tv:
                toZanList(good_id);
                break;
            case R.id.sort_tv:
                changeSort();
                break;
            case R.id.send_tv:
                sendComm();
                break;
            case R.id.collect_iv:
                addToCart();
                break;
            case R.id.buy_layout:
                addToCart();
                break;
            case R.id.good_sell_right_tv:
                good_sell_right();
                break;
            case R.id.good_sell_collect_iv:
                addToCart();
                break;
            case R.id.buy_iv:
                addToCart();
                break;
            case R.id.personal_imge:
                UserInfo(userId);
                break;
            case R.id.good_sell_comment_iv:
                discus_iv();
                break;
            case R.id.like_iv:
                like(good_id);
                break;
            case R.id.good_sell_like_iv:
                like(good_id);
                break;
            case R.id.like_layout:
                like(good_id);
                break;
            case R.id.care_layout:
                careHandler(isCare);
                break;
            case R.id.sort_iv:
                changeSort();
                break;
            case R.id.good_sell_share_iv:
                ShareUtils.sendVideoShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
                break;
            case R.id.share_iv:
                ShareUtils.sendVideoShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
                break;
            case R.id.buy_btn:
                buy();
                break;
            case R.id.more_btn:
                shareMyGood();
                break;

        }
    }

    private void toZanList(String good_id) {
        // Opens the list of users who liked this goods and releases the shared player, so the
        // video does not keep playing behind the new screen.
        Intent intent = new Intent(context, ZanList_.class);
        intent.putExtra("good_id", good_id);
        context.startActivity(intent);
        releaseVideoPlayUtil();
    }

    private void good_sell_right() {
        // The action comes from the button's current text, which getGoodInfo set from the same
        // string resources: "change price" opens the edit screen, "buy" opens the buy chat and
        // "sold" shows a toast. Any other text does nothing, so the texts set in getGoodInfo and
        // the checks here must change together.
        if (TextUtils.equals(getString(R.string.change_price), good_sell_right_tv.getText().toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("good_id", good_id);
            openActivity(GoodEdit_.class, bundle);
        } else if (TextUtils.equals(getString(R.string.buy), good_sell_right_tv.getText().toString())) {
            buy();
        } else if (TextUtils.equals(getString(R.string.selled), good_sell_right_tv.getText().toString())) {
            ToastUtils.show(context, getString(R.string.good_selled));
        }

    }

    private void initShare() {
        // The returned controller is kept in mController and handed to each share panel.
        mController = ShareUtils.initUmengShare(this);
    }

    private void careHandler(boolean isCare) {
        // isCare comes from the owner's followed flag in the last detail response, so the tap
        // sends the opposite of the current state.
        if (isCare) {
            unCareUser(userId);
        } else {
            careUser(userId);
        }

    }

    private void unCareUser(String uid) {
        // Unfollow is a DELETE and follow is a POST on the same ".../follow.json" URL; both
        // replies go to myTextHttpResponseHandler.
        String url = URL_SH.careUser + uid + "/follow.json";
        AsyncHttpUtil.delete_cookie_show(context, url, null, myTextHttpResponseHandler);
    }

    public void careUser(String uid) {
        String url = URL_SH.careUser + uid + "/follow.json";
        AsyncHttpUtil.post_cookie_show(context, url, null, myTextHttpResponseHandler);
    }


    /**
     * Shared by follow and unfollow. On error code 0 the whole detail is requested again, which
     * refreshes isCare and the visibility of care_layout; a server error shows its description,
     * and a network failure shows nothing.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity != null) {
                if (entity.getError_code() == 0) {
                    getGoodInfo(good_id);
                } else {
                    ToastUtils.show(context, entity.getError_description());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

    private void changeSort() {
        // Each tap switches both the label text and the sortby value sent to the server, then the
        // list is reloaded from the first page in the new order.
        if (TextUtils.equals(sortby, TIME_DESC)) {
            sort_tv.setText("由旧到新");
            sortby = TIME_ASC;
        } else {
            sort_tv.setText("由新到旧");
            sortby = TIME_DESC;
        }
        getFirstGoodCommList();
    }

    private void getFirstGoodCommList() {
        // Setting page to 0 makes the next response clear the adapter before adding, so the list
        // is replaced rather than extended, and turning is_load_comment back on lets scroll paging
        // work again.
        page = 0;
        is_load_comment = true;
        getGoodCommList(good_id);
    }

    private void UserInfo(String userId) {
        // Opens the profile screen for the given uid.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        openActivity(UserInfo_.class, bundle);
    }

    private void buy() {
        // Opens the buy chat with the goods id, chat type "buy", the owner's uid as target and the
        // owner's nickname as title; userId and userName are empty if the detail has not arrived
        // yet.
        Bundle bundle = new Bundle();
        bundle.putSerializable("good_id", good_id);
        bundle.putSerializable("chat_type", "buy");
        bundle.putSerializable("targetId", userId);
        bundle.putSerializable("title", userName);
        openActivity(BuyChat_.class, bundle);
    }

    private void initAdapter() {
        // A tap on a comment starts a reply to it, using that comment's id and its author's
        // nickname.
        list_comment.setAdapter(goodCommendListAdapter);
        list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GoodsComment goodsComment = (GoodsComment) parent.getItemAtPosition(position);
                replyComm(goodsComment.getGoods_comment_id(), goodsComment.getUser().getNickname());
            }
        });

    }

    /**
     * 发表对商品的评论
     */
    private void sendComm() {
        // Text that is empty after trimming is rejected with a toast before anything is sent.
        String comm_content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(comm_content)) {
            ToastUtils.show(context, "请输入评论内容！");
        } else {
            // The editable text with its emoji spans is turned into message text and then into
            // ISO-8859-1 form by EmojiUtil before it goes into "content"; reply_id is sent even
            // when empty, which posts a top-level comment.
            String msgStr = ParseEmojiMsgUtil.convertToMsg(content_et.getText(), context);
            msgStr = EmojiUtil.toISO8859_1(msgStr);
            String url = URL_SH.sendComm + good_id + "/comments.json";
            RequestParams params = MyRequestParams.getMyParams();
            params.put("content", msgStr);
            params.put("reply_id", reply_id);
            // Only the new comment's id is asked back, since the list is fetched again afterwards.
            params.put("fields", "goods_comment_id");
            AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    if (entity != null) {
                        if (entity.getError_code() == 0) {
                            // After a successful post the input is cleared and discus_iv closes
                            // the open bar, which also clears reply_id; the comments are then
                            // fetched again from the first page so the new one shows.
                            content_et.setText("");
                            discus_iv();
                            page = 0;
                            is_load_comment = true;
                            getGoodCommList(good_id);
                        } else {
                            ToastUtils.show(context, entity.getError_description());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    private void discus_iv() {
        // Toggles between the comment input bar and the bottom action bar, based on whether the
        // input bar is visible.
        if (send_linear.getVisibility() == View.VISIBLE) {
            closeComm();
        } else {
            openComm();
        }
    }

    private void openComm() {
        // The two bars never show together: opening the input hides the action bar.
        bottom_layout.setVisibility(View.GONE);
        send_linear.setVisibility(View.VISIBLE);
    }

    private void closeComm() {
        // Clearing reply_id here makes sure the next comment is top-level unless replyComm runs
        // again; the hint goes back to the default prompt.
        reply_id = "";
        content_et.setHint("想说点什么？");
        bottom_layout.setVisibility(View.VISIBLE);
        send_linear.setVisibility(View.GONE);
    }

    private void like(String good_id) {
        // is_like picks the verb: DELETE removes the like, POST adds it. The flag is flipped only
        // in myLikeHttpResponseHandler after a successful reply.
        String url = URL_SH.like + good_id + "/collect.json";
        RequestParams params = MyRequestParams.getMyParams();
        if (is_like) {
            AsyncHttpUtil.delete_cookie(context, url, params, myLikeHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie(context, url, params, myLikeHttpResponseHandler);
        }

    }

    /**
     * On error code 0 the like flag is flipped, a toast names the result, and handlerLike(is_like,
     * true) updates both like icons, the count and the avatar strip. A server error shows its
     * description; a network failure shows the network toast.
     */
    MyTextHttpResponseHandler myLikeHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity != null) {
                if (entity.getError_code() == 0) {
                    is_like = !is_like;
                    if (is_like) {
                        ToastUtils.show(context, "喜欢成功");
                    } else {
                        ToastUtils.show(context, "取消喜欢成功");
                    }
                    handlerLike(is_like, true);
                } else {
                    ToastUtils.show(context, entity.getError_description());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            ToastUtils.show(context, R.string.network_unavailable);
        }
    };

    /**
     * Same pattern as the like handler, for the collection: on error code 0 is_in_cart is flipped,
     * a toast is shown and both collect icons are updated by handlerCollect.
     */
    MyTextHttpResponseHandler myGoodCollect = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity != null) {
                if (entity.getError_code() == 0) {
                    is_in_cart = !is_in_cart;
                    if (is_in_cart) {
                        ToastUtils.show(context, "收藏成功");
                    } else {
                        ToastUtils.show(context, "取消收藏成功");
                    }
                    handlerCollect(is_in_cart);
                } else {
                    ToastUtils.show(context, entity.getError_description());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            ToastUtils.show(context, R.string.network_unavailable);
        }
    };

    private void addToCart() {
        // When collected, a DELETE goes to the shopping-cart URL with the id under "goods_ids";
        // otherwise a POST goes to the add URL with it under "goods_id". Both replies go to
        // myGoodCollect.
        if (is_in_cart) {
            RequestParams params = MyRequestParams.getMyParams();
            params.put("goods_ids", good_id);
            params.put("fields", "list[].title");
            AsyncHttpUtil.delete_cookie(context, URL_SH.shopping_cart, params, myGoodCollect);
        } else {
            RequestParams params = MyRequestParams.getMyParams();
            params.put("goods_id", good_id);
            params.put("fields", "list[].title");
            AsyncHttpUtil.post_cookie(context, URL_SH.addToCart, params, myGoodCollect);
        }

    }

    private void getGoodCommList(String good_id) {
        // The offset is limit times page, so page counts pages already loaded: with a limit of 10
        // and page 2 the request starts at comment 20, the third page.
        String url = URL_SH.goodComm + good_id + "/comments.json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("offset", limit * page);
        params.put("limit", limit);
        params.put("sortby", sortby);
        // The field list asks for each comment's id, time, text, author, images, replied-to id,
        // counts and praise state, and the same set for its sub_comments.
        params.put("fields", "list[].goods_comment_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.introduce,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].reply_comment.goods_comment_id," +
                "list[].goods_id,list[].comment_count,list[].praised,list[].praise_count," +
                "list[].sub_comments[].goods_comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content,list[].sub_comments[].user.uid,list[].sub_comments[].user.nickname,list[].sub_comments[].user.introduce,list[].sub_comments[].user.avatar.middle(100x0),list[].sub_comments[].images[].middle(320x0)," +
                "list[].sub_comments[].reply_comment.goods_comment_id,list[].sub_comments[].goods_id,list[].sub_comments[].comment_count,list[].sub_comments[].praised,list[].sub_comments[].praise_count");
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int resultCode = jsonObject.getInt("error_code");
                    if (resultCode == 0) {
                        String result_json = jsonObject.getJSONObject("data").getString("list");
                        ArrayList<GoodsComment> newgoodsCommList = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<GoodsComment>>() {
                        }.getType());
                        // A non-empty page hides the empty-state text; when page is 0 the adapter
                        // is cleared first so a reload replaces the old list, and page is raised
                        // only after a page with data.
                        if (newgoodsCommList != null && newgoodsCommList.size() > 0) {
                            no_comment.setVisibility(View.GONE);
                            if (page == 0) {
                                goodCommendListAdapter.clearDatas();
                            }
                            page++;
                            goodCommendListAdapter.updateDatas(newgoodsCommList);
                        } else {
                            // An empty page marks the end of the list and stops further
                            // bottom-of-scroll loads. Reloading from page 0 sets this flag back
                            // to true.
                            is_load_comment = false;
                        }
                    } else {
                        // A server error on the first page shows the empty state and clears the
                        // list; on later pages the list is kept. Either way paging stops.
                        if (page == 0) {
                            no_comment.setVisibility(View.VISIBLE);
                            goodCommendListAdapter.clearDatas();
                        }

                        is_load_comment = false;
                    }
                    // Runs after every parsed response, so the scroll listener is set once data or
                    // an error came back, and an isScoller request is handled once the first page
                    // has arrived.
                    initScrollViewOrNoSell();
                } catch (JSONException e) {
                    // A response that is not the expected JSON stops paging, and the scroll setup
                    // above is skipped.
                    e.printStackTrace();
                    is_load_comment = false;
                }
            }
        });
    }

    /**
     * 获取商品详情
     *
     * @param good_id
     */
    private void getGoodInfo(String good_id) {
        // Also called again after each successful follow or unfollow, so everything set below must
        // be safe to redo; the lists it fills are cleared first for that reason.
        String url = URL_SH.goodDeail + good_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "goods_id,title,desc,is_in_cart,latest_response_time,user.fans_count,user.uid,user.nickname,user.level,user.level.name,user.level.background,user.avatar.middle(100x0),user.followed,images[].middle(),cover.middle(),collected,collect_users[].uid,collect_users[].nickname,collect_users[].introduce,collect_users[].avatar.middle(100x0),collect_count,comment_count,view_count,sale_price,shipping_fee,status,is_seller,category.category_id,category.name,category.app_route,category.icon.middle(100x0),location.province,location.city,is_show_only,shipping_type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url,is_video,videos[].url,videos[].play_count,videos[].cover,videos[].video_time,invited_users[].uid,invited_users[].nickname");
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // JsonUtils.PareJson turns the raw reply into the data JSON; when it yields
                    // null nothing on the screen changes and top_layout keeps its previous
                    // visibility.
                    String result_json = JsonUtils.PareJson(context, responseString);
                    Logger.e("返回的商品 json  :" + result_json);
                    if (result_json != null) {
                        GoodListEntity goods = GsonUtil.getInstall().fromJson(result_json, GoodListEntity.class);
                        if (goods != null) {
                            // These flags from the response drive later clicks: isSeller picks the
                            // share panel, isShowOnly the bar layout, isCare follow or unfollow,
                            // and snsShareEntity is what each share panel shares.
                            isSeller = goods.is_seller();
                            isShowOnly = goods.is_show_only();
                            isCare = goods.getUser().isFollowed();
                            snsShareEntity = goods.getSns_share_entity();
                            // The invited-user names are rebuilt on every load (it runs again
                            // after follow and unfollow).
                            invitated_layout.removeAllViews();
                            // Each invited user becomes a tappable name tagged with their uid; all
                            // but the last get " 、" after them. For three users A, B, C the row
                            // reads "A 、", "B 、", "C". With none the row is hidden.
                            if (goods.getInvited_users() != null && goods.getInvited_users().size() > 0) {
                                invitated_layout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < goods.getInvited_users().size(); i++) {
                                    UserEntity userEntity = goods.getInvited_users().get(i);
                                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_invated_friends, null);
                                    textView.setTag(userEntity.getUid());
                                    if (i == goods.getInvited_users().size() - 1) {
                                        textView.setText(userEntity.getNickname());
                                    } else {
                                        textView.setText(userEntity.getNickname() + " 、");
                                    }
                                    textView.setOnClickListener(heardImgOnClick);
                                    invitated_layout.addView(textView);
                                }
                            } else {
                                invitated_layout.setVisibility(View.GONE);
                            }
                            // Show-only goods get the show-only bar and no sale bar; otherwise the
                            // sale bar and price row are shown, and good_sell_comment_num_tv gets
                            // the comment count.
                            if (isShowOnly) {
                                only_show_layout.setVisibility(View.VISIBLE);
                                good_sell_layout.setVisibility(View.GONE);
                            } else {

                                only_show_layout.setVisibility(View.GONE);
                                good_sell_layout.setVisibility(View.VISIBLE);
                                good_price_layout.setVisibility(View.VISIBLE);
                                // The owner sees a share icon and a "change price" button; other
                                // users see a collect icon and a button whose text depends on the
                                // status.
                                if (isSeller) {
                                    good_sell_share_iv.setVisibility(View.VISIBLE);
                                    good_sell_collect_iv.setVisibility(View.GONE);
                                    good_sell_right_tv.setText(getString(R.string.change_price));
                                } else {
                                    good_sell_share_iv.setVisibility(View.GONE);
                                    good_sell_collect_iv.setVisibility(View.VISIBLE);
                                    // Any status other than 1 counts as sold: the button reads
                                    // "sold" and turns grey, and good_sell_right reads that text
                                    // back to show a toast instead of buying.
                                    if (goods.getStatus() != 1) {
                                        //商品已售
                                        good_sell_right_tv.setText(getString(R.string.selled));
                                        good_sell_right_tv.setBackgroundColor(getResources().getColor(R.color.color_d1d1d1));

                                    } else {
                                        good_sell_right_tv.setText(getString(R.string.buy));
                                    }
                                }
                                good_sell_comment_num_tv.setText(goods.getComment_count() + "");
                            }
                            // Shows the owner's level name with its background colour in rank_tv.
                            SY_CommUtil.setRankInfo(context, rank_tv, goods.getUser().getLevel().getName(), goods.getUser().getLevel().getBackground());
                            // The follow button is hidden on the user's own goods and when the
                            // owner is already followed, so after a follow the reload hides it.
                            if (TextUtils.equals(goods.getUser().getUid(), myPrefs.userId().get())) {

                                care_layout.setVisibility(View.GONE);
                            } else {
                                if (goods.getUser().isFollowed()) {
                                    care_layout.setVisibility(View.GONE);
                                } else {
                                    care_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            userId = goods.getUser().getUid();
                            userName = goods.getUser().getNickname();
                            BuYao_ImgHandlerUtil.setImgView(goods.getUser().getAvatar(), personal_imge);
                            create_time.setText(goods.getLatest_response_time());
                            personal_name.setText(goods.getUser().getNickname());

                            // An empty description hides its view instead of showing a blank line.
                            if (!TextUtils.isEmpty(goods.getDesc())) {
                                goods_desc_tv.setText(goods.getDesc());
                            } else {
                                goods_desc_tv.setVisibility(View.GONE);
                            }
                            // Both province and city must be non-empty; otherwise the area text is
                            // cleared, e.g. province "A" with an empty city shows nothing.
                            if (goods.getLocation() != null && !TextUtils.isEmpty(goods.getLocation().getCity()) && !TextUtils.isEmpty(goods.getLocation().getProvince())) {
                                area_tv.setText(goods.getLocation().getProvince() + " " + goods.getLocation().getCity());
                            } else {
                                area_tv.setText("");
                            }
                            goods_price.setText("￥" + goods.getSale_price());
                            gooods_youfei.setText(goods.getShipping_fee() + ")");
                            collect_num = goods.getCollect_count();
                            Logger.e("collect_count :" + goods.getCollect_count());
                            // With collect_count above 0 the number is set; otherwise the like row
                            // is hidden here, though the liker list below can show it again.
                            if (goods.getCollect_count() > 0) {
                                like_users_num_tv.setText(collect_num + "");
                            } else {
                                like_content_layout.setVisibility(View.GONE);
                            }
                            is_like = goods.isCollected();

                            // isAdd is false here, so only the two like icons change; the count
                            // and avatars come from the response instead.
                            handlerLike(is_like, false);
                            // The avatar strip is rebuilt from the last nine entries of
                            // collect_users. Each avatar is added at index 0 while walking the
                            // list backwards, so the original order is kept: for 12 users, entries
                            // 11 down to 3 are added (11 - 3 = 8 < 9, while 11 - 2 = 9 is not),
                            // ending up left to right as 3, 4, ... 11.
                            like_users_layout.removeAllViews();
                            ArrayList<UserEntity> collectUsers = goods.getCollect_users();
                            if (collectUsers != null && collectUsers.size() > 0) {
                                like_content_layout.setVisibility(View.VISIBLE);
                                int start_i = goods.getCollect_users().size() - 1;

                                for (int j = start_i; j > -1; j--) {
                                    if (start_i - j < 9) {
                                        addLikeUserToLikeLayout(goods.getCollect_users().get(j).getUid(), goods.getCollect_users().get(j).getAvatar());
                                    }

                                }
                            } else {
                                like_content_layout.setVisibility(View.GONE);
                            }
                            // Collect state from the response; handlerCollect sets both collect
                            // icons to match.
                            is_in_cart = goods.isIs_in_cart();
                            handlerCollect(is_in_cart);
                            // The empty-state text follows the server's comment count; the comment
                            // pages can later hide it again.
                            if (goods.getComment_count() == 0) {
                                no_comment.setVisibility(View.VISIBLE);
                            } else {
                                no_comment.setVisibility(View.GONE);
                            }

                            // The media area is cleared before either a video or an image table is
                            // added, so a reload does not stack copies.
                            goods_imgs_layout.removeAllViews();
                            // For a video, the player layout is inflated once per load and its
                            // views are stored in fields, because openVideo and the play-status
                            // callbacks use them later.
                            if (goods.is_video()) {
                                View view = getLayoutInflater().inflate(R.layout.item_goods_video_layout, goods_imgs_layout, false);
                                good_img_iv = (SquareImageView) view.findViewById(R.id.good_img_iv);
                                video_play_time_layout = (LinearLayout) view.findViewById(R.id.video_play_time_layout);
                                play_completion_layout = (LinearLayout) view.findViewById(R.id.play_completion_layout);
                                video_restart_layout = (LinearLayout) view.findViewById(R.id.video_restart_layout);
                                video_share_layout = (LinearLayout) view.findViewById(R.id.video_share_layout);
                                TextView video_time_minute = (TextView) view.findViewById(R.id.video_time_minute);
                                TextView video_time_second = (TextView) view.findViewById(R.id.video_time_second);
                                surface_view = (SurfaceView) view.findViewById(R.id.surface_view);
                                root_relativelayout = (RelativeLayout) view.findViewById(R.id.root_relativelayout);
                                video_frame = (AspectRatioFrameLayout) view.findViewById(R.id.video_frame);
                                play_progressbar = (ProgressBar) view.findViewById(R.id.play_progressbar);
                                seek_bar_layout = (LinearLayout) view.findViewById(R.id.seek_bar_layout);
                                current_position_tv = (TextView) view.findViewById(R.id.current_position_tv);
                                video_seek_bar = (SeekBar) view.findViewById(R.id.video_seek_bar);
                                video_progress_bar_bottom = (ProgressBar) view.findViewById(R.id.video_progress_bar_bottom);
                                duration_tv = (TextView) view.findViewById(R.id.duration_tv);

                                // The player area and the completion overlay are both sized to a
                                // square with the screen width as side.
                                root_relativelayout.setLayoutParams(new RelativeLayout.LayoutParams(ProjectApplication.getApp().getScreenWidth(), ProjectApplication.getApp().getScreenWidth()));
                                play_completion_layout.setLayoutParams(new RelativeLayout.LayoutParams(ProjectApplication.getApp().getScreenWidth(), ProjectApplication.getApp().getScreenWidth()));
                                // Only the first video is played; a missing or null first entry
                                // leaves video_path empty, and openVideo then shows "video no
                                // longer exists".
                                if (goods.getVideos() != null && goods.getVideos().size() > 0 && goods.getVideos().get(0) != null) {
                                    video_path = goods.getVideos().get(0).getUrl();
                                } else {
                                    video_path = "";
                                }
                                // The first image is the cover shown over the player, and the tags
                                // on its middle image become labels in video_label_layout, each
                                // tagged with its tag id.
                                BuYao_ImgHandlerUtil.setImgView(goods.getImages().get(0), good_img_iv);
                                Image image = goods.getImages().get(0).getMiddle();
                                if (image.getTags() != null && image.getTags().size() > 0) {
                                    for (ImageTagEntity imgTagEntity : image.getTags()) {
                                        video_label_layout.setVisibility(View.VISIBLE);
                                        View video_label_view = LayoutInflater.from(context).inflate(R.layout.item_video_label, video_label_layout, false);
                                        TextView textView = (TextView) video_label_view.findViewById(R.id.label_text_left);
                                        textView.setText(imgTagEntity.getTag_name());
                                        video_label_view.setTag(imgTagEntity.getTag_id());
                                        video_label_layout.addView(video_label_view);
                                    }
                                }

                                // video_time is read as milliseconds and split into whole minutes
                                // and leftover seconds: "125000" gives minute 125000 / 1000 / 60 =
                                // 2 and second 125 - 120 = 5, shown as 2' and 5". A missing or
                                // empty time leaves both texts blank.
                                if (goods.getVideos() != null && goods.getVideos().size() > 0 && goods.getVideos().get(0) != null && !TextUtils.isEmpty(goods.getVideos().get(0).getVideo_time())) {
                                    Long videoTime = Long.valueOf(goods.getVideos().get(0).getVideo_time());
                                    int minute = (int) (videoTime / 1000 / 60);
                                    int second = (int) (videoTime / 1000 - minute * 60);
                                    video_time_minute.setText(minute + "'");
                                    video_time_second.setText(second + "\"");
                                } else {
                                    video_time_minute.setText("");
                                    video_time_second.setText("");
                                }

                                // Play, replay and share on the video overlay all go through
                                // videoOnClick, which tells them apart by view id.
                                video_play_time_layout.setOnClickListener(videoOnClick);
                                video_restart_layout.setOnClickListener(videoOnClick);
                                video_share_layout.setOnClickListener(videoOnClick);
                                goods_imgs_layout.addView(view);
                            } else {
                                // Goods without a video show one tappable cell per image; a null
                                // image list leaves the area empty.
                                if (goods.getImages() != null) {
                                    showGoodImgsTable(goods.getImages());
                                }
                            }

                            // top_layout is made visible last, so the header shows only once it is
                            // filled.
                            comment_num.setText("共有" + goods.getComment_count() + "条评论");
                            top_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed detail request shows the network toast and leaves the header hidden if
                // it has never loaded.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    private void showGoodImgsTable(List<ImageCollection> imgs) {

        ImageView good_img;
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (int i = 0; i < imgs.size(); i++) {
            imgUrls.add(imgs.get(i).getMiddle().getUrl());
            View table_total_layout = getLayoutInflater().inflate(R.layout.item_good_img_table, goods_imgs_layout, false);
            RelativeLayout picture_labels_Layout = (RelativeLayout) table_total_layout.findViewById(R.id.picture_labels_Layout);//放标签的
            good_img = (ImageView) table_total_layout.findViewById(R.id.good_img_iv);
            ImageView first_post_iv = (ImageView) table_total_layout.findViewById(R.id.first_post_iv);//是否为封面的标识
            good_img.setMaxWidth(ProjectApplication.getApp().getScreenWidth());//主动设置好图片的宽度
            // The height limit is five screen heights, so very tall images can still show at full
            // width.
            int imagHeight = ProjectApplication.getApp().getScreenHeight() * 5;
            good_img.setMaxHeight(imagHeight);
            // Images with tags get MyImageLoadingListener, which draws the labels after the image
            // has loaded; images without tags are loaded plainly.
            if (imgs.get(i).getMiddle().getTags() != null && imgs.get(i).getMiddle().getTags().size() > 0) {
                BuYao_ImgHandlerUtil.setImgView(imgs.get(i), good_img, new MyImageLoadingListener(imgs.get(i).getMiddle().getTags(), imgs.get(i).getMiddle().getWidth(),imgs.get(i).getMiddle().getHeight(), picture_labels_Layout,first_post_iv));
            } else {
                BuYao_ImgHandlerUtil.setImgView(imgs.get(i), good_img);
            }


            // The cell's tag is its index. The click opens the gallery at that index with the URL
            // list; the loop has finished adding every URL before any click can happen, so the
            // gallery gets the full list.
            table_total_layout.setTag(i);
            table_total_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GalleryUrlActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", (Integer) v.getTag());
                    bundle.putStringArrayList("img_src", imgUrls);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            goods_imgs_layout.addView(table_total_layout);
        }

    }


    /**
     * Draws an image's tags as LabelView markers on picture_labels_Layout once the image has
     * loaded. Official tags are not drawn; they make first_post_iv visible instead.
     */
    class MyImageLoadingListener extends BuYao_ImageLoadingListener {
        ArrayList<ImageTagEntity> tableTags = null;
        RelativeLayout picture_labels_Layout = null;
        String imgWidth = "", imgHeight = "";
        ImageView first_post_iv = null;

        public MyImageLoadingListener(ArrayList<ImageTagEntity> tableTags, String imgWidth, String imgHeight, RelativeLayout picture_labels_Layout, ImageView first_post_iv) {
            this.tableTags = tableTags;
            this.picture_labels_Layout = picture_labels_Layout;
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
            this.first_post_iv = first_post_iv;
        }

        @Override
        public void onLoadingFailed(
                String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The labels are drawn one second after loading completes, so picture_labels_Layout
            // has been laid out and getHeight returns the real height used below.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    for (ImageTagEntity imageTagEntity : tableTags) {
                        if (!imageTagEntity.is_official()) {
                            LabelView tagView = new LabelView(context);
                            tagView.init(imageTagEntity.is_deviate_left(), imageTagEntity.getTag_id(), imageTagEntity.getTag_name());
                            int table_top = 0, table_left = 0;

                            // For a square source image, and below for images smaller than the
                            // screen width in both sides, the stored offsets are used without
                            // scaling: the pixel position is (offset + 0.5) times the layout
                            // height or the screen width, e.g. 0.1 on a 1080 px side gives 0.6 ×
                            // 1080 = 648.
                            if (MathUtils.compareTo(imgWidth, imgHeight) == 0) {

                                LogUtil.e("BaseActivity", "图片本身是正方形");
                                table_top = (int) MathUtils.mul(MathUtils.add(imageTagEntity.getLeft(), 0.5), picture_labels_Layout.getHeight());
                                table_left = (int) MathUtils.mul(MathUtils.add(imageTagEntity.getTop(), 0.5), ProjectApplication.getApp().getScreenWidth());//算出缩放后的左边距

                            } else {

                                if (MathUtils.compareTo(imgWidth, ProjectApplication.getApp().getScreenWidth()) < 0 && MathUtils.compareTo(imgHeight, ProjectApplication.getApp().getScreenWidth()) < 0) {
                                    LogUtil.e("BaseActivity", "图片宽高都小于屏幕宽度");
                                    table_top = (int) MathUtils.mul(MathUtils.add(imageTagEntity.getLeft(), 0.5), picture_labels_Layout.getHeight());
                                    table_left = (int) MathUtils.mul(MathUtils.add(imageTagEntity.getTop(), 0.5), ProjectApplication.getApp().getScreenWidth());//算出缩放后的左边距
                                } else {
                                    // For larger images the offset is scaled by screen width over
                                    // image width. A positive offset is multiplied by the ratio
                                    // and a negative one divided by it: with a 1080 px screen and
                                    // width "1440" the ratio is 0.75, so 0.2 becomes 0.15 and
                                    // lands at 0.65 × 1080 = 702, while -0.2 becomes about -0.267
                                    // and lands near 252.
                                    double scalingRatio = MathUtils.div(ProjectApplication.getApp().getScreenWidth(), imgWidth);//算出缩放比例
                                    double getTop = imageTagEntity.getTop();
                                    if (getTop > 0) {
                                        getTop = MathUtils.mul(getTop, scalingRatio);
                                    } else {
                                        getTop = MathUtils.div(getTop, scalingRatio);
                                    }
                                    double left_value = MathUtils.mul(MathUtils.add(getTop, 0.5), ProjectApplication.getApp().getScreenWidth());//算出缩放后的左边距
                                    table_left = MathUtils.convertsToInt(left_value);  //页面上的实际位置


                                    LogUtil.e("BaseActivity", "图片X轴   缩放比率：" + scalingRatio + " getTop :" + getTop + "  left_value :" + left_value);
                                    LogUtil.e("BaseActivity", "table_left  :" + table_left);

                                    //Y轴

                                    double scalingRatio_hight = MathUtils.div(picture_labels_Layout.getHeight(), imgHeight);//算出缩放比例

                                    double getLeft = imageTagEntity.getLeft();
                                    // The same sign rule as the horizontal axis applies. A zero
                                    // ratio (label layout not laid out yet, height 0) leaves the
                                    // offset as it is instead of dividing by zero.
                                    if (getLeft > 0 && scalingRatio_hight > 0) {
                                        getLeft = MathUtils.mul(getLeft, scalingRatio_hight);
                                    } else if (scalingRatio_hight > 0) {
                                        getLeft = MathUtils.div(getLeft, scalingRatio_hight);
                                    }
                                    double top_value = MathUtils.mul(MathUtils.add(getLeft, 0.5), picture_labels_Layout.getHeight());
                                    table_top = (int) top_value; //页面上的实际位置

                                    LogUtil.e("BaseActivity", "图片Y轴   缩放比率 ：" + scalingRatio_hight + " getLeft: " + getLeft + "  top_value :" + top_value);
                                    LogUtil.e("BaseActivity", "table_top  :" + table_top);

                                }

                            }


                            // The tag holds "route#name"; tagViewOnClick splits it on "#" to route
                            // the tap.
                            tagView.setTag(imageTagEntity.getApp_route() + "#" + imageTagEntity.getTag_name());
                            tagView.setOnClickListener(tagViewOnClick);
                            // The marker is drawn at the computed position and then starts its
                            // wave effect.
                            tagView.draw(picture_labels_Layout, table_left, table_top);
                            tagView.wave();

                        } else {
                            first_post_iv.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }, 1000);
        }
    }


    private boolean isImagHeightBigThanScreenHeight(RelativeLayout picture_labels_Layout) {
        // Returns false when the label layout's height is below the screen width, and true
        // otherwise, including when the comparison throws.
        boolean isBigThan = true;
        try {

            if (MathUtils.compareTo(picture_labels_Layout.getHeight(), ProjectApplication.getApp().getScreenWidth()) < 0) {
                isBigThan = false;
            }
        } catch (Exception e) {

        }
        return isBigThan;
    }

    private boolean isImgWidthBigThanScreenWidth(String imgWidth) {
        // Returns false when the given width is at most the screen width, and true otherwise,
        // including when the comparison throws.
        boolean isBigThan = true;
        try {
            if (MathUtils.compareTo(imgWidth, ProjectApplication.getApp().getScreenWidth()) <= 0) {
                isBigThan = false;
            }
        } catch (Exception e) {

        }
        return isBigThan;
    }

    private void showGoodImgs(List<ImageCollection> imgs) {

        ImageView good_img;
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (int i = 0; i < imgs.size(); i++) {
            imgUrls.add(imgs.get(i).getMiddle().getUrl());
            good_img = new ImageView(context);
            good_img.setAdjustViewBounds(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ProjectApplication.getApp().getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10));
            good_img.setLayoutParams(layoutParams);
            good_img.setMaxWidth(ProjectApplication.getApp().getScreenWidth());//主动设置好图片的宽度
            good_img.setMaxHeight(ProjectApplication.getApp().getScreenHeight() * 5);
            ImageLoaderUtil.SetImgView(imgs.get(i).getMiddle().getUrl(), good_img);
            good_img.setTag(i);
            good_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 图片点击，显示大图
                    ActivityRouteUtil.toImgShowActivity(context, (Integer) v.getTag(), imgUrls);
                }
            });
            goods_imgs_layout.addView(good_img);
        }
    }


    /**
     * Connects the shared share panel's collect, report and delete actions to this screen's own
     * methods, so they act on the goods shown here.
     */
    class GoodDetailsShareInterFace extends ShareInterFaceUtil {
        public GoodDetailsShareInterFace(UMSocialService mController, SnsShareEntity snsShareEntity, Context context, String obj_id) {
            super(mController, snsShareEntity, context, obj_id);
        }

        @Override
        public void share_collect() {
            addToCart();
        }

        @Override
        public void share_report() {
            reportGood();
        }

        @Override
        public void share_del() {
            DelGood();
        }

    }

    /**
     * Share panel with owner actions, used by the top bar for sellers and by more_btn.
     */
    private void shareMyGood() {
        ShareUtils.sendMyGoodShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
    }

    /**
     * Share panel for goods of other users, used by the top bar when isSeller is false.
     */
    private void shareOhterGood() {
        ShareUtils.sendOtherGoodShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
    }

    /**
     * 点击标签
     */
    View.OnClickListener tagViewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only a tag that splits into exactly two parts is routed; a route or tag name
            // containing another "#" gives more parts and the tap does nothing.
            String[] tagInfo = v.getTag().toString().split("#");
            if (tagInfo.length == 2) {
                URLRouteUtil.PareRoute(context, tagInfo[0], tagInfo[1]);
            }
        }
    };


    /**
     * 用户信息
     */
    View.OnClickListener heardImgOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds a uid, set on invited-user names and liker avatars, and opens that
            // user's profile.
            UserInfo(String.valueOf(v.getTag()));

        }
    };

    View.OnClickListener videoOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Play starts or resumes the video, restart replays it, and share opens the general
            // share panel for this goods.
            switch (v.getId()) {
                case R.id.video_play_time_layout:
                    openVideo();
                    break;
                case R.id.video_restart_layout:
                    rePlayVideo();
                    break;
                case R.id.video_share_layout:
                    ShareUtils.sendShare(context, bottom_layout, new GoodDetailsShareInterFace(mController, snsShareEntity, context, good_id));
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is shared through a static field, so it is released when this screen goes
        // away.
        releaseVideoPlayUtil();
    }

    private void releaseVideoPlayUtil() {
        // Does nothing when no player has been created.
        if (ExoPlayerUtils.exoPlayerUtils != null) {
            ExoPlayerUtils.exoPlayerUtils.releasePlayer();
        }
    }


    private void handlerLike(boolean isLike, boolean isAdd) {
        // Sets both like icons. With isAdd true, as after a like or unlike reply, the count moves
        // by one and the user's own avatar is added or removed in the strip; with isAdd false only
        // the icons change.
        if (isLike) {
            like_iv.setImageResource(R.drawable.goods_details_praise_sel);
            good_sell_like_iv.setImageResource(R.drawable.goods_details_praise_sel);
            if (isAdd) {
                collect_num++;
                addLikeUserToLikeLayout(ProjectApplication.myPrefs.userId().get(), ProjectApplication.getMySelfEntity().getAvatar());
            }
        } else {
            like_iv.setImageResource(R.drawable.goods_details_praise_nor);
            good_sell_like_iv.setImageResource(R.drawable.goods_details_praise_nor);
            if (isAdd) {
                collect_num--;
                removeLikeUserFromLikeLayout(ProjectApplication.myPrefs.userId().get());
            }
        }
    }

    private void addLikeUserToLikeLayout(String userId, ImageCollection imgCollection) {
        // Adds a 25 dp round avatar with a 6 dp right gap at the front of the strip and shows the
        // like row if it was hidden. The uid tag serves both the profile click and
        // removeLikeUserFromLikeLayout, and the count text is refreshed from collect_num.
        if (like_content_layout.getVisibility() == View.GONE) {
            like_content_layout.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 6), 0);
        RoundedImageView riv = new RoundedImageView(context);
        riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        riv.mutateBackground(true);
        riv.setOval(true);
        riv.setTileModeX(Shader.TileMode.CLAMP);
        riv.setTileModeY(Shader.TileMode.CLAMP);
        riv.setLayoutParams(layoutParams);
        riv.setTag(userId);
        riv.setOnClickListener(heardImgOnClick);
        BuYao_ImgHandlerUtil.setImgView(imgCollection, riv);
        like_users_layout.addView(riv, 0);
        like_users_num_tv.setText(collect_num + "");
    }

    private void removeLikeUserFromLikeLayout(String userId) {
        // Removes the avatars tagged with the given uid. The like row is hidden when no avatar is
        // left, and the count text is hidden when fewer than eight remain; the count text is set
        // from collect_num either way.
        if (like_users_layout.getChildCount() > 0) {
            for (int i = 0; i < like_users_layout.getChildCount(); i++) {
                if (TextUtils.equals(userId, String.valueOf(like_users_layout.getChildAt(i).getTag()))) {
                    like_users_layout.removeViewAt(i);
                }
            }
        }
        if (like_users_layout.getChildCount() <= 0 && like_content_layout.getVisibility() == View.VISIBLE) {
            like_content_layout.setVisibility(View.GONE);
        }
        if (like_users_layout.getChildCount() < 8) {
            like_users_num_tv.setVisibility(View.GONE);
        }
        like_users_num_tv.setText(collect_num + "");
    }

    private void handlerCollect(boolean isCollect) {
        // Both collect icons change together, so the two bars always agree.
        if (isCollect) {
            collect_iv.setImageResource(R.drawable.goods_details_collect_sel);
            good_sell_collect_iv.setImageResource(R.drawable.goods_details_collect_sel);
        } else {
            collect_iv.setImageResource(R.drawable.goods_details_collect_nor);
            good_sell_collect_iv.setImageResource(R.drawable.goods_details_collect_nor);
        }

    }

    private void rePlayVideo() {
        // Replays on the existing player; if none exists yet, it is created and started through
        // openVideo.
        if (ExoPlayerUtils.exoPlayerUtils != null) {
            ExoPlayerUtils.exoPlayerUtils.onRePlayVideo();
        } else {
            openVideo();
        }
    }

    private void openVideo() {
        // Creates the shared player on first use, attaching this screen's surface, progress and
        // seek views and status listener, then shows the player area and starts the video URL. An
        // empty URL shows a toast instead.
        if (!TextUtils.isEmpty(video_path)) {
            if (ExoPlayerUtils.exoPlayerUtils == null) {
                // the constructor registers itself as ExoPlayerUtils.exoPlayerUtils
                new ExoPlayerUtils(context, surface_view, play_progressbar, video_frame, seek_bar_layout, current_position_tv, video_seek_bar, video_progress_bar_bottom, duration_tv);
                ExoPlayerUtils.exoPlayerUtils.setPlayStatusListener(onPlayStatusListener);
            }
            root_relativelayout.setVisibility(View.VISIBLE);
            ExoPlayerUtils.exoPlayerUtils.onShown(Uri.parse(video_path));

        } else {
            ToastUtils.show(context, "该视频已经不存在!");
        }

    }

    /**
     * Swaps the cover and overlays as playback changes: start hides the cover and play button,
     * completion shows the replay overlay, pause shows the play button again, and error or release
     * hide the player and bring back the cover.
     */
    ExoPlayerUtils.onPlayStatusListener onPlayStatusListener = new ExoPlayerUtils.onPlayStatusListener() {

        @Override
        public void onStart() {
            good_img_iv.setVisibility(View.GONE);
            video_play_time_layout.setVisibility(View.GONE);
        }

        @Override
        public void onBuffering() {
            play_completion_layout.setVisibility(View.GONE);
            video_play_time_layout.setVisibility(View.GONE);
        }

        @Override
        public void onCompletion() {
            video_play_time_layout.setVisibility(View.GONE);
            play_completion_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPause() {
            video_play_time_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            root_relativelayout.setVisibility(View.GONE);
            good_img_iv.setVisibility(View.VISIBLE);
            video_play_time_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRelease() {
            root_relativelayout.setVisibility(View.GONE);
            good_img_iv.setVisibility(View.VISIBLE);
            video_play_time_layout.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first, then the comment bar, and only then hides the
        // keyboard and closes the screen.
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else if (send_linear.getVisibility() == View.VISIBLE) {
            discus_iv();
        } else {
            finish();
            EditInputShowHideUtils.hide(context);
        }
    }

}
