/*
 * Parses the URL into a Uri and hands it to the plain MediaPlayer source, so apart from the unused
 * callback it behaves exactly like ExtractorRendererBuilder.
 */
package com.google.exoplayer.mayi.player;

import android.content.Context;
import android.net.Uri;

/**
 * DASH 视频源（Widevine 加密）
 * PlayerManager 用 MediaPlayer 播放，MediaPlayer 不认 DASH 清单，也不做这里的 DRM，
 * 这种源会以 onError 结束；drmCallback 不用。
 */
public class DashRendererBuilder extends ExtractorRendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url,
                               WidevineTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
    }
}
