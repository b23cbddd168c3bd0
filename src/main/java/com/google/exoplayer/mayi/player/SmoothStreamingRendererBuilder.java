/*
 * Builds a SmoothStreaming source by passing the context, user agent and parsed URL to
 * ExtractorRendererBuilder, so playback takes that class's path unchanged.
 */
package com.google.exoplayer.mayi.player;

import android.content.Context;
import android.net.Uri;

/**
 * SmoothStreaming 视频源
 * MediaPlayer 不认 SmoothStreaming 清单，这种源会以 onError 结束；drmCallback 不用。
 */
public class SmoothStreamingRendererBuilder extends ExtractorRendererBuilder {

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          SmoothStreamingTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
    }
}
