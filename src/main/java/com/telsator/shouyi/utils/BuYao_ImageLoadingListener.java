/*
 * Leaves the start and cancel callbacks of ImageLoadingListener empty, so subclasses implement
 * only completion and failure.
 */
package com.telsator.shouyi.utils;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class BuYao_ImageLoadingListener implements ImageLoadingListener{
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
