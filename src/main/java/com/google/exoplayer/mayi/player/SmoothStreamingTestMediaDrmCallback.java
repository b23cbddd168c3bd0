package com.google.exoplayer.mayi.player;

/**
 * SmoothStreaming 源的 PlayReady 授权（测试用，没有参数）
 * （MediaPlayer 播放不做 DRM，见 SmoothStreamingRendererBuilder）
 */
public class SmoothStreamingTestMediaDrmCallback {
}
