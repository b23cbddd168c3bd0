/*
 * Parses the URL into a Uri and otherwise reuses ExtractorRendererBuilder unchanged.
 */
package com.google.exoplayer.mayi.player;

import android.content.Context;
import android.net.Uri;

/**
 * HLS（m3u8）视频源，MediaPlayer 自己能播 HLS
 */
public class HlsRendererBuilder extends ExtractorRendererBuilder {

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
