/*
 * Global settings for the video recorder: duration bounds, bitrate, output paths, a watermark
 * asset and a preference key.
 */
package com.telsator.shouyi.qupai.common;

import com.telsator.shouyi.qupai.utils.FileUtils;

/**
 * 全局配置
 */
public class QuPaiSdkConfig {
    /**
     * 视频最大时长
     */
    public static final float DEFAULT_DURATION_LIMIT = 300f;
    /**
     * 视频最小时长
     */
    public static final double DEFAULT_DURATION_MIN = 3;
    public static int DEFAULT_BITRATE = 2000000;// 视频码率
    public static String VIDEOPATH = FileUtils.newOutgoingFilePath();// 视频保存路径
    /**
     * This is computed once at class load from VIDEOPATH, so assigning VIDEOPATH later does not
     * change the cover path.
     */
    public static String THUMBPATH = VIDEOPATH + ".jpg";// 视频封面保存路径
    public static String WATER_MARK_PATH = "assets://Qupai/watermark/water_logo.png";// 水印图片

    public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";// 本地存储reference key
}
