package com.google.exoplayer.mayi.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * SmoothStreaming 视频源（PlayReady 加密）
 * PlayerManager 用 MediaPlayer 播放，MediaPlayer 不认 SmoothStreaming 清单，也不做这里的 DRM，
 * 这种源会以 onError 结束；drmCallback 只是带着。
 */
public class SmoothStreamingRendererBuilder implements PlayerManager.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final SmoothStreamingTestMediaDrmCallback drmCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          SmoothStreamingTestMediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
    }
}
