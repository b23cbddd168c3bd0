/*
 * Static helpers that open screens. The two posting routes store the chosen flag and label in
 * shared preferences rather than in intent extras before starting the next screen. The picture
 * route also resets the upload limit to 9. The gallery route instead passes the start index and
 * the URL list in the intent bundle, under the keys "index" and "img_src".
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
import com.telsator.shouyi.qupai.activity.SendVideo_;

import java.util.ArrayList;

public class ActivityRouteUtil {
    public static void toImageGridShowActivity(Context ctx, boolean is_good, String label_info) {
        Intent toImageGridShowActivity = new Intent(ctx, ImageGridShowActivity.class);
        ProjectApplication.myPrefs.add_good_is_good().put(is_good);
        ProjectApplication.myPrefs.good_label().put(label_info);
        CommConfig.setUplodIMG_SIZE(9); // a post takes 9 pictures, whatever limit the last screen set
        ctx.startActivity(toImageGridShowActivity);

    }

    public static void toVideoRecord(Context ctx, String label_info) {
        // Only the label is stored here; add_good_is_good keeps whatever value the picture route
        // last wrote.
        ProjectApplication.myPrefs.good_label().put(label_info);
        Intent toSendVideo = new Intent(ctx, SendVideo_.class);
        ctx.startActivity(toSendVideo);

    }


    public static void toImgShowActivity(Context ctx, int index, ArrayList<String> img_src) {
        Intent toGalleryUrlActivity = new Intent(ctx, GalleryUrlActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putStringArrayList("img_src", img_src);
        toGalleryUrlActivity.putExtras(bundle);
        ctx.startActivity(toGalleryUrlActivity);
    }

}
