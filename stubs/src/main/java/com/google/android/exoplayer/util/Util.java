// Stand-in for ExoPlayer r1's com.google.android.exoplayer.util.Util (not served by Maven Central
// as r1): the three members the app calls (SDK level, a user agent for media requests, and the
// local-file test for URIs).
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class Util {

    /** The SDK level of the device. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /**
     * A user agent naming the application, its version and the Android release, e.g.
     * "ExoPlayerUtils/1.0 (Linux; Android 9)".
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // Unlike ExoPlayer's own getUserAgent, this leaves off the trailing ExoPlayerLib part that
        // names the library version.
        return applicationName + "/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    /** True for a URI without a scheme (a plain path) or with the file scheme. */
    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }
}
