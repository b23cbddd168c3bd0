/*
 * Drives one MediaPlayer through the ExoPlayer state constants: prepare sets PREPARING, onPrepared
 * sets READY, buffering info switches between READY and BUFFERING, completion sets ENDED, and
 * errors or release go back to IDLE. The play request and the last seek position are kept in
 * fields, so callers can set them before preparation and onPrepared applies them. Listeners are
 * told only of real changes to the (playWhenReady, state) pair. PlayerControl maps MediaController
 * calls back onto these methods.
 */
package com.google.exoplayer.mayi.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器：通过 android.media.MediaPlayer 播放 RendererBuilder 给出的视频，
 * 把 MediaPlayer 的事件换成 ExoPlayer 的状态（STATE_IDLE ... STATE_ENDED）通知 Listener。
 * playWhenReady 与状态分开：READY 且 playWhenReady 时才真正在播放。
 */
public class PlayerManager {

    /**
     * 视频源：把地址和请求头设置给 MediaPlayer
     */
    public interface RendererBuilder {
        void setDataSource(MediaPlayer mediaPlayer) throws IOException;
    }

    /**
     * 播放事件监听
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    private final RendererBuilder rendererBuilder;
    /**
     * Copy-on-write lets a listener add listeners during a callback; each loop iterates over a
     * snapshot, so it cannot throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerControl playerControl = new PlayerControl();
    // 出错等事件都在主线程上、调用返回之后通知
    private final Handler eventHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first prepare and reused through reset; it is null again after release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until the next prepare, error or release; it guards every
     * MediaPlayer call that needs a prepared player.
     */
    private boolean prepared;
    private int playbackState = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    // 准备好以后从这里开始播放（准备前 seekTo 的位置）
    private long startPosition;
    private int bufferedPercentage;
    private Surface surface;
    private boolean backgrounded;

    /**
     * The values last sent to listeners; maybeReportPlayerState compares against them to suppress
     * duplicate notifications.
     */
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;

    public PlayerManager(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    /**
     * 准备（或重新准备）视频源，准备好后进入 STATE_READY，从最近一次 seekTo 的位置开始
     */
    public void prepare() {
        // Drops any error still queued from an earlier failed prepare, so that error cannot arrive
        // after this new attempt.
        eventHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mediaPlayerListener);
            mediaPlayer.setOnInfoListener(mediaPlayerListener);
            mediaPlayer.setOnCompletionListener(mediaPlayerListener);
            mediaPlayer.setOnErrorListener(mediaPlayerListener);
            mediaPlayer.setOnVideoSizeChangedListener(mediaPlayerListener);
            mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
        } else {
            // reset returns the existing player to its idle state so that a new data source can be
            // set.
            mediaPlayer.reset();
        }
        prepared = false;
        bufferedPercentage = 0;
        try {
            rendererBuilder.setDataSource(mediaPlayer);
            attachSurface();
            // prepareAsync returns at once, and onPrepared or onError reports the outcome later.
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            // On failure, playbackState stays as it was until the posted onPlayerError sets IDLE
            // and notifies the listeners.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPlayerError(e);
                }
            });
            return;
        }
        playbackState = ExoPlayer.STATE_PREPARING;
        maybeReportPlayerState();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        attachSurface();
    }

    /**
     * 同步清除画面（SurfaceView 销毁时调用，返回后不再往这个 Surface 上画）
     */
    public void blockingClearSurface() {
        // Clearing the field as well means a later setBackgrounded(false) or prepare will not
        // reattach the old Surface.
        surface = null;
        attachSurface();
    }

    /**
     * 退到后台时不再显示画面（声音照常），回到前台重新显示
     */
    public void setBackgrounded(boolean backgrounded) {
        // Repeated calls with the same value are ignored, so the surface is reattached only when
        // the flag actually changes.
        if (this.backgrounded != backgrounded) {
            this.backgrounded = backgrounded;
            attachSurface();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // Before preparation, or after ENDED, only the flag changes, and onPrepared or seekTo
        // applies it later. For example, setPlayWhenReady(true) while PREPARING reports (true,
        // PREPARING); onPrepared then starts playback and reports (true, READY).
        if (prepared && (playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_BUFFERING)) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        maybeReportPlayerState();
    }

    public void seekTo(long positionMs) {
        // The position is stored even when the player is prepared, so a later prepare resumes from
        // the last requested position.
        startPosition = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            // Seeking after completion is what restarts playback: the state goes back to READY,
            // and playback resumes if it was requested.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                playbackState = ExoPlayer.STATE_READY;
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                maybeReportPlayerState();
            }
        }
    }

    /**
     * 时长（毫秒），准备好之前为 0
     */
    public long getDuration() {
        // MediaPlayer may return -1 when it knows no duration, for example for a live stream.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 当前位置（毫秒），准备好之前为要开始的位置
     */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    /**
     * 释放播放器，之后不再有任何回调
     */
    public void release() {
        // Pending posted errors are discarded, so no listener hears about a player that is gone.
        eventHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        surface = null;
        playbackState = ExoPlayer.STATE_IDLE;
        // lastReportedPlaybackState is set to IDLE without a notification, so a new prepare still
        // reports PREPARING as a change; the listeners stay registered.
        lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    }

    private void attachSurface() {
        if (mediaPlayer != null) {
            // 还没创建好（或已销毁）的 Surface 不能交给 MediaPlayer
            boolean show = surface != null && surface.isValid() && !backgrounded;
            // When backgrounded, playback continues without video output because null is passed as
            // the surface.
            mediaPlayer.setSurface(show ? surface : null);
        }
    }

    /**
     * Used both by the posted setup failure and by MediaPlayer's onError; the IDLE state is
     * reported before listeners receive onError.
     */
    private void onPlayerError(Exception e) {
        prepared = false;
        playbackState = ExoPlayer.STATE_IDLE;
        maybeReportPlayerState();
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    /**
     * playWhenReady 或状态变了才通知
     */
    private void maybeReportPlayerState() {
        // Calls that leave both values as they were last reported send nothing.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
        }
    }

    private final MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();

    private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            // Applies a seek requested before preparation; a start position of 0 needs no seek.
            if (startPosition > 0) {
                mp.seekTo((int) startPosition);
            }
            if (playWhenReady) {
                mp.start();
            }
            playbackState = ExoPlayer.STATE_READY;
            maybeReportPlayerState();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering is entered only from READY and left only from BUFFERING, so these events
            // during PREPARING or ENDED fall through and return false, meaning not handled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playbackState == ExoPlayer.STATE_READY) {
                playbackState = ExoPlayer.STATE_BUFFERING;
                maybeReportPlayerState();
                return true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playbackState == ExoPlayer.STATE_BUFFERING) {
                playbackState = ExoPlayer.STATE_READY;
                maybeReportPlayerState();
                return true;
            }
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            playbackState = ExoPlayer.STATE_ENDED;
            maybeReportPlayerState();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            onPlayerError(new IOException("MediaPlayer error what=" + what + " extra=" + extra));
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            for (Listener listener : listeners) {
                // MediaPlayer reports neither rotation nor pixel aspect, so 0 degrees and square
                // pixels are passed on.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // MediaPlayer reports percent from 0 to 100; getBufferPercentage reads it here.
            bufferedPercentage = percent;
        }
    }

    /**
     * 给播放控制（MediaController 等）用：start/pause 即 playWhenReady
     */
    private class PlayerControl implements MediaController.MediaPlayerControl {

        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            // Narrowed to int as MediaPlayerControl requires; the value is 0 before preparation.
            return (int) PlayerManager.this.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) PlayerManager.this.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            PlayerManager.this.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            // Reflects the requested flag, not actual playback, so it is true while preparing,
            // buffering or ended if play was requested.
            return playWhenReady;
        }

        @Override
        public int getBufferPercentage() {
            return bufferedPercentage;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            // Returns 0 when no MediaPlayer exists, that is before the first prepare or after
            // release.
            return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
        }
    }
}
