/*
 * Hands a fixed Uri to MediaPlayer together with a User-Agent request header; PlayerManager calls
 * setDataSource on every prepare.
 */
package com.google.exoplayer.mayi.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 普通媒体文件（mp4 等，网络地址或本地文件）的视频源
 */
public class ExtractorRendererBuilder implements PlayerManager.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        // A fresh map is built on each call; MediaPlayer sends these headers with its HTTP
        // requests for the uri.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mediaPlayer.setDataSource(context, uri, headers);
    }
}
