/*
 * Plays one content URI through a PlayerManager onto a SurfaceView and keeps a seek bar, a bottom
 * progress bar and two time labels in step with it, reporting each playback change to an
 * onPlayStatusListener. onShown creates and prepares the player (or first asks for storage
 * permission), the PlayerManager.Listener turns playback states into the isPlaying and
 * isPlayComplete flags and starts the once-a-second seek-bar loop, and taps on the surface toggle
 * pause and play. releasePlayer saves the position in playerPosition so the next preparePlayer
 * resumes from it. setPlayStatusListener needs to be called before playback starts, since the
 * state callbacks call the listener directly.
 */
package com.google.exoplayer.mayi.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.google.exoplayer.mayi.player.DashRendererBuilder;
import com.google.exoplayer.mayi.player.ExtractorRendererBuilder;
import com.google.exoplayer.mayi.player.HlsRendererBuilder;
import com.google.exoplayer.mayi.player.PlayerManager;
import com.google.exoplayer.mayi.player.SmoothStreamingRendererBuilder;
import com.google.exoplayer.mayi.player.SmoothStreamingTestMediaDrmCallback;
import com.google.exoplayer.mayi.player.WidevineTestMediaDrmCallback;
import com.orhanobut.logger.Logger;

public class ExoPlayerUtils {

    /**
     * Points at the most recently constructed instance; releasePlayer sets it back to null.
     */
    public static ExoPlayerUtils exoPlayerUtils = null;
    private static final String TAG = "ExoPlayerUtils";
    private PlayerManager player;
    private Uri contentUri;
    /**
     * contentId and provider are read only by the DASH branch of getRendererBuilder, where they go
     * to the DRM callback.
     */
    private String contentId = "";
    private String provider = "";
    //内容类型：0 DASH，1 SmoothStreaming，2 HLS，3 其他（Extractor）
    private static final int contentType = 3;
    /**
     * Start position in milliseconds, applied with seekTo only when preparePlayer creates a new
     * PlayerManager; releasePlayer stores the current position here, so a later onShown resumes
     * where playback stopped.
     */
    private long playerPosition = 0;
    /**
     * Set when a PlayerManager is created and cleared after prepare, so repeated preparePlayer
     * calls prepare each player once.
     */
    private boolean playerNeedsPrepare = false;
    /**
     * True only after a READY state with playWhenReady; it keeps the seek-bar loop running and
     * decides whether a tap pauses or starts.
     */
    private boolean isPlaying = false;
    /**
     * While true, showControls ignores taps; surfaceDestroyed also sets it, and the next READY
     * state clears it.
     */
    private boolean isPlayComplete = false;//播放完成的标志
    private Context context;
    private SurfaceView surfaceView;

    private ProgressBar play_progressbar;
    private ProgressBar video_progress_bar_bottom;//底部进度条
    private AspectRatioFrameLayout videoFrame;//自定义View

    //Seekbar
    private LinearLayout seek_bar_layout;
    private TextView current_position_tv;//当前播放进度
    private TextView duration_tv;//播放最大时长
    private SeekBar video_seek_bar;

    /**
     * Duration in milliseconds cached by the seek-bar loop; 0 means it has not been read from the
     * player yet.
     */
    private int video_duration = 0;
    private String video_duration_str = "00:00";

    private onPlayStatusListener onPlayStatusListener;


    public ExoPlayerUtils(Context context,
                          SurfaceView surfaceView,
                          ProgressBar play_progressbar,
                          AspectRatioFrameLayout videoFrame,
                          LinearLayout seekBarLayout,
                          TextView current_position_tv,
                          SeekBar video_seek_bar,
                          ProgressBar video_progress_bar_bottom,
                          TextView duration_tv) {
        initView(context, surfaceView, play_progressbar, videoFrame, seekBarLayout, current_position_tv, video_seek_bar, video_progress_bar_bottom, duration_tv);
        this.exoPlayerUtils = this;
    }


    public void initView(Context context,
                         SurfaceView surfaceView,
                         ProgressBar play_progressbar,
                         AspectRatioFrameLayout videoFrame,
                         LinearLayout seekBarLayout,
                         TextView current_position_tv,
                         SeekBar video_seek_bar,
                         ProgressBar video_progress_bar_bottom,
                         TextView duration_tv) {

        this.context = context;
        this.surfaceView = surfaceView;
        this.play_progressbar = play_progressbar;
        this.videoFrame = videoFrame;
        this.seek_bar_layout = seekBarLayout;
        this.current_position_tv = current_position_tv;
        this.video_seek_bar = video_seek_bar;
        this.duration_tv = duration_tv;
        this.video_progress_bar_bottom = video_progress_bar_bottom;

        // Tapping the video surface toggles playback and shows the controls through showControls.
        surfaceView.setOnClickListener(rootViewOnClickListener);
        video_seek_bar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * 启动SeekBar更新
     */
    private void updateSeekBar() {
        // Starts a loop only if the player is already playing; the posted Runnable re-posts itself
        // every 1000 ms and stops on the first run that finds isPlaying false.
        if (player.getPlayerControl().isPlaying()) {
            seek_bar_layout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isPlaying) {
                        if (video_duration <= 0) {
                            // The duration is fetched lazily on the first tick, because it may be
                            // unknown before playback has started.
                            video_duration = (int) getDuration();
                            video_duration_str = getOkTime(video_duration);
                        }
                        int current_position = (int) getCurrentPosition();
                        // The long cast keeps the product from overflowing int, e.g. max 10000
                        // times one hour (3,600,000 ms) is 3.6e10; with max 1000, position 30000
                        // and duration 120000 the progress is 1000*30000/120000 = 250.
                        int progress = (int) ((long) video_seek_bar.getMax() * current_position / video_duration);
                        video_seek_bar.setProgress(progress);
                        video_progress_bar_bottom.setProgress(progress);
                        current_position_tv.setText(getOkTime(getCurrentPosition()));
                        duration_tv.setText(video_duration_str);
                        seek_bar_layout.postDelayed(this, 1000);
                        Logger.e(TAG, "更新SeekBar....");
                    }
                }
            }, 1000);
        }
    }


    /**
     * Pauses through the player control and clears isPlaying, which also ends the seek-bar loop on
     * its next tick.
     */
    public void onPauseVideo() {
        if (player != null) {
            player.getPlayerControl().pause();
            isPlaying = false;
            onPlayStatusListener.onPause();
        }
    }


    /**
     * Rewinds to the start and prepares the existing player again instead of building a new one.
     */
    public void onRePlayVideo() {
        if (player != null) {
            player.seekTo(0);
            player.prepare();
        }
    }


    /**
     * Takes effect only when preparePlayer next creates a PlayerManager, since that is the only
     * place playerPosition is applied.
     */
    public void setPlayPosition(int position) {
        playerPosition = position;
    }

    /*视频显示时触发的函数*/
    public void onShown(Uri contentUri) {
        // Stored first because requiresPermission and getRendererBuilder both read contentUri.
        this.contentUri = contentUri;

        if (player == null) {
            showProgressBar(true);
            // When a permission request is made, preparation is skipped and player stays null, so
            // a later onShown call goes through this branch again.
            if (!maybeRequestPermission()) {
                preparePlayer(true);
            }
        } else {
            // An existing player is brought back to the foreground and resumed instead of being
            // rebuilt.
            player.setBackgrounded(false);
            player.getPlayerControl().start();
        }
    }


    private void preparePlayer(boolean playWhenReady) {
        // The callback hands the player each new surface and clears it when the SurfaceView's
        // surface is destroyed.
        surfaceView.getHolder().addCallback(mySurfaceCallback);
        if (player == null) {
            player = new PlayerManager(getRendererBuilder());
            player.addListener(myPlayerListener);
            // The seek comes before prepare so playback begins at the saved position rather than
            // at zero.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        // The surface is set directly too, because if it already exists surfaceCreated will not be
        // called again for it.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }


    /**
     * Does nothing when no player exists; otherwise it notifies the listener, resets both bars,
     * and drops the listener and the static instance, so a new listener must be set before reuse.
     */
    public void releasePlayer() {
        if (player != null) {
            showProgressBar(false);
            onPlayStatusListener.onRelease();
            isPlaying = false;
            video_seek_bar.setProgress(0);
            video_progress_bar_bottom.setProgress(0);
            // The position is read before release, because the player cannot be queried once it is
            // released and set to null.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            exoPlayerUtils = null;
            onPlayStatusListener = null;
        }
    }


    /**
     * *****SurfaceView 生命周期回调
     */
    SurfaceHolder.Callback mySurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (player != null) {
                player.setSurface(surfaceHolder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Marking playback complete makes taps do nothing until a READY state arrives on a new
            // surface.
            isPlaying = false;
            isPlayComplete = true;
            if (player != null) {
                // Waits until the player has stopped drawing to the surface before the surface
                // goes away.
                player.blockingClearSurface();
            }
        }
    };


    private void showProgressBar(boolean showProgressBar) {
        if (showProgressBar) {
            play_progressbar.setVisibility(View.VISIBLE);
        } else {
            play_progressbar.setVisibility(View.GONE);
        }
    }

    /**********播放信息监听**********/
    PlayerManager.Listener myPlayerListener = new PlayerManager.Listener() {

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            String text = "playWhenReady=" + playWhenReady + ", playbackState=" + playbackState;
            switch (playbackState) {
                // An idle state is reported to the listener as an error.
                case ExoPlayer.STATE_IDLE:
                    isPlaying = false;
                    onPlayStatusListener.onError();
                    break;
                case ExoPlayer.STATE_PREPARING:
                // Preparing and buffering both show the loading spinner and are reported as
                // buffering.
                case ExoPlayer.STATE_BUFFERING:
                    isPlaying = false;
                    onPlayStatusListener.onBuffering();
                    showProgressBar(true);
                    break;
                case ExoPlayer.STATE_READY:
                    isPlayComplete = false;
                    if (playWhenReady) {
                        // The loop is started only on the change from not playing to playing, so
                        // repeated READY callbacks do not stack extra loops.
                        if (!isPlaying) {
                            updateSeekBar();
                        }
                        isPlaying = true;
                    }
                    showProgressBar(false);
                    if (playWhenReady) {
                        onPlayStatusListener.onStart();
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                    isPlaying = false;
                    isPlayComplete = true;
                    video_seek_bar.setProgress(10000);
                    video_progress_bar_bottom.setProgress(10000);
                    onPlayStatusListener.onCompletion();
                    break;
                default:
                    break;
            }
            Logger.e(TAG, "onStateChanged :" + text);
        }

        @Override
        public void onError(Exception exception) {
            // Errors release the player, which also calls onRelease and saves the position for a
            // later restart.
            Logger.e(TAG, "播放出错 onError  :" + exception.getMessage());
            isPlaying = false;
            releasePlayer();
        }

        @Override
        public void onVideoSizeChanged(int width, int height,
                                       int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Logger.e("width  :" + width + " height :" + height + " unappliedRotationDegrees :" + unappliedRotationDegrees + " pixelWidthHeightRatio :" + pixelWidthHeightRatio);
            // Aspect ratio is width times pixel ratio over height, e.g. 1920x1080 with ratio 1.0
            // gives about 1.778; a height of 0 falls back to 1.
            videoFrame.setAspectRatio(
                    height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
            videoFrame.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 点击屏幕，显示控制器
     */
    View.OnClickListener rootViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showControls();
        }
    };


    /**
     * Does nothing before the views are set or after playback completes; otherwise it flips play
     * or pause, shows the seek bar in place of the bottom bar and schedules it to hide again.
     */
    public void showControls() {
        if (seek_bar_layout != null && !isPlayComplete) {

            // 点击进行暂停和播放
            if (player != null) {
                if (isPlaying) {
                    onPauseVideo();
                } else {
                    // Starting here notifies the listener at once instead of waiting for a READY
                    // state change.
                    player.getPlayerControl().start();
                    onPlayStatusListener.onStart();
                }
            }

            seek_bar_layout.setVisibility(View.VISIBLE);
            video_progress_bar_bottom.setVisibility(View.GONE);
            hideSeekBarLayoutDelayed();
        }
    }


    /**
     * Each call posts its own hide after 4 seconds; the visibility check leaves the layout as it
     * is if it was already hidden.
     */
    private void hideSeekBarLayoutDelayed() {
        seek_bar_layout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (seek_bar_layout.getVisibility() == View.VISIBLE) {
                    seek_bar_layout.setVisibility(View.GONE);
                    video_progress_bar_bottom.setVisibility(View.VISIBLE);
                }
            }
        }, 4 * 1000);
    }

    /**
     * SeekBar拖动监听
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                // Maps seek-bar units back to milliseconds, e.g. progress 250 of max 1000 on a
                // 120000 ms video gives 250*120000/1000 = 30000; getDuration is long, so the
                // product is computed in long.
                int normalProgress = (int) (seekBar.getProgress() * getDuration() / seekBar.getMax());//转换为真实的进度
                player.seekTo(normalProgress);
            }
        }
    };


    private PlayerManager.RendererBuilder getRendererBuilder() {
        // TAG is passed as the application name part of the user agent string.
        String userAgent = Util.getUserAgent(context, TAG);
        switch (contentType) {
            case 1:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
            case 0:
                return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                        new WidevineTestMediaDrmCallback(contentId, provider));
            case 2:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case 3:
                // The Extractor builder takes the Uri itself, while the other builders take its
                // string form.
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    @TargetApi(23)
    private boolean maybeRequestPermission() {
        // Returns true when a request was sent (request code 0), telling onShown to defer
        // preparation; context must be an Activity.
        if (requiresPermission(contentUri)) {
            ((Activity) context).requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission(Uri uri) {
        // Permission is needed only on API 23 or later, for a local file URI, and while
        // READ_EXTERNAL_STORAGE is not yet granted.
        return Util.SDK_INT >= 23 && Util.isLocalFileUri(uri) && ((Activity) context)
                .checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }


    public void setPlayStatusListener(onPlayStatusListener onPlayStatusListener) {
        this.onPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Each method is called from the matching playback state, from a tap, or from releasePlayer.
     */
    public interface onPlayStatusListener {
        void onStart();

        void onPause();

        void onRelease();

        void onCompletion();

        void onError();

        void onBuffering();
    }


    /**
     * 设置播放进度时间
     *
     * @param time 毫秒
     * @return 00:00格式的时间
     */
    private String getOkTime(long time) {
        String playTime;
        // Zero and negative times give "00:00"; minutes are not capped at 59, e.g. 125000 ms gives
        // "02:05" and 3,700,000 ms gives "61:40".
        if (time > 0) {
            int minute = (int) (time / 1000 / 60);
            int second = (int) (time / 1000 - minute * 60);
            String mm = String.valueOf(minute);
            String ss = String.valueOf(second);
            if (mm.length() < 2) {
                mm = "0" + mm;
            }
            if (ss.length() < 2) {
                ss = "0" + ss;
            }
            playTime = mm + ":" + ss;
        } else {
            playTime = "00:00";
        }
        return playTime;
    }


    /**
     * *****重写的MediaController 目的：响应快进、快退按键 KeyEvent**************
     */
    private static final class KeyCompatibleMediaController extends MediaController {
        /**
         * Kept from setMediaPlayer so dispatchKeyEvent can seek; that call must come before any
         * key event arrives.
         */
        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Fast-forward and rewind keys are consumed on both key down and key up, but only key
            // down seeks and shows the controller; other keys go to the default handling.
            if (playerControl.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 5000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The seek is 5000 ms relative to the current position, in either direction.
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

}
