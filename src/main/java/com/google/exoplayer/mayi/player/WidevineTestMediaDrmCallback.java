/*
 * Holds a content id and a provider, both fixed in the constructor; the class has no methods that
 * read them.
 */
package com.google.exoplayer.mayi.player;

/**
 * DASH 源的 Widevine 授权参数：内容 id 与提供方
 * （MediaPlayer 播放不做 DRM，见 DashRendererBuilder）
 */
public class WidevineTestMediaDrmCallback {

    private final String contentId;
    private final String provider;

    public WidevineTestMediaDrmCallback(String contentId, String provider) {
        this.contentId = contentId;
        this.provider = provider;
    }
}
