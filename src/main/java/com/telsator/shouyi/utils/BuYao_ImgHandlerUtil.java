/*
 * Loads an image into an ImageView through ImageLoaderUtil, or sets the init_img placeholder when
 * there is nothing to load or loading throws. One overload takes a URL string. Two take an
 * ImageCollection and use its middle-size URL, and one of those also forwards a
 * BuYao_ImageLoadingListener. Either way the view ends up with the requested image or the
 * placeholder.
 */
package com.telsator.shouyi.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ImageCollection;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;

public class BuYao_ImgHandlerUtil {
    private static final String TAG = "BuYao_ImgHandlerUtil";
    //MediumUrl
    public static void setImgView(String imgCollection,
                                  ImageView imageView) {
        try {
            // Null and empty URLs both count as nothing to load.
            if(!TextUtils.isEmpty(imgCollection)){
                ImageLoaderUtil.SetImgView(imgCollection, imageView);
            }else{
                imageView.setImageResource(R.drawable.init_img);
            }
        } catch (Exception e) {

            // Exceptions from the loader are swallowed and the placeholder is shown; unlike the
            // next overload, nothing is logged.
            imageView.setImageResource(R.drawable.init_img);
        }
    }
    //MediumUrl
    public static void setImgView(ImageCollection imgCollection,
                                  ImageView imageView) {
        try {
            // The collection, its middle image and the URL are each checked, so a partial
            // collection falls back to the placeholder instead of throwing.
            if (imgCollection != null && imgCollection.getMiddle() != null&&!TextUtils.isEmpty(imgCollection.getMiddle().getUrl())) {
                ImageLoaderUtil.SetImgView(imgCollection.getMiddle().getUrl(), imageView);
            } else {
                imageView.setImageResource(R.drawable.init_img);
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
            imageView.setImageResource(R.drawable.init_img);
        }
    }

    public static void setImgView(ImageCollection imgCollection,
                           ImageView imageView,BuYao_ImageLoadingListener imageLoadingListener) {
        try {
            if (imgCollection != null && imgCollection.getMiddle() != null&&!TextUtils.isEmpty(imgCollection.getMiddle().getUrl())) {
                ImageLoaderUtil.SetImgView(imgCollection.getMiddle().getUrl(), imageView,imageLoadingListener);
            } else {
                imageView.setImageResource(R.drawable.init_img);
            }
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.init_img);
        }
    }
}
