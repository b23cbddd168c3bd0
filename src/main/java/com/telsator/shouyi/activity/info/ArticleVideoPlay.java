/*
 * Plays one topic's video above three tabbed fragment pages, with a play count, a collect toggle
 * and a share action. Once views are bound, the topic is fetched over HTTP, and the success
 * handler fills the fields and calls AfterHttp. AfterHttp creates the MediaPlayer, wires the
 * surface and listeners, builds the tab list and schedules playback. Playback always goes through
 * myHandler: a MediaPlay message resets the player onto playPath and prepares it asynchronously,
 * then PreparedListener starts it, launches a seek-bar ticker thread and begins appending the
 * remote file to a local cache. The flags isFirst and isPlaying are shared by the click handlers,
 * player listeners, ticker threads and lifecycle callbacks.
 */
package com.telsator.shouyi.activity.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.event.ArticleVideoEvent;
import com.telsator.shouyi.fragment.Info_VideoBeforeFragment_;
import com.telsator.shouyi.fragment.Info_VideoCommentFragment_;
import com.telsator.shouyi.fragment.Info_VideoIntroductionFragment_;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareInterFaceUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Holds all playback state in fields, so the player, the flags and the tab list are read from both
 * UI callbacks and background threads.
 */
@SuppressLint("HandlerLeak")
@EActivity(R.layout.activity_video_play)
public class ArticleVideoPlay extends BaseFragmentActivity {
    /**
     * The two message codes myHandler switches on; they only need to differ from each other.
     */
    private static final int MediaPlay = 17;
    protected static final String TAG = "ArticleVideoPlay";
    private static final int UpdateSeekBar = 0x22;
    @ViewById
    SurfaceView surfaceView;
    @ViewById
    SeekBar seekbar;
    @ViewById
    ImageView previre_play;
    private MediaPlayer mediaPlayer;
    /**
     * Millisecond position saved by surfaceDestroyed when the surface goes away mid-play;
     * surfaceCreated checks it and clears it to 0, and PreparedListener seeks only when its copy
     * is above 0.
     */
    private int currentPosition;
    /**
     * Stays true until a prepare completes. While true, surface taps are ignored and the preview
     * button posts a fresh MediaPlay instead of toggling; the error listener sets it back to true
     * after resetting the player.
     */
    private boolean isFirst = true;
    /**
     * Each ticker thread loops while this is true, so setting it false is what ends a running
     * UpdateSeekBarRunable.
     */
    private boolean isPlaying = true;
    /**
     * Set by initVideo to localpath when a cached file already exists there, otherwise to the
     * remote video_url.
     */
    private String playPath;//播放的媒体文件路径
    /**
     * Cache file that writeMedia appends downloaded bytes to.
     */
    private String localpath;
    /**
     * Never changed in this class, so AutoPlayVideo always schedules playback.
     */
    private boolean isAutoPlay = true;
    /**
     * Starts as the cache file's length when a download begins and grows by each chunk written;
     * its starting value is the first byte requested from the server.
     */
    private long readSize = 0;

    private String video_url;
    @ViewById
    LinearLayout bottom_layout;
    @ViewById
    LinearLayout tab_one_layout;
    @ViewById
    LinearLayout tab_two_layout;
    @ViewById
    LinearLayout tab_three_layout;
    @ViewById
    TextView tab_one_tv;
    @ViewById
    TextView tab_two_tv;
    @ViewById
    TextView tab_three_tv;
    @ViewById
    View tab_one_line_v;
    @ViewById
    View tab_two_line_v;
    @ViewById
    View tab_three_line_v;

    @ViewById
    ImageView collect_iv;

    @ViewById
    RelativeLayout video_layout;
    @ViewById
    LinearLayout top_hide_layout;

    private String content_html;
    private String create_time;
    private String title;
    private String browse_num;
    @ViewById
    TextView paly_num_tv;

    /**
     * Set by MaxView and cleared by MinView; onBack and the full-screen button read it to choose
     * between leaving landscape and finishing.
     */
    private boolean isFullScreen = false;//是否处于全屏状态

    /**
     * Filled once by initFragment in the order introduction, before, comments; onEventMainThread
     * and updateTabFragment reach into it by index with casts, so that order must not change.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();

    @Extra
    String topic_id;

    @ViewById
    ImageView send_iv;
    @ViewById
    ImageView quanping_iv;

    @Extra
    SnsShareEntity snsShareEntity = null;
    /**
     * Taken from the fetched topic and flipped only after the server answers a collect request
     * with error code 0.
     */
    boolean collected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreate...");
        // Window features must be requested before any content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initView() {
        // Only the fetch starts here; the player, fragments and share controller are created later
        // in AfterHttp.
        getTopicInfo();
    }

    /**
     * Every handled event is forwarded to the comment fragment at index 2 of tabFragments.
     */
    public void onEventMainThread(ArticleVideoEvent event) {
        switch (event.getTag()) {
            case ArticleVideoEvent.ReplyComm: // 回复评论
                Info_VideoCommentFragment_ videoFragment = (Info_VideoCommentFragment_) tabFragments.get(2);
                videoFragment.replyComm(event.getReplyId(), event.getReplyerName());
                break;
            case ArticleVideoEvent.ChangeSortby: // 切换评论排序
                Info_VideoCommentFragment_ commFragment = (Info_VideoCommentFragment_) tabFragments.get(2);
                commFragment.changeSortby(event.getSortby(), event.getSortby_tx());
                break;
            case ArticleVideoEvent.RefreshCommentList: // 评论发送成功，刷新第一页
                ((Info_VideoCommentFragment_) tabFragments.get(2)).getFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * 获取视频信息
     */
    private void getTopicInfo() {
        // The endpoint is the base URL plus the topic id plus ".json"; the fields parameter lists
        // which parts of the topic the response should carry.
        String url = URL_SH.recommendedTopic + topic_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "topic_id,title,content_html,summary,create_time,latest_response_time,is_top,is_best,author.uid,author.nickname,author.avatar.middle(100x0),cover.middle(320x0),view_count,comment_count,praised,collected,praise_users[].uid,praise_users[].nickname,praise_count,collect_count,video.url,video.cover,play_count,tags[].tag_id,tags[].name,tags[].icon.middle(320x0),tags[].desc,type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url");
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Fields are set and AfterHttp called only for a non-null parse result; on
                    // null or a JSONException nothing changes, and video_layout stays as the
                    // layout left it because only AfterHttp makes it visible.
                    String result_json = JsonUtils.PareJson(context, response);
                    if (result_json != null) {
                        TopicEntity entity = GsonUtil.GetFromJson(result_json, TopicEntity.class);
                        video_url = entity.getVideo().getUrl();
                        content_html = entity.getContent_html();
                        create_time = entity.getCreate_time();
                        title = entity.getTitle();
                        browse_num = entity.getView_count() + "";
                        collected = entity.isCollected();
                        snsShareEntity = entity.getSns_share_entity();
                        AfterHttp();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // Failure only delegates to the base handler; no retry is made and the player is
                // never created.
                super.onFailure(statusCode, headers, response, throwable);
            }
        });
    }

    /**
     * Order matters: the player must exist before initVideo registers listeners on it, and
     * initFragment must fill the list before changeFragment reads index 0.
     */
    private void AfterHttp() {
        paly_num_tv.setText(browse_num + "次播放");
        initCollectView();
        mediaPlayer = new MediaPlayer();
        initVideo();
        initFragment();
        changeFragment(tabFragments.get(0));
        // Posts the first MediaPlay one second later, by which point initVideo has set playPath.
        AutoPlayVideo();
        mController = ShareUtils.initUmengShare(this);

        top_hide_layout.setVisibility(View.GONE);
        video_layout.setVisibility(View.VISIBLE);
    }

    /**
     * One handler for every bound click; the three tabs map to indexes 1, 2 and 3 for
     * changeTabStatus.
     */
    @Click({R.id.back_iv, R.id.collect_iv, R.id.surfaceView, R.id.previre_play, R.id.quanping_iv, R.id.send_iv,
            R.id.tab_one_layout, R.id.tab_two_layout, R.id.tab_three_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBack();
                break;
            case R.id.collect_iv:
                collect();
                break;
            case R.id.surfaceView:
                VideoPlayPause();
                break;
            case R.id.previre_play:
                previre_play();
                break;
            case R.id.quanping_iv:
                channgeVideoScreen();
                break;
            case R.id.send_iv:
                // tab_three_tv is passed as the parent view the share UI is shown against.
                sendShare(this, tab_three_tv);
                break;
            case R.id.tab_one_layout:
                changeTabStatus(1);
                break;
            case R.id.tab_two_layout:
                changeTabStatus(2);
                break;
            case R.id.tab_three_layout:
                changeTabStatus(3);
                break;
            default:
                break;
        }
    }

    /**
     * Both branches hit the same URL: DELETE undoes a collect and POST makes one, and both share
     * one response handler that flips the local flag.
     */
    private void collect() {
        String url = URL_SH.collectTopic + topic_id + "/collect.json";
        if (collected) {
            AsyncHttpUtil.delete_cookie_show(context, url, null, collectionMyTextHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie_show(context, url, null, collectionMyTextHttpResponseHandler);
        }
    }

    /**
     * Only redraws the icon from the current flag; it sends no request.
     */
    private void initCollectView() {
        if (collected) {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect));
        } else {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.un_collect));
        }
    }

    /**
     * Parses the reply as a BaseEntity; on error code 0 the flag flips, a success toast matching
     * the new state is shown and the icon is redrawn. Any other code leaves the state and icon
     * unchanged with no message.
     */
    MyTextHttpResponseHandler collectionMyTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            super.onSuccess(statusCode, headers, response);
            BaseEntity entity = GsonUtil.GetFromJson(response, BaseEntity.class);
            if (entity.getError_code() == 0) {
                collected = !collected;
                if (collected) {
                    ToastUtils.show(context, "收藏成功");
                } else {
                    ToastUtils.show(context, "取消收藏成功");
                }
                initCollectView();
            }
        }
    };

    /**
     * Created in AfterHttp, so it stays null until the topic fetch succeeds.
     */
    private UMSocialService mController = null;

    public void sendShare(Context context, View parentView) {
        ShareUtils.sendShare(context, parentView, new ArticleVideoShareInterFace(mController, snsShareEntity, context, topic_id));
    }

    /**
     * Share callbacks for a "topic" object: the collect option reuses collect(), while report and
     * delete do nothing.
     */
    class ArticleVideoShareInterFace extends ShareInterFaceUtil {

        public ArticleVideoShareInterFace(UMSocialService mController, SnsShareEntity snsShareEntity, Context context, String obj_id) {
            super(mController, snsShareEntity, context, obj_id, "topic");
        }

        @Override
        public void share_collect() {
            collect();
        }

        @Override
        public void share_report() {

        }

        @Override
        public void share_del() {

        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * In full screen, back only returns to portrait; a second press finishes the activity.
     */
    private void onBack() {
        if (isFullScreen) {
            MinView();
        } else {
            finish();
        }
    }

    private void channgeVideoScreen() {
        if (isFullScreen) {
            MinView();
        } else {
            MaxView();
        }
    }

    /**
     * Hides the preview button and posts MediaPlay with a 1000 ms delay.
     */
    private void AutoPlayVideo() {
        if (isAutoPlay) {
            previre_play.setVisibility(View.GONE);
            toPlayVideo(1000);
        }
    }

    /**
     * 更新视频播放相关内容
     *
     * @param video_url    视频url
     * @param content_html 视频描述
     */
    @Deprecated
    public void updateVideoInfo(String video_url, String content_html, String create_time, String title, String browse_num) {
        // Only the text fields and play count change; initVideo is not called, so playPath still
        // points at the previous video when the scheduled MediaPlay runs.
        this.video_url = video_url;
        this.content_html = content_html;
        this.create_time = create_time;
        this.title = title;
        this.browse_num = browse_num;
        paly_num_tv.setText(browse_num + "次播放");

        AutoPlayVideo();
    }

    /**
     * 更新视频信息实体
     *
     * @param entity video实体
     */
    public void updateVideoInfo(TopicEntity entity) {
        // Cleared first so any running ticker thread leaves its loop on its next check.
        isPlaying = false;
        video_url = entity.getVideo().getUrl();
        content_html = entity.getContent_html();
        create_time = entity.getCreate_time();
        title = entity.getTitle();
        browse_num = entity.getView_count() + "";
        collected = entity.isCollected();
        snsShareEntity = entity.getSns_share_entity();
        topic_id = entity.getTopic_id();
        initCollectView();
        paly_num_tv.setText(browse_num + "次播放");

        // The old player is stopped and released before a new one replaces it; the handler,
        // listeners and ticker all read the field, so they pick up the new instance.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        seekbar.setProgress(0);

        // initVideo recomputes localpath and playPath for the new URL and registers the listeners
        // on the new player before AutoPlayVideo posts MediaPlay.
        initVideo();
        AutoPlayVideo();
        // Pushes the new text and topic id into the existing fragment instances at indexes 0 and 2
        // rather than building new ones.
        updateTabFragment();
    }

    private void updateTabFragment() {
        Info_VideoIntroductionFragment_ videoIntroductionFragment = (Info_VideoIntroductionFragment_) tabFragments
                .get(0);
        videoIntroductionFragment.setIntroductionInfo(title, create_time, content_html);

        Info_VideoCommentFragment_ videoCommentFragment = (Info_VideoCommentFragment_) tabFragments.get(2);
        videoCommentFragment.setTopicID(topic_id);
    }

    /**
     * 初始化视频页面
     */
    private void initFragment() {
        // Appends to tabFragments without clearing it, so this must run only once.
        Info_VideoIntroductionFragment_ videoIntroductionFragment = new Info_VideoIntroductionFragment_();
        videoIntroductionFragment.setIntroductionInfo(title, create_time, content_html);

        Info_VideoBeforeFragment_ videoBeforeFragment = new Info_VideoBeforeFragment_();

        Info_VideoCommentFragment_ videoCommentFragment = new Info_VideoCommentFragment_();
        videoCommentFragment.setTopicID(topic_id);

        tabFragments.add(videoIntroductionFragment);
        tabFragments.add(videoBeforeFragment);
        tabFragments.add(videoCommentFragment);
    }

    /**
     * Tab index 1 to 3 selects list entry 0 to 2; initTab first greys all three labels and hides
     * their underlines, then the chosen tab is set to black with its underline shown. Any other
     * index leaves every tab reset and the page unchanged.
     */
    private void changeTabStatus(int index) {
        initTab();
        switch (index) {
            case 1:
                tab_one_tv.setTextColor(Color.BLACK);
                tab_one_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(0));
                break;
            case 2:
                tab_two_tv.setTextColor(Color.BLACK);
                tab_two_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(1));
                break;
            case 3:
                tab_three_tv.setTextColor(Color.BLACK);
                tab_three_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(2));
                break;
            default:
                break;
        }
    }

    private void initTab() {
        tab_one_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
        tab_two_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
        tab_three_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
        tab_one_line_v.setVisibility(View.INVISIBLE);
        tab_two_line_v.setVisibility(View.INVISIBLE);
        tab_three_line_v.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces whatever is in the main_fragment container; the same instances are reused on each
     * switch, so their fields persist between tabs.
     */
    private void changeFragment(Fragment targetFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment,
                        "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        // Only with mounted external storage is a cache path built: the URL's tail from its last
        // slash onward, slash included, is appended to ProjectApplication.VideoPath, so a URL
        // ending "/a/clip.mp4" gives VideoPath + "/clip.mp4". Without mounted storage a toast is
        // shown and playPath and localpath keep their previous values, which are null on the first
        // load.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 判断有没SD卡
            String video_name = video_url.substring(video_url.lastIndexOf("/"), video_url.length());
            localpath = ProjectApplication.VideoPath + video_name;
            LogUtil.e(TAG, "localpath  :" + localpath);
            LogUtil.e(TAG, "video_url  :" + video_url);
            File f = new File(localpath);
            if (!f.exists()) {

                playPath = video_url;
            } else {

                playPath = localpath;
            }
        } else {
            Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
        }

        // Keeps the display on while the surface is shown; the callback handles saving and
        // restarting playback around the surface's lifecycle.
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        surfaceView.getHolder().addCallback(surfaceCallBack);// 为SurfaceView的句柄添加一个回调函数

        // These listeners attach to the current player instance, so this must run again after
        // every new MediaPlayer.
        mediaPlayer.setOnCompletionListener(myCompletionListener);
        mediaPlayer.setOnErrorListener(myErrorListener);
        seekbar.setOnSeekBarChangeListener(mySeekBarChangeListener);
    }

    /**
     * 拖动条
     */
    SeekBar.OnSeekBarChangeListener mySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the bar position to milliseconds as progress times duration over max; for
            // example, progress 25 of 100 on a 200,000 ms video seeks to 25 * 200000 / 100 =
            // 50,000 ms.
            int value = seekbar.getProgress() * mediaPlayer.getDuration() / seekbar.getMax();
            mediaPlayer.seekTo(value);
        }
    };

    /**
     * 监听视频播放异常
     *
     */
    OnErrorListener myErrorListener = new OnErrorListener() {
        @SuppressLint("NewApi")
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The player is reset to its idle state and isFirst is restored, so the next preview
            // tap prepares from scratch. Returning false makes MediaPlayer also call the
            // completion listener.
            ToastUtils.show(getBaseContext(), "视频播放出错了。。。");
            mp.reset();
            isFirst = true;
            return false;
        }
    };

    /**
     * 监听视频播放完毕
     *
     */
    OnCompletionListener myCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds to 0 and pauses, and clearing isPlaying ends the ticker. isFirst stays
            // false, so the next tap calls start() on the same prepared player instead of
            // preparing again.
            isPlaying = false;
            mediaPlayer.seekTo(0);
            seekbar.setProgress(0);
            mediaPlayer.pause();
            previre_play.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 更新进度条的线程
     */
    class UpdateSeekBarRunable implements Runnable {
        /**
         * Posts an UpdateSeekBar message every second for as long as isPlaying is true; every
         * start or resume spawns a new instance.
         */
        public void run() {
            while (isPlaying) {
                try {
                    Thread.sleep(1000);
                    myHandler.sendEmptyMessage(UpdateSeekBar);// 发送空消息更新进度条
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放视频文件按钮
     */
    private void VideoPlayPause() {
        // Acts only after a prepare has completed. It pauses when playing; it resumes only when
        // the player is idle and isPlaying is already false, starting a new ticker.
        if (!isFirst) {// 不是第一次播放视频文件
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                previre_play.setVisibility(View.VISIBLE);
                isPlaying = false;
            } else if (!isPlaying) {
                mediaPlayer.start();
                previre_play.setVisibility(View.GONE);
                isPlaying = true;
                new Thread(new UpdateSeekBarRunable()).start();
            }
        }
    }

    /**
     * 最小化屏幕
     */
    private void MinView() {
        // Acts only when portrait is not already requested: it sets portrait, clears the flag and
        // resets the surface to match its parent; onConfigurationChanged then applies the portrait
        // size.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 检测和当前状态是否一致，不一致就改变
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            isFullScreen = false;

            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(lp);
            surfaceView.invalidate();
            surfaceView.requestLayout();
        }
    }

    /**
     * 最大化屏幕
     */
    private void MaxView() {
        // Only requests landscape and sets the flag; hiding the bottom bar and sizing the surface
        // happen in onConfigurationChanged.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 检测和当前状态是否一致，不一致就改变
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            isFullScreen = true;
        }
    }

    /**
     * 播放视频文件按钮
     */
    private void previre_play() {
        // Before the first prepare this posts MediaPlay immediately; afterwards it toggles play
        // and pause like a surface tap, but pausing here does not show the button again.
        if (isFirst) {
            toPlayVideo();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
            } else if (!isPlaying) {
                mediaPlayer.start();
                previre_play.setVisibility(View.GONE);
                isPlaying = true;
                new Thread(new UpdateSeekBarRunable()).start();
            }
        }
    }

    /**
     * Carries the position captured when the MediaPlay message was handled, so the seek uses that
     * value rather than the field's later value.
     */
    private final class PreparedListener implements OnPreparedListener {
        private int position;

        public PreparedListener(int position) {
            this.position = position;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Start, hide the button, set both flags, launch the ticker, begin caching, then seek
            // if a resume position was given.
            mediaPlayer.start();// 开始播放
            previre_play.setVisibility(View.GONE);

            isFirst = false;
            isPlaying = true;

            new Thread(new UpdateSeekBarRunable()).start();

            // Started on every prepare, including when playPath already points at the cached file.
            writeMedia();
            if (position > 0) {// 如果文件的播放位置记录值>0 说明不是从头播放
                mediaPlayer.seekTo(position); // 直接从指定位置开始播放
            }
        }
    }

    /**
     * Resumes the download on a background thread: it appends to localpath from its current length
     * in 8 KB chunks. A failed write is printed and the loop moves to the next chunk; any other
     * exception ends the download, and finally closes both streams.
     */
    private void writeMedia() {

        new Thread(new Runnable() {
            public void run() {
                FileOutputStream out = null;
                InputStream is = null;
                try {

                    // Downloads from video_url, since playPath may be the cached local file
                    // chosen by initVideo.
                    URL sourceUrl = new URL(video_url);

                    HttpURLConnection httpConnection = (HttpURLConnection) sourceUrl.openConnection();

                    // With a null localpath, as when storage was not mounted, constructing the
                    // File throws a NullPointerException that the outer catch prints.
                    File file = new File(localpath);

                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    readSize = file.length();

                    out = new FileOutputStream(file, true);// 继续往后面写(在缓存文件写)

                    httpConnection.setRequestProperty("User-Agent", "NetFox");
                    // Requests bytes from the file's current length to the end; a 1,048,576-byte
                    // file gives "bytes=1048576-".
                    String sProperty = "bytes=" + readSize + "-";
                    // The range must be set before getInputStream sends the request, because
                    // HttpURLConnection rejects request properties once it is connected.
                    httpConnection.setRequestProperty("RANGE", sProperty);
                    is = httpConnection.getInputStream();

                    byte buf[] = new byte[8 * 1024];
                    int reader = -1;
                    while ((reader = is.read(buf)) != -1) {
                        try {
                            out.write(buf, 0, reader);
                            readSize += reader;// 每次累加读取的个数
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 处理播放视频和更新进度条的消息
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UpdateSeekBar:
                    // Progress is position times bar max over duration; 30,000 ms into a 120,000
                    // ms video with a max of 100 gives 30000 * 100 / 120000 = 25. It does nothing
                    // unless the player exists and is playing.
                    if (isPlaying && mediaPlayer != null && mediaPlayer.isPlaying()) {// 防止mediaPlayer为null
                        int position = mediaPlayer.getCurrentPosition();
                        int mMax = mediaPlayer.getDuration();
                        int sMax = seekbar.getMax();
                        seekbar.setProgress(position * sMax / mMax);// 计算进度条位置
                    } else {
                        return;
                    }
                    break;
                case MediaPlay:
                    try {
                        // reset returns the player to idle so a new data source may be set even
                        // after a stop or an error.
                        mediaPlayer.reset();// 重置媒体数据
                        mediaPlayer.setDataSource(playPath);// 设置文件路劲
                        mediaPlayer.setDisplay(surfaceView.getHolder());// 设置视频画面输出
                        mediaPlayer.prepareAsync();// 准备播放，异步方式实现
                        // The prepared callback comes through the main looper this handler runs
                        // on, so setting the listener just after prepareAsync still registers it
                        // before the callback can run.
                        mediaPlayer.setOnPreparedListener(new PreparedListener(currentPosition));// 设置网络流准备完毕后监听函数，由此函数控制是否自动播放
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ties playback to the surface: destroying it while playing saves the position and stops the
     * player, and recreating it posts MediaPlay again when a position was saved.
     */
    SurfaceHolder.Callback surfaceCallBack = new SurfaceHolder.Callback() {
        /*
         * surface改变的时候执行的方法
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /*
         * surface初次创建的时候执行的方法
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (currentPosition > 0) {// 从记录的位置恢复视频播放
                toPlayVideo();// 播放视频文件
                currentPosition = 0;
            }
        }

        /*
         * surface消除的时候执行的方法
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // A stopped player cannot be started again without a new prepare, which is why
                    // surfaceCreated goes back through MediaPlay.
                    currentPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Pausing and clearing the flag ends the ticker; the player stays prepared, so a later tap
        // can resume it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // After release the field is nulled, and the UpdateSeekBar case checks for null before
        // using it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
        super.onDestroy();
    }

    /**
     * 播放视频文件
     *
     */
    private void toPlayVideo() {
        // Posts MediaPlay at once; the overload below posts it after the given delay.
        myHandler.sendEmptyMessage(MediaPlay);
    }

    /**
     * 播放视频文件
     *
     */
    private void toPlayVideo(int delayMillis) {
        myHandler.sendEmptyMessageDelayed(MediaPlay, delayMillis);
    }

    /**
     * 处理横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e(TAG, "onConfigurationChanged...");
        // The fullscreen window flag is set on every configuration change and is not cleared when
        // returning to portrait.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape hides the bottom layout and sizes the surface to the whole display; portrait
        // shows it again and uses the full width with a third of the height, so a 1080 by 1920
        // display gives 1080 by 640.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            bottom_layout.setVisibility(View.GONE);//取消底部

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight = dm.heightPixels;

            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.width = mSurfaceViewWidth;
            lp.height = mSurfaceViewHeight;
            surfaceView.setLayoutParams(lp);
            surfaceView.getHolder().setFixedSize(mSurfaceViewWidth, mSurfaceViewHeight);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            bottom_layout.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight = dm.heightPixels;

            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.width = mSurfaceViewWidth;
            lp.height = mSurfaceViewHeight * 1 / 3;
            surfaceView.setLayoutParams(lp);

            surfaceView.getHolder().setFixedSize(lp.width, lp.height);
        }
        // The base handler runs last, after the layout has been adjusted for the new orientation.
        super.onConfigurationChanged(newConfig);
    }

}
