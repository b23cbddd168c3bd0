/*
 * Renders one home-feed post as a row view built by AndroidAnnotations from item_home_all, and
 * handles every tap on it. A list calls bind with a GoodListEntity and row position. bind first
 * clears what an earlier bind added (the playing video, tag labels, like avatars, invited names
 * and comments), then fills the views. It keeps good_id, uid, position and isVideo so the click
 * handlers know which post they act on. Follow and like taps send HTTP requests whose handlers
 * flip the view state and the Boolean tags on care_layout or zan_layout, then post a
 * MainActivityEvent for the owning list. Video goes through the single static ExoPlayerUtils
 * instance, whose status callbacks swap the cover image and the video surface.
 */
package com.telsator.shouyi.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.customview.LabelView;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.exoplayer.mayi.utils.ExoPlayerUtils;
import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.home.ZanList_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.Image;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.ImageTagEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.SY_CommUtil;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_home_all)
public class Item_Home_All_Adapter  extends RelativeLayout {

    private static final String TAG = "Item_Home_All_Adapter";
    /**
     * Used to inflate rows, make HTTP calls, show toasts and start activities. initShare casts it
     * to Activity, so sharing needs an Activity context.
     */
    private Context context = null;

    @ViewById
    RoundedImageView personal_imge;
    @ViewById
    TextView personal_name;
    @ViewById
    TextView care_tv;
    @ViewById
    ProgressBar play_progressbar;
    @ViewById
    RelativeLayout root_relativelayout;
    @ViewById
    LinearLayout bottom_care_layout;
    @ViewById
    SquareImageView good_img_iv;
    @ViewById
    LinearLayout play_completion_layout;
    @ViewById
    ImageView first_post_iv;
    /**
     * Child 0 stays across binds. addTagble passes this layout to each LabelView's draw, and bind
     * removes every child after the first.
     */
    @ViewById
    RelativeLayout picture_labels_Layout;
    @ViewById
    ImageView bottom_care_iv;
    @ViewById
    TextView bottom_care_tv;
    @ViewById
    ImageView add_care_iv;
    /**
     * Its tag holds a Boolean: whether the current user follows the poster. bind sets it, the
     * follow handler flips it, and both the top and bottom follow controls read it.
     */
    @ViewById
    LinearLayout care_layout;
    @ViewById
    TextView goods_price_tv;
    @ViewById
    TextView goods_desc_tv;
    @ViewById
    ImageView like_iv;
    @ViewById
    TextView all_comment_tv;
    @ViewById
    LinearLayout share_layout;
    @ViewById
    TextView place_tv;
    @ViewById
    TextView img_num_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView rank_tv;
    @ViewById
    TextView current_position_tv;
    @ViewById
    TextView duration_tv;
    @ViewById
    SeekBar video_seek_bar;
    @ViewById
    LinearLayout seek_bar_layout;
    @ViewById
    ProgressBar video_progress_bar_bottom;
    @ViewById
    ImageView jieyuan_iv;
    @ViewById
    TextView video_time_minute;
    @ViewById
    TextView video_time_second;
    @ViewById
    LinearLayout video_restart_layout;
    /**
     * Holds one inflated item_video_label per tag of a video's cover image. It is cleared and
     * hidden at the start of each bind.
     */
    @ViewById
    LinearLineWrapLayout video_label_layout;
    @ViewById
    LinearLayout video_play_time_layout;
    @ViewById
    LinearLayout video_share_layout;
    @ViewById
    TextView like_users_num_tv;
    /**
     * Avatars of users who liked the post, newest at index 0. Each avatar's tag is the user id, so
     * a tap opens that profile and an unlike can find the avatar to remove.
     */
    @ViewById
    LinearLayout like_users_layout;
    /**
     * Child 0 stays across binds. bind removes every later child and appends one name view per
     * invited user.
     */
    @ViewById
    LinearLayout invitated_layout;
    /**
     * Its tag holds a Boolean: whether the current user has liked the post. like() reads it to
     * choose DELETE or POST, and the like handler flips it.
     */
    @ViewById
    LinearLayout zan_layout;
    @ViewById
    LinearLayout comment_four_layout;
    @ViewById
    LinearLayout comment_content_layout;
    @ViewById
    LinearLayout comment_layout;
    @ViewById
    LinearLayout like_content_layout;
    @ViewById
    AspectRatioFrameLayout video_frame;
    @ViewById
    SurfaceView surface_view;
    @ViewById
    LinearLayout top_layout;

    /**
     * Id of the bound post. The like handler compares it with zan_good_id to tell whether this
     * view still shows the post the request was sent for.
     */
    private String good_id = "";
    private String uid;
    private boolean isVideo = false;
    private String video_path = "";
    /**
     * Row position from bind, sent in the follow event so the list can update the matching row.
     */
    private int position;
    private boolean isShowOnly = false;
    /**
     * Passed in by bind and sent back unchanged in each MainActivityEvent this view posts.
     */
    private  int UpdateListTag = 0;
    private boolean ShowCared = true;
    /**
     * Starts at the entity's like count and changes by one on each successful like or unlike.
     * like_users_num_tv shows it once more than eight avatars are present.
     */
    private int collect_num = 0;
    /**
     * The ExoPlayerUtils this item created. openImgOrVideo compares it with the static instance to
     * see whether the active player belongs to this item.
     */
    private ExoPlayerUtils player;

    public Item_Home_All_Adapter(Context context) {
        super(context);
        this.context =context;
    }

    /**
     * 设置首页头部是否显示已关注
     * @param ShowCared ShowCared
     */
    public void setShowCared(boolean ShowCared){
        // Only stores the flag. It takes effect on the next bind or follow response, not on the
        // current care_tv.
        this.ShowCared = ShowCared;
    }

    /**
     * Fills the view from entity for list row position. Rows are reused, so each section first
     * clears what an earlier bind added. A null entity leaves the view unchanged. An exception
     * while filling is caught, and the view stays as far as it had been filled.
     */
    public void bind(GoodListEntity entity , int position , boolean isScroll ,final int ShareTag ,final int UpdateListTag){
        try {
            if(entity != null){
                this.UpdateListTag = UpdateListTag;
                this.position = position;
                collect_num = entity.getCollect_count();
                // Stops any playing video first. This row may now show another post, while the
                // shared player could still be drawing into this row's surface.
                releaseVideoPlayUtil();

                // Keeps child 0 and drops the LabelViews added for the previous post. The layout
                // needs at least one child, because removeViews with a count of -1 would fail.
                picture_labels_Layout.removeViews(1 , picture_labels_Layout.getChildCount() -1);
                // Stored here so a later share tap uses this post's share data.
                snsShareEntity = entity.getSns_share_entity();

                if (entity.getUser().getLevel() != null) {
                    rank_tv.setVisibility(VISIBLE);
                    SY_CommUtil.setRankInfo(context , rank_tv , entity.getUser().getLevel().getName() , entity.getUser().getLevel().getBackground());
                } else {
                    rank_tv.setVisibility(GONE);
                }

                like_users_layout.removeAllViews();
                ArrayList<UserEntity> collectUsers = entity.getCollect_users();
                if(collectUsers != null && collectUsers.size() > 0){
                    like_content_layout.setVisibility(VISIBLE);
                    // Walks collect_users from the last entry back and adds at most nine avatars.
                    // Each add inserts at index 0, so the result keeps list order. With 12 users,
                    // indices 11 down to 3 are added (start_i - i runs 0 to 8), and the row shows
                    // users 3 to 11 left to right.
                    int start_i = entity.getCollect_users().size() -1;
                    for (int i = start_i; i >-1 ; i--) {
                        if(start_i - i < 9){
                            addLikeUserToLikeLayout(entity.getCollect_users().get(i).getUid() , entity.getCollect_users().get(i).getAvatar());
                        }

                    }
                }else{
                    like_content_layout.setVisibility(GONE);
                }

                // Nine avatars, the most the loop adds, is the point at which the total like count
                // is shown beside them.
                if(like_users_layout.getChildCount() > 8){
                    like_users_num_tv.setVisibility(VISIBLE);
                    like_users_num_tv.setText(collect_num+"");
                }else{
                    like_users_num_tv.setVisibility(GONE);
                }

                invitated_layout.removeViews(1 , invitated_layout.getChildCount() -1);
                if(entity.getInvited_users() != null && entity.getInvited_users().size() > 0){
                    invitated_layout.setVisibility(VISIBLE);
                    for (int i=0 ;i < entity.getInvited_users().size();i++) {
                        UserEntity userEntity = entity.getInvited_users().get(i);
                        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_invated_friends , null);
                        // Every name but the last gets a trailing " 、" separator. Each name's tag
                        // is the user id, so heardImgOnClick can open that profile.
                        if(i == (entity.getInvited_users().size()-1)){
                            textView.setText(userEntity.getNickname());
                        }else{
                            textView.setText(userEntity.getNickname() + " 、");
                        }
                        Logger.e("userEntity.getUid() : " + userEntity.getUid());
                        textView.setTag(userEntity.getUid());
                        textView.setOnClickListener(heardImgOnClick);
                        invitated_layout.addView(textView);
                    }
                }else {
                    invitated_layout.setVisibility(GONE);
                }

                comment_four_layout.removeAllViews();
                // comment_count decides whether the section and the "view all" link show, while
                // the rows come from getComments. More than four comments shows a link such as
                // 查看全部7条评论 for a count of 7.
                if(entity.getComment_count() <= 0){
                    comment_content_layout.setVisibility(GONE);
                    all_comment_tv.setVisibility(GONE);
                }else{
                    comment_content_layout.setVisibility(VISIBLE);

                    if(entity.getComment_count() > 4){
                        all_comment_tv.setVisibility(VISIBLE);
                        all_comment_tv.setText("查看全部" + entity.getComment_count() + "条评论");
                    }else{
                        all_comment_tv.setVisibility(GONE);
                    }
                    if (entity.getComments() != null) {
                        for (int i=0;i<entity.getComments().size(); i++) {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_goods_comment_layout, null, false);
                            TextView comment_name_tv = (TextView) layout.findViewById(R.id.comment_name_tv);
                            TextView comment_content_tv = (TextView) layout.findViewById(R.id.comment_content_tv);
                            comment_name_tv.setText(entity.getComments().get(i).getUser().getNickname()+":");
                            // The text goes through EmojiUtil.toUnicode, then
                            // EmojiParser.parseEmoji, then ParseEmojiMsgUtil.getExpressionString,
                            // in that order, to build the SpannableString shown.
                            String unicode = EmojiParser.getInstance(context).parseEmoji(EmojiUtil.toUnicode(entity.getComments().get(i).getContent()));
                            SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, unicode);
                            comment_content_tv.setText(spannableString);
                            comment_four_layout.addView(layout);
                        }
                    }
                }

                final UserEntity user = entity.getUser();
                uid = user.getUid();
                good_id = entity.getGoods_id();
                isShowOnly = entity.is_show_only();

                // Both follow controls read this Boolean tag, whichever of them is visible for
                // this post.
                care_layout.setTag(entity.getUser().isFollowed());
                // Show-only posts hide the price and use the top follow control plus the share
                // button. Other posts use the bottom follow control and show a price or a sold-out
                // badge.
                if(entity.is_show_only()){
                    care_layout.setVisibility(VISIBLE);
                    goods_price_tv.setVisibility(GONE);
                    share_layout.setVisibility(VISIBLE);
                    bottom_care_layout.setVisibility(GONE);
                    // The top follow control is hidden on the current user's own posts. This
                    // compares the poster's uid with the user id stored in preferences.
                    if(!TextUtils.equals(ProjectApplication.myPrefs.userId().get(), uid)){
                        care_layout.setVisibility(VISIBLE);
                        if(entity.getUser().isFollowed()){
                            add_care_iv.setVisibility(GONE);
                            care_tv.setText("已关注");
                            if(ShowCared){
                                care_tv.setVisibility(VISIBLE);
                            }else{
                                care_tv.setVisibility(GONE);
                            }
                        }else{
                            add_care_iv.setVisibility(VISIBLE);
                            care_tv.setText("关注");
                        }
                    }else{
                        care_layout.setVisibility(GONE);
                    }
                }else{
                    care_layout.setVisibility(GONE);
                    share_layout.setVisibility(GONE);
                    bottom_care_layout.setVisibility(VISIBLE);

                    if(entity.getUser().isFollowed()){
                        bottom_care_iv.setVisibility(GONE);
                        bottom_care_tv.setText("已关注");
                    }else{
                        bottom_care_iv.setVisibility(VISIBLE);
                        bottom_care_tv.setText("关注");
                    }
                    // Any status other than 1 shows the sold-out image instead of the price.
                    if(entity.getStatus() != 1){
                        goods_price_tv.setVisibility(GONE);
                        jieyuan_iv.setVisibility(VISIBLE);
                        jieyuan_iv.setImageResource(R.drawable.home_page_sold_out);
                    }else{
                        goods_price_tv.setVisibility(VISIBLE);
                        jieyuan_iv.setVisibility(GONE);
                        goods_price_tv.setText("￥" + entity.getSale_price());
                    }
                }


                personal_name.setText(user.getNickname());
                goods_desc_tv.setText(entity.getDesc()+"");

                // like() reads this Boolean to pick unlike (DELETE) or like (POST).
                zan_layout.setTag(entity.isCollected());

                if(entity.isCollected()){
                    like_iv.setImageResource(R.drawable.home_page_praise_big_sel);
                }else{
                    like_iv.setImageResource(R.drawable.home_page_praise_big);
                }


                // The place is shown only when location, province and city are all present.
                // Otherwise it is cleared, so a reused row shows no stale place.
                if(entity.getLocation() != null && entity.getLocation().getProvince() != null && entity.getLocation().getCity() != null){
                    place_tv.setText(entity.getLocation().getProvince() + " " +entity.getLocation().getCity());
                }else{
                    place_tv.setText("");
                }
                time_tv.setText(entity.getLatest_response_time());

                BuYao_ImgHandlerUtil.setImgView(user.getAvatar(), personal_imge);


                final List<ImageCollection> images = entity.getImages();
                isVideo = entity.is_video();
                play_completion_layout.setVisibility(GONE);

                video_label_layout.setVisibility(View.GONE);
                video_label_layout.removeAllViews();
                // Only the first image's middle size is used as the cover. With no images, or no
                // middle image, the init_img placeholder is shown and the video and count badges
                // are hidden.
                if (images != null && images.size() > 0&& images.get(0).getMiddle() != null) {
                    Image image = images.get(0).getMiddle();
                    good_img_iv.setVisibility(VISIBLE);
                    root_relativelayout.setVisibility(GONE);
                    surface_view.setVisibility(GONE);
                    BuYao_ImgHandlerUtil.setImgView(image.getUrl(), good_img_iv);
                    //如果是视频
                    if (isVideo) {
                        // A video's container and its completion overlay are sized to a square,
                        // screen width on each side.
                        root_relativelayout.setLayoutParams(new LayoutParams(ProjectApplication.getApp().getScreenWidth(),ProjectApplication.getApp().getScreenWidth()));
                        play_completion_layout.setLayoutParams(new LayoutParams(ProjectApplication.getApp().getScreenWidth(),ProjectApplication.getApp().getScreenWidth()));
                        img_num_tv.setVisibility(GONE);
                        video_play_time_layout.setVisibility(VISIBLE);
                        video_path = "";
                        // Only the first video is used. An empty list leaves the path empty.
                        if(entity.getVideos() != null && !entity.getVideos().isEmpty() && entity.getVideos().get(0) != null){
                            video_path = entity.getVideos().get(0).getUrl();
                        }
                        // Each tag of the cover image becomes a label under the video. The label
                        // container is made visible only when at least one tag exists.
                        if(image.getTags() != null && image.getTags().size() > 0){
                            for (ImageTagEntity imgTagEntity : image.getTags()) {
                                video_label_layout.setVisibility(View.VISIBLE);
                                View view = LayoutInflater.from(context).inflate(R.layout.item_video_label, video_label_layout, false);
                                TextView textView = (TextView) view.findViewById(R.id.label_text_left);
                                textView.setText(imgTagEntity.getTag_name());
                                // a video tag routes like a picture's tag (tagViewOnClick)
                                view.setTag(imgTagEntity.getApp_route() + "#" + imgTagEntity.getTag_name());
                                view.setOnClickListener(tagViewOnClick);
                                video_label_layout.addView(view);
                            }
                        }

                        if(entity.getVideos() != null && !entity.getVideos().isEmpty() && entity.getVideos().get(0) != null && !TextUtils.isEmpty(entity.getVideos().get(0).getVideo_time())){
                            // getVideo_time is read as milliseconds. For example, 125000 gives
                            // minute 2 and second 5, shown as 2' and 5". A value that is not
                            // numeric shows no time.
                            try {
                                Long video_time = Long.valueOf(entity.getVideos().get(0).getVideo_time());
                                int minute = (int) (video_time / 1000 /60);
                                int second = (int) (video_time / 1000 - (minute * 60));
                                video_time_minute.setText(minute + "'");
                                video_time_second.setText(second + "\"");
                            } catch (NumberFormatException e) {
                                video_time_minute.setText("");
                                video_time_second.setText("");
                            }
                        }else{
                            video_time_minute.setText("");
                            video_time_second.setText("");
                        }

                    } else { //如果不是视频
                        // Picture posts with more than one image show a count, such as 3图 for
                        // three images.
                        if (images.size() > 1) {
                            img_num_tv.setVisibility(VISIBLE);
                            img_num_tv.setText(images.size() + "图");
                        } else {
                            img_num_tv.setVisibility(GONE);
                        }
                        video_play_time_layout.setVisibility(GONE);
                    }

                    // Tags are drawn over the picture only for non-video posts. A video's tags
                    // were added as labels instead.
                    if(!isVideo){
                        addTagble(image);
                    }
                } else {
                    good_img_iv.setImageResource(R.drawable.init_img);
                    img_num_tv.setVisibility(GONE);
                    video_play_time_layout.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws each non-official tag of image as a LabelView in picture_labels_Layout. Its two
     * coordinates are (getTop()+0.5) and (getLeft()+0.5), each times the screen width and
     * truncated to int. A top of 0.1 on a 1080-pixel screen gives 648. An official tag is not
     * drawn; it makes first_post_iv visible instead. first_post_iv is hidden first, so it stays
     * hidden when no tag is official.
     */
    private void addTagble(Image image){
        first_post_iv.setVisibility(GONE);
        if (image.getTags() != null && image.getTags().size() > 0) {
            for (ImageTagEntity imageTagEntity : image.getTags()) {
                if(!imageTagEntity.is_official()){
                    final LabelView tagView = new LabelView(context);
                    tagView.init(imageTagEntity.is_deviate_left(), imageTagEntity.getTag_id(),
                            imageTagEntity.getTag_name());
                    tagView.draw(picture_labels_Layout,
                                (int) ((imageTagEntity.getTop() + 0.5) * ProjectApplication
                                        .getApp().getScreenWidth()),
                                (int) ((imageTagEntity.getLeft() + 0.5) *  ProjectApplication
                                        .getApp().getScreenWidth()));

                    // Stored as "route#name" for tagViewOnClick to split.
                    tagView.setTag(imageTagEntity.getApp_route() + "#"
                            + imageTagEntity.getTag_name());
                    tagView.setOnClickListener(tagViewOnClick);
                    tagView.wave();
                }else{
                    first_post_iv.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * Splits the view tag at '#' and routes only when exactly two parts result. "a#b#c" gives
     * three parts and is ignored. So is "route#", because split drops the empty trailing part.
     */
    View.OnClickListener tagViewOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            String[] tagInfo = v.getTag().toString().split("#");
            if (tagInfo.length == 2) {
                URLRouteUtil.PareRoute(context, tagInfo[0], tagInfo[1]);
            }
        }
    };

    /**
     * Opens the profile whose user id is stored in the tapped view's tag. Used for invited names
     * and like avatars.
     */
    View.OnClickListener heardImgOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserInfo(String.valueOf(v.getTag()));
        }
    };

    /**
     * AndroidAnnotations routes taps on these ids here. Both share buttons go to shareVideo, and
     * both follow controls read the follow state from care_layout's tag.
     */
    @Click({R.id.share_layout ,R.id.video_share_layout, R.id.top_layout, R.id.personal_imge, R.id.person_name, R.id.comment_layout, R.id.zan_layout, R.id.bottom_care_layout, R.id.video_play_iv, R.id.good_img_iv, R.id.video_restart_layout, R.id.care_layout,R.id.like_users_num_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
            case R.id.video_share_layout:
                shareVideo();
                break;
            case R.id.top_layout:
                toGoodDetails();
                break;
            case R.id.personal_imge:
            case R.id.person_name:
                UserInfo(uid);
                break;
            case R.id.care_layout:
            case R.id.bottom_care_layout:
                // When the poster is already followed, care() opens the post details rather than
                // sending an unfollow request.
                care((Boolean) care_layout.getTag());
                break;
            case R.id.like_users_num_tv:
                toZanList(good_id);
                break;
            case R.id.good_img_iv:
            case R.id.video_play_iv:
                openImgOrVideo();
                break;
            case R.id.video_restart_layout: /**重新播放*/
                rePlayVideo();
                break;
            case R.id.zan_layout:
                like(good_id);
                break;
            case R.id.comment_layout:
                comment();
                break;
        }
    }

    /**
     * Opens the like list for the post, then stops any playing video.
     */
    private void toZanList(String good_id){
        Intent intent = new Intent(context , ZanList_.class);
        intent.putExtra("good_id" , good_id);
        context.startActivity(intent);
        releaseVideoPlayUtil();
    }
    /**
     * Rebuilt by initShare on every share tap.
     */
    private UMSocialService mController = null;
    private SnsShareEntity snsShareEntity = null;
    /**
     * Serves both share buttons, for video and picture posts alike. It rebuilds the share
     * controller, hands this post's share data and good_id to ShareUtils.sendVideoShare, and then
     * stops any playing video.
     */
    private void shareVideo() {
        initShare(snsShareEntity);
        ShareUtils.sendVideoShare(context, this, new GoodItemShareInterFace(mController, snsShareEntity, context, good_id));
        releaseVideoPlayUtil();
    }


    /**
     * The cast requires context to be an Activity; any other context throws ClassCastException
     * here.
     */
    private void initShare(SnsShareEntity snsShareEntity) {
        this.snsShareEntity = snsShareEntity;
        mController = ShareUtils.initUmengShare((Activity) context);
    }

    private void care(boolean isCare) {
        if (isCare) {
            toGoodDetails();
        } else {
            careUser(uid);
        }
    }


    private void unCareUser(String  uid) {
        String url = URL_SH.careUser + uid + "/follow.json";
        AsyncHttpUtil.delete_cookie_show(context,url,null ,myTextHttpResponseHandler);
    }

    /**
     * Sends a POST to URL_SH.careUser + uid + "/follow.json". The response goes to
     * myTextHttpResponseHandler, which decides what changed from care_layout's tag rather than
     * from the request.
     */
    public void careUser(String uid) {
        String url = URL_SH.careUser + uid + "/follow.json";
        AsyncHttpUtil.post_cookie(context, url, null, myTextHttpResponseHandler);
    }

    /**
     * On error_code 0 it reads the follow state from care_layout's tag and switches both the top
     * and bottom controls to the opposite state. It stores that new state back in the tag and
     * posts an UpdateStyle_Care event with this view's position and UpdateListTag.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler(){
        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            BaseEntity entity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
            if (entity != null) {
                // A nonzero error_code shows the server's description. A body that parses to null
                // does nothing.
                if(entity.getError_code() ==0){
                    boolean isCare = (Boolean) care_layout.getTag();
                    if(!isCare){
                        bottom_care_iv.setVisibility(GONE);
                        bottom_care_tv.setText("已关注");

                        add_care_iv.setVisibility(GONE);
                        care_tv.setText("已关注");
                        if(ShowCared){
                            care_tv.setVisibility(VISIBLE);
                        }else{
                            care_tv.setVisibility(GONE);
                        }

                    }else{
                        bottom_care_iv.setVisibility(VISIBLE);
                        bottom_care_tv.setText("关注");

                        add_care_iv.setVisibility(VISIBLE);
                        care_tv.setText("关注");

                    }

                    care_layout.setTag(!isCare);

                    MainActivityEvent event = new MainActivityEvent();
                    event.setPosition(position);
                    event.setTag(UpdateListTag);
                    event.setUpdate_list_style(MainActivityEvent.UpdateStyle_Care);
                    EventBus.getDefault().post(event);
                }else{
                    ToastUtils.show(context, entity.getError_description());
                }
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // A network failure only shows a toast; the follow state and tag stay unchanged.
            ToastUtils.show(context, R.string.network_unavailable);
        }
    };

    /**
     * Replays through the static player when one exists. Otherwise it starts playback from scratch
     * through openImgOrVideo.
     */
    private void rePlayVideo() {
        if(ExoPlayerUtils.exoPlayerUtils != null){
            ExoPlayerUtils.exoPlayerUtils.onRePlayVideo();
        }else{
            openImgOrVideo();
        }
    }

    /**
     * Releases whichever item's player is active. The status listener attached to that player gets
     * onRelease and restores its item's cover. Called at each bind and before leaving for another
     * screen.
     */
    private void releaseVideoPlayUtil() {
        if(ExoPlayerUtils.exoPlayerUtils != null){
            ExoPlayerUtils.exoPlayerUtils.releasePlayer();
        }
    }

    /**
     * For a video with a path, this makes the static player belong to this item, attaches this
     * item's status listener, shows the video container and plays video_path. An empty path shows
     * a toast saying the video no longer exists. Non-video posts open the details page.
     */
    private void openImgOrVideo() {
        if (isVideo) {
            if(!TextUtils.isEmpty(video_path)){
                // ExoPlayerUtils keeps one static player, bound to the views of the item that
                // created it; another item's player is released first, so this item plays its own
                // video in its own views. The constructor sets exoPlayerUtils.
                if(ExoPlayerUtils.exoPlayerUtils != player){
                    releaseVideoPlayUtil();
                }
                if(ExoPlayerUtils.exoPlayerUtils == null){
                    player = new ExoPlayerUtils(context, surface_view, play_progressbar, video_frame,  seek_bar_layout, current_position_tv, video_seek_bar,video_progress_bar_bottom ,duration_tv );
                }
                // The listener is attached on every open, so status callbacks update this item's
                // views and not those of an earlier item.
                ExoPlayerUtils.exoPlayerUtils.setPlayStatusListener(onPlayStatusListener);
                root_relativelayout.setVisibility(VISIBLE);
                ExoPlayerUtils.exoPlayerUtils.onShown(Uri.parse(video_path));
            }else{
                ToastUtils.show(context , "该视频已经不存在!");
            }
        } else { //如果不是视频
            toGoodDetails();
        }
    }
    /**
     * Swaps this item between cover image and video surface as the player reports status. Start
     * hides the cover and duration and shows the surface. Completion shows the replay overlay, and
     * pause brings the duration back. Error and release hide the video container and restore the
     * cover and duration; release also hides the completion overlay.
     */
    ExoPlayerUtils.onPlayStatusListener onPlayStatusListener = new ExoPlayerUtils.onPlayStatusListener() {
        @Override
        public void onStart() {
            Logger.e("视频播放状态 onStart");
            video_play_time_layout.setVisibility(GONE);
            good_img_iv.setVisibility(GONE);
            surface_view.setVisibility(VISIBLE);
        }

        @Override
        public void onBuffering() {
            Logger.e("视频播放状态 onBuffering");
            play_completion_layout.setVisibility(GONE);
            video_play_time_layout.setVisibility(GONE);
        }

        @Override
        public void onCompletion() {
            Logger.e("视频播放状态 onCompletion");
            video_play_time_layout.setVisibility(GONE);
            play_completion_layout.setVisibility(VISIBLE);
        }

        @Override
        public void onPause() {
            Logger.e("视频播放状态 onPause");
            video_play_time_layout.setVisibility(VISIBLE);
        }

        @Override
        public void onError() {
            Logger.e("视频播放状态 onError");
            root_relativelayout.setVisibility(GONE);
            good_img_iv.setVisibility(VISIBLE);
            video_play_time_layout.setVisibility(VISIBLE);
        }

        @Override
        public void onRelease() {
            Logger.e("视频播放状态 onRelease");
            root_relativelayout.setVisibility(GONE);
            play_completion_layout.setVisibility(GONE);
            good_img_iv.setVisibility(VISIBLE);
            video_play_time_layout.setVisibility(VISIBLE);
        }
    };


    /**
     * Opens GoodDetails_ with good_id and isShowOnly, then stops any playing video.
     */
    private void toGoodDetails() {
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtra("good_id", good_id);
        intent.putExtra("isShowOnly", isShowOnly);
        context.startActivity(intent);
        releaseVideoPlayUtil();
    }

    /**
     * Opens the same details page with isScoller set to true and no isShowOnly extra, then stops
     * any playing video.
     */
    private void comment() {
        Intent intent = new Intent(context, GoodDetails_.class);
        intent.putExtra("isScoller", true);
        intent.putExtra("good_id", good_id);
        context.startActivity(intent);
        releaseVideoPlayUtil();
    }

    /**
     * Does nothing for an empty or null id.
     */
    private void UserInfo(String  userId) {
        Logger.e("userId :" + userId);
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, UserInfo_.class);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    /**
     * Snapshot of the post id, row position and list tag taken when a like request is sent. The
     * response then applies to the right row even if this view has since been rebound to another
     * post.
     */
    private String zan_good_id = "";
    private int zan_position;
    private int zan_list_tag;

    /**
     * A true tag on zan_layout (already liked) sends DELETE to URL_SH.like + good_id +
     * "/collect.json"; false sends POST. Both send MyRequestParams.
     */
    private void like(String good_id) {
        zan_good_id = good_id;
        zan_position = position;
        zan_list_tag = UpdateListTag;
        String url = URL_SH.like + good_id + "/collect.json";
        RequestParams params = MyRequestParams.getMyParams();
        if ((Boolean) zan_layout.getTag()) {
            AsyncHttpUtil.delete_cookie(context, url, params, zanHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie(context, url, params, zanHttpResponseHandler);
        }
    }

    /**
     * On success the heart, count and avatars change only if this view still shows the same post,
     * that is, good_id equals zan_good_id. The MainActivityEvent with the saved position and list
     * tag is posted either way, so the list can update its data.
     */
    MyTextHttpResponseHandler zanHttpResponseHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity != null && entity.getError_code() == 0) {
                if (TextUtils.equals(zan_good_id, good_id)) {
                    boolean is_like = (Boolean) zan_layout.getTag();
                    if (!is_like) {
                        like_iv.setImageResource(R.drawable.home_page_praise_big_sel);
                        // A like adds one to collect_num and puts the current user's avatar first.
                        // An unlike subtracts one and removes avatars tagged with that user's id.
                        collect_num ++ ;
                        addLikeUserToLikeLayout(ProjectApplication.myPrefs.userId().get(), ProjectApplication.getMySelfEntity().getAvatar());

                    } else {
                        like_iv.setImageResource(R.drawable.home_page_praise_big);
                        collect_num --;
                        removeLikeUserFromLikeLayout(ProjectApplication.myPrefs.userId().get());

                    }

                    zan_layout.setTag(!is_like);
                }
                MainActivityEvent event = new MainActivityEvent();
                event.setTag(zan_list_tag);
                event.setPosition(zan_position);
                event.setUpdate_list_style(MainActivityEvent.UpdateStyle_Zan);
                EventBus.getDefault().post(event);
            } else if (entity != null) {
                ToastUtils.show(context, entity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            ToastUtils.show(context, R.string.network_unavailable);
        }


    };

    /**
     * Adds a 25dp round avatar with a 6dp right margin at index 0, tagged with userId for taps and
     * later removal. It shows the like section if it was hidden. Once more than eight avatars are
     * present, it shows collect_num; this method only ever shows the count, never hides it.
     */
    private void addLikeUserToLikeLayout(String userId, ImageCollection imgCollection) {
        if(like_content_layout.getVisibility() == GONE){
            like_content_layout.setVisibility(VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context , 25) ,DensityUtil.dip2px(context , 25));
        layoutParams.setMargins(0 , 0 , DensityUtil.dip2px(context , 6) ,0);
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

        if(like_users_layout.getChildCount() > 8){
            like_users_num_tv.setVisibility(VISIBLE);
            like_users_num_tv.setText(collect_num+"");

        }
    }

    /**
     * Removes avatars whose tag equals userId. It then hides the like section when none remain and
     * hides the count when fewer than eight remain. With exactly eight left, the count keeps its
     * earlier visibility; its text is set to collect_num in every case.
     */
    private void removeLikeUserFromLikeLayout(String userId){
        if(like_users_layout.getChildCount() > 0){
            for (int i=0;i<like_users_layout.getChildCount();i++) {
                if(TextUtils.equals(userId , String.valueOf(like_users_layout.getChildAt(i).getTag()))){
                    like_users_layout.removeViewAt(i);
                }
            }
        }
        if(like_users_layout.getChildCount() <= 0 && like_content_layout.getVisibility() == VISIBLE ){
            like_content_layout.setVisibility(GONE);
        }
        if(like_users_layout.getChildCount() < 8 ){
            like_users_num_tv.setVisibility(GONE);
        }
        like_users_num_tv.setText(collect_num+"");
    }

    /**
     * Passes the share controller, share data, context and post id to ShareInterFaceUtil with type
     * "goods". The collect, report and delete actions are overridden with empty bodies, so they do
     * nothing here.
     */
    class GoodItemShareInterFace extends ShareInterFaceUtil{

        public GoodItemShareInterFace(UMSocialService mController, SnsShareEntity snsShareEntity, Context context, String obj_id) {
            super(mController, snsShareEntity, context, obj_id, "goods");
        }

        @Override
        public void share_collect() {

        }

        @Override
        public void share_report() {

        }

        @Override
        public void share_del() {

        }
    }

}
